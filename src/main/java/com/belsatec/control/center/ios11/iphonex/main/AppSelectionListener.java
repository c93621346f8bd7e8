/*
 * Callback that receives the ItemInfo of the row the user tapped.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;

interface AppSelectionListener {
    void onAppSelected(ItemInfo itemInfo);
}
