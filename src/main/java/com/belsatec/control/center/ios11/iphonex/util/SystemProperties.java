/*
 * Reads an Android system property by reflection on android.os.SystemProperties.get(String). The
 * class and method are cached in static fields after the first lookup.
 */
package com.belsatec.control.center.ios11.iphonex.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 读取系统属性类
 */
public final class SystemProperties {
	
	private static Class systemPropertiesClass = null;
	
	 private static Method getMethod = null;

	/**
	 * Returns defaultValue when the property is empty or when the lookup or the call throws. The
	 * invoke target does not matter because get is static.
	 */
	public static String getSystemProperty(String systemProperty, String defaultValue) {
		String result = null;
		try {

			// The lookup is retried only while the class is unset. If the class loads but the
			// method lookup fails, getMethod stays null, and each later invoke throws and yields
			// defaultValue.
			if (systemPropertiesClass == null) {
				systemPropertiesClass = Class.forName("android.os.SystemProperties");
				getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			result = (String) getMethod.invoke(systemPropertiesClass, systemProperty);
			if (TextUtils.isEmpty(result)) {
				result = defaultValue;
			}
		} catch (Exception e) {
			result = defaultValue;
			e.printStackTrace();
		}
		return TextUtils.isEmpty(result) ? defaultValue : result;
	}
}
