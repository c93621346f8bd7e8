/*
 * Orders ItemInfo objects by label with case-sensitive String.compareTo, so "Zed" sorts before
 * "apple"; the constructor argument is ignored.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;

import java.util.Comparator;

final class ChooseAppNameComparator implements Comparator {

    ChooseAppNameComparator(ChooseAppSettings chooseAppSettings) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((ItemInfo) obj).label.compareTo(((ItemInfo) obj2).label);
    }
}
