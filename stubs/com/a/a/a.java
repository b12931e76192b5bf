package com.a.a;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * Stand-in for the outside ad service (a banner in a LinearLayout, type 0, and a promo menu item,
 * type 1), which can't be had here. It shows no ad and makes no network call.
 */
public class a {

    public a(Activity activity, LinearLayout bannerWrapper, int type, String adUnitId) {
    }

    public a(Activity activity, MenuItem promoItem, int type, String adUnitId) {
    }

    /** Shows the promotion: there is none. */
    public void a() {
    }

    /** Resumes the banner. */
    public void b() {
    }

    /** Pauses the banner. */
    public void c() {
    }

    /** Destroys the banner. */
    public void d() {
    }
}
