/*
 * Orders ItemInfo by label with case-sensitive String.compareTo, so "Zed" precedes "apple";
 * queryMediaButtonReceivers sorts with it, and the constructor argument is ignored.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;

import java.util.Comparator;

final class MusicPlayerSettingsNameComparator implements Comparator {

    MusicPlayerSettingsNameComparator(MusicPlayerSettings musicPlayerSettings) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((ItemInfo) obj).label.compareTo(((ItemInfo) obj2).label);
    }
}
