/*
 * Stand-in for the ad SDK's request builder, which is not rebuilt here.
 */
package com.google.android.gms.ads;

public final class e {
    public AdRequest a() {
        return new AdRequest();
    }
}
