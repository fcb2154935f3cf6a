/*
 * Tells the Material navigation bar base class which item layout and default margin dimension to
 * use, so that each item it builds is inflated and spaced from this app's resources.
 */
package nav.menu;

import com.google.android.material.navigation.NavigationBarItemView;

import android.content.Context;

import ru.dalvivia.app.R;

public final class NavDefaultItemView extends NavigationBarItemView {

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.navigation_bar_item_default_margin;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.navigation_bar_item;
    }

    public NavDefaultItemView(Context context) {
        super(context);
    }
}
