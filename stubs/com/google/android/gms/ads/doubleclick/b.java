/*
 * Stand-in for the ad SDK's check that AppAlertDialog asks before it closes; e() says whether the
 * dialog may close.
 */
package com.google.android.gms.ads.doubleclick;

public interface b {
    boolean e();
}
