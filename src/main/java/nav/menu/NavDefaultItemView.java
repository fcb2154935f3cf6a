package nav.menu;

import D0.f_2;

import android.content.Context;

import ru.dalvivia.app.R;

/**
 * Supplies the layout and default margin resources used for each navigation item.
 */
public final class NavDefaultItemView extends f_2 {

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
