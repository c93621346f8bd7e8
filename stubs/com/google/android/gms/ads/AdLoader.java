/*
 * Stand-in for the ad SDK's ad loader, which is not rebuilt here. It keeps its listener and loads
 * nothing, so no ad is ever shown.
 */
package com.google.android.gms.ads;

public final class AdLoader {
    private final a listener;

    public AdLoader(a listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
    }
}
