/*
 * Gives the Material navigation bar's item-reselected listener its own interface name and adds no
 * members.
 */
package nav.menu;

import com.google.android.material.navigation.NavigationBarView;

public interface NavViewContract extends NavigationBarView.OnItemReselectedListener {
}
