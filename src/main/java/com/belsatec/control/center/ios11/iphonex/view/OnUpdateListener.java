/*
 * Single-method callback; implementers put their refresh work in onUpdate.
 */
package com.belsatec.control.center.ios11.iphonex.view;

public interface OnUpdateListener {
    void onUpdate();
}
