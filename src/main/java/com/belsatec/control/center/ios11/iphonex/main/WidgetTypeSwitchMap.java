/*
 * Maps each WidgetType ordinal to a fixed case number: 1 for CAMERA_TYPE, 2 for CLOCK_TYPE and 3
 * for CALCULATOR_TYPE. A switch can then use these numbers regardless of the enum's declaration
 * order.
 */
package com.belsatec.control.center.ios11.iphonex.main;

final class WidgetTypeSwitchMap {
    static final int[] caseNumbers = new int[WidgetType.values().length];

    static {
        // A NoSuchFieldError for a constant missing at run time is caught, which leaves that slot
        // at 0, the default case.
        try {
            caseNumbers[WidgetType.CAMERA_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseNumbers[WidgetType.CLOCK_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            caseNumbers[WidgetType.CALCULATOR_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
