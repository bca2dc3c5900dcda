/*
 * Abstract base activity: subclasses answer the abstract questions (layout, toolbar, parents,
 * detail style, analytics labels), and the lifecycle methods act on those answers. onCreate themes
 * the screen, lays it out and wires the toolbar, in that order. Up relaunches the first listed
 * parent.
 */
package com.mivorio.dev518376.app501087;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.Arrays;

/**
 * Base of every screen: lays out the subclass's content, sets its Toolbar as the action bar,
 * shows Up when the parent screen is reachable and reports the screen to Analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an activity can go Up to a parent in the given UI style: "material", the
     * style of the app's toolbar screens, with a parent listed that is not the activity itself.
     */
    public static final class NavigationHelper {
        /**
         * Example: style "material", toolbar on, and a screen B listing parents {A} gives true. B
         * listing itself, a null or empty list, or any other style gives false.
         */
        public boolean isParentReachable(MivorioActivity activity, String style) {
            String[] parents = activity.getParentClassNamesArray();
            return "material".equals(style) && activity.isToolbarEnabled() && parents != null
                    && parents.length > 0 && !Arrays.asList(parents).contains(activity.getClass().getName());
        }
    }

    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    /**
     * Class names of the parent screens, the first one opened by Up.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * Theme overlay that onCreate applies for detail screens; subclasses may return a different
     * style.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so the overlay is in the theme before the window and
            // views are built; true lets it override attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // The content must exist before the toolbar lookup. A screen that enables the toolbar
        // needs a Toolbar with id toolbar in its layout.
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null && isParentReachable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible again, so returning to a screen logs
        // it again.
        Analytics.logEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // Up opens the first parent, so a subclass that answers isParentReachable true must
            // list at least one parent. CLEAR_TOP reuses a parent instance already in the task and
            // drops the screens above it; finish then removes this screen.
            Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
