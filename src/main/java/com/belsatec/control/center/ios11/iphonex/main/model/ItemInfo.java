/*
 * Plain holder of three public strings, tag, label and value, with no behavior.
 */
package com.belsatec.control.center.ios11.iphonex.main.model;

public final class ItemInfo {
    public String tag;
    public String label;
    public String value;
}
