package nav.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;

import bottomsheet.state.BottomSheetSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationBarPresenter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.dalvivia.app.R;

@RunWith(RobolectricTestRunner.class)
public class ViewPartsTest {
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Dalvivia);
    final MenuBuilder menu = new MenuBuilder(context);
    final NavMenuView view = new NavMenuView(context);

    /** Builds the row from a menu of these items. */
    void build(String... titles) {
        for (String title : titles) {
            menu.add(title);
        }
        NavigationBarPresenter presenter = new NavigationBarPresenter();
        presenter.setMenuView(view);
        view.setPresenter(presenter);
        view.initialize(menu);
        view.buildMenuView();
    }

    /** Measures the row at an exact width and lays it out. */
    void measure(int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), 80);
    }

    @Test
    public void fixedModeSharesTheWidthEquallyAndGoneItemsGetNone() {
        build("Back", "Home", "Forward", "News", "Forum");
        view.setLabelVisibilityMode(1);
        measure(362);
        assertTrue(view.getChildAt(0) instanceof NavDefaultItemView);
        assertEquals(Arrays.asList(73, 73, 72, 72, 72), view.itemWidths);
        assertEquals(362, view.getMeasuredWidth());

        menu.getItem(2).setVisible(false);
        view.buildMenuView();
        measure(362);
        assertEquals(Arrays.asList(91, 91, 0, 90, 90), view.itemWidths);
    }

    @Test
    public void shiftingModeGivesTheSelectedItemItsOwnWidthCappedByTheActiveMaximum() {
        build("", "", "", "", "");
        view.setLabelVisibilityMode(0);
        view.setItemHorizontalTranslationEnabled(true);
        view.getChildAt(0).setPadding(60, 0, 60, 0);
        measure(400);
        assertEquals(Arrays.asList(120, 70, 70, 70, 70), view.itemWidths);

        view.getChildAt(0).setPadding(150, 0, 150, 0);
        measure(400);
        assertEquals(168, view.activeItemMaxWidth);
        assertEquals(Arrays.asList(168, 58, 58, 58, 58), view.itemWidths);
    }

    @Test
    public void rightToLeftPlacesTheFirstItemAtTheRight() {
        build("Back", "Home", "Forward");
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        measure(360);
        assertEquals(240, view.getChildAt(0).getLeft());
        assertEquals(360, view.getChildAt(0).getRight());
    }

    @Test
    public void bottomSheetStateSurvivesAParcel() {
        BottomSheetBehavior<View> behavior = new BottomSheetBehavior<>();
        behavior.setPeekHeight(120);
        behavior.setHideable(true);
        behavior.setFitToContents(false);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        Parcel parcel = Parcel.obtain();
        new BottomSheetSavedState(View.BaseSavedState.EMPTY_STATE, behavior).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        BottomSheetSavedState restored = BottomSheetSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(120, restored.peekHeight);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, restored.state);
        assertTrue(restored.hideable);
        assertFalse(restored.skipCollapsed);
        assertFalse(restored.fitToContents);
    }
}
