/*
 * Stand-in for the ad SDK's ad loader, which is not rebuilt here. It takes its listener and loads
 * nothing, so no ad is ever shown and the listener is never called.
 */
package com.google.android.gms.ads;

public final class AdLoader {
    public AdLoader(a listener) {
    }

    public void a(AdRequest request) {
    }
}
