/*
 * Callback object for MainActivity. All methods are empty except c, which passes new
 * com.google.android.gms.ads.e().a() to the a method of MainActivity.getAdLoader's result.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import com.google.android.gms.ads.a;

final class MainAdListener extends a {

    private MainActivity activity;

    MainAdListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public final void a() {
    }

    public final void a(int i) {
    }

    public final void b() {
    }

    public final void c() {
        MainActivity.getAdLoader(activity).a(new com.google.android.gms.ads.e().a());
    }

    public final void d() {
    }
}
