/*
 * Logging stub: both log methods have empty bodies, so calls have no effect.
 */
package com.belsatec.control.center.ios11.iphonex.util;

/**
 * 日志
 */
public final class Logger {
	
	private static boolean debug = false ;

	private static String tag = "popo";

	public static void log(String log) {
	}
	
	public static void log(String tag , String log){
	}
}
