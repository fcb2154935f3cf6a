package nav.menu;

import D0.n_2;

/**
 * Declares no members; everything comes from the interface it extends.
 */
public interface NavItemContract extends n_2 {
}
