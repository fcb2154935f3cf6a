/*
 * Lays out the items of a bottom navigation bar as one row centred in its parent, and creates each
 * item as a NavDefaultItemView. onMeasure first computes one width per child into itemWidths, then
 * measures each visible child to exactly that width. onLayout places the children side by side in
 * the order they were measured. The row's width is the sum of the item widths, not the width it is
 * offered.
 */
package nav.menu;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.android.material.navigation.NavigationBarView;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;

import ru.dalvivia.app.R;

public final class NavMenuView extends NavigationBarMenuView {
    public final int itemMaxWidth;
    public final int itemMinWidth;
    public final int activeItemMaxWidth;
    public final int activeItemMinWidth;

    public boolean itemHorizontalTranslationEnabled;

    /**
     * Holds one Integer per child, and 0 for a GONE child, so index i always matches child i. It
     * is cleared and rebuilt on every measure pass.
     */
    public final ArrayList itemWidths = new ArrayList();


    public NavMenuView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The row is centred in its parent.
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);

        Resources res = getResources();
        itemMaxWidth = res.getDimensionPixelSize(R.dimen.navigation_bar_item_max_width);
        itemMinWidth = res.getDimensionPixelSize(R.dimen.navigation_bar_item_min_width);
        activeItemMaxWidth = res.getDimensionPixelSize(R.dimen.navigation_bar_active_item_max_width);
        activeItemMinWidth = res.getDimensionPixelSize(R.dimen.navigation_bar_active_item_min_width);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = getMenu();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.getVisibleItems().size();
        int childCount = getChildCount();
        int totalWidth = 0;

        int heightSpec;

        itemWidths.clear();

        heightSpec = View.MeasureSpec.getSize(heightMeasureSpec);

        int inactiveItemWidth;

        // Every child is measured to the full height the parent offers, whatever mode the parent
        // used.
        heightSpec = View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY);

        // In auto mode, shifting applies only when there are more than three items; selected mode
        // always shifts.
        boolean shifting = getLabelVisibilityMode() == NavigationBarView.LABEL_VISIBILITY_AUTO ? visibleCount > 3 : getLabelVisibilityMode() == NavigationBarView.LABEL_VISIBILITY_SELECTED;
        // Example of the shifting branch with a width of 400, four visible items and the active
        // item measuring 120 with a maximum of 168: inactiveCount is 3 and activeWidth is min(400
        // − 3·min, 120). The other three items share 280, so each gets 93 if itemMaxWidth allows
        // it. That leaves 1 pixel, which goes to the first visible child.
        if (shifting && itemHorizontalTranslationEnabled) {
            View activeChild = getChildAt(getSelectedItemPosition());
            int activeItemWidth = activeItemMinWidth;

            // If the selected child is GONE, no measuring happens here and the active width starts
            // from activeItemMinWidth.
            if (activeChild.getVisibility() != View.GONE) {
                activeChild.measure(View.MeasureSpec.makeMeasureSpec(activeItemMaxWidth, View.MeasureSpec.AT_MOST), heightSpec);
                activeItemWidth = Math.max(activeItemWidth, activeChild.getMeasuredWidth());
            }

            int inactiveCount = visibleCount - (activeChild.getVisibility() != View.GONE ? 1 : 0);
            int activeMaxAvailable = (width - inactiveCount * itemMinWidth);
            int activeWidth = Math.min(activeMaxAvailable, Math.min(activeItemWidth, activeItemMaxWidth));
            int inactiveMaxAvailable = (width - activeWidth);
            int size = inactiveCount != 0 ? inactiveCount : 1;
            inactiveItemWidth = Math.min(inactiveMaxAvailable / size, itemMaxWidth);
            int missedWidth = inactiveMaxAvailable - inactiveCount * inactiveItemWidth;

            for (int i = 0; i < childCount; ++i) {
                int itemWidth;
                if (getChildAt(i).getVisibility() != View.GONE) {
                    itemWidth = i == getSelectedItemPosition() ? activeWidth : inactiveItemWidth;
                    if (missedWidth > 0) {
                        ++itemWidth;
                        --missedWidth;
                    }
                } else {
                    itemWidth = 0;
                }

                itemWidths.add(itemWidth);
            }
        } else {
            // Example of the even-split branch: 362 pixels over five items gives 72 each, with 2
            // pixels left over. The first two visible children therefore get 73 each. The size
            // guard avoids dividing by zero when no item is visible.
            int size = visibleCount != 0 ? visibleCount : 1;
            inactiveItemWidth = Math.min(width / size, activeItemMaxWidth);
            int missedWidth = width - visibleCount * inactiveItemWidth;

            for (int i = 0; i < childCount; ++i) {
                int itemWidth;
                if (getChildAt(i).getVisibility() != View.GONE) {
                    itemWidth = inactiveItemWidth;
                    if (missedWidth > 0) {
                        itemWidth = inactiveItemWidth + 1;
                        --missedWidth;
                    }
                } else {
                    itemWidth = 0;
                }

                itemWidths.add(itemWidth);
            }
        }

        // The loop writes each measured width back into the child's layout params, and the total
        // becomes this view's width.
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                inactiveItemWidth = (Integer) itemWidths.get(i);
                child.measure(View.MeasureSpec.makeMeasureSpec(inactiveItemWidth, View.MeasureSpec.EXACTLY), heightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }

        setMeasuredDimension(totalWidth, View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int width = r - l;
        int height = b - t;
        int used = 0;

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // In RTL the children are placed from the right edge, so the first child appears
                // rightmost. Each child spans the full height.
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    child.layout(width - used - child.getMeasuredWidth(), 0, width - used, height);
                } else {
                    child.layout(used, 0, child.getMeasuredWidth() + used, height);
                }

                used += child.getMeasuredWidth();
            }
        }

    }

    @Override
    public NavigationBarItemView createNavigationBarItemView(Context context) {
        return new NavDefaultItemView(context);
    }

    /**
     * This only takes effect on the next measure pass. When it is false, the even-split branch is
     * used even in shifting mode.
     */
    public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
        this.itemHorizontalTranslationEnabled = itemHorizontalTranslationEnabled;
    }
}
