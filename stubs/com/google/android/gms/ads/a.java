/*
 * Stand-in for the ad SDK's ad listener, which is not rebuilt here. No ads are ever loaded, so
 * none of these callbacks is called.
 */
package com.google.android.gms.ads;

public abstract class a {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
