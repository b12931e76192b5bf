/*
 * Connects the drawer's open and close events to the action bar toggle. Each event makes the
 * activity rebuild its menu, so onPrepareOptionsMenu can hide or show items by drawer state.
 */
package id.jaltavik.priadimulia.afilemanager;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Sends both view callbacks to the same activity.supportInvalidateOptionsMenu() call.
 */
class MainDrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    /**
     * MainActivity passes itself twice: once as MainActivity for the menu calls, and once as the
     * Activity the base toggle needs.
     */
    MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        activity.supportInvalidateOptionsMenu();
    }
}
