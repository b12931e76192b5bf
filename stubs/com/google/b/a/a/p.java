package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the outside analytics service, which can't be had here. It records nothing and
 * makes no network call.
 */
public class p {

    private static p instance;

    public static p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /** An activity started. */
    public void a(Activity activity) {
    }

    /** An activity stopped. */
    public void b(Activity activity) {
    }
}
