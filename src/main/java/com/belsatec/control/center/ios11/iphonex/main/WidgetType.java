/*
 * Three widget kinds; WidgetTypeSwitchMap gives each one a case number.
 */
package com.belsatec.control.center.ios11.iphonex.main;

public enum WidgetType {
    CAMERA_TYPE,
    CLOCK_TYPE,
    CALCULATOR_TYPE
}
