package id.jaltavik.priadimulia.afilemanager;

import android.app.Activity;
import android.support.v4.app.a;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Sends both view callbacks to the same activity.d() call.
 */
class MainDrawerToggle extends a {

    final MainActivity activity;

    MainDrawerToggle(MainActivity activity, Activity activity1, DrawerLayout drawerlayout, int v, int i, int j) {
        super(activity1, drawerlayout, v, i, j);
        this.activity = activity;
    }

    @Override
    public void b(View view) {
        activity.d();
    }

    @Override
    public void a(View view) {
        activity.d();
    }
}
