package nav.menu;

import D0.m_2;

/**
 * Declares no members; everything comes from the interface it extends.
 */
public interface NavViewContract extends m_2 {
}
