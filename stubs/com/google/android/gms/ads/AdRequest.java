/*
 * Stand-in for the ad SDK's ad request, which is not rebuilt here. It carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
}
