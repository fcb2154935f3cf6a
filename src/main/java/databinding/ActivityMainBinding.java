package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * The views of activity_main that MainActivity and its callbacks use; contentView is the root.
 */
public final class ActivityMainBinding {
    public final BottomNavigationView bottomNavigation;
    public final LinearLayout errorView;
    public final LinearProgressIndicator progressIndicator;
    public final MaterialButton button;
    public final ConstraintLayout contentView;
    public final SwipeRefreshLayout swipeRefresh;
    public final MaterialToolbar toolbar;
    public final FrameLayout webContainer;

    public ActivityMainBinding(BottomNavigationView bottomNavigation, LinearLayout errorView, LinearProgressIndicator progressIndicator, MaterialButton button, ConstraintLayout contentView, SwipeRefreshLayout swipeRefresh, MaterialToolbar toolbar, FrameLayout webContainer) {
        this.bottomNavigation = bottomNavigation;
        this.errorView = errorView;
        this.progressIndicator = progressIndicator;
        this.button = button;
        this.contentView = contentView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.webContainer = webContainer;
    }
}
