/*
 * App-wide settings store backed by two SharedPreferences files. "control_center_config" holds the
 * control-center options, and the package's default preferences file holds the on/off status.
 * Typed getters and setters wrap fixed keys with fixed defaults, and writes use apply. The store
 * registers itself on the config file and passes each change to the one listener registered under
 * that key. The single instance is reached through getInstance, which goes through InstanceHolder.
 */
package com.belsatec.control.center.ios11.iphonex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsatec.control.center.ios11.iphonex.ControlCenterApplication;

import java.util.Map;
import java.util.WeakHashMap;

public final class PreferenceStore implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	  private final SharedPreferences defaultPrefs;
	  private final SharedPreferences appPrefs;
	  
	  /**
	   * WeakHashMap from preference key to listener. Each key holds one listener, and a later
	   * addListener replaces the earlier one.
	   */
	  private Map listeners;

	  private PreferenceStore()
	  {
	    Context context = ControlCenterApplication.getInstance();
	    // Mode 0 is MODE_PRIVATE.
	    defaultPrefs = context.getSharedPreferences("control_center_config", 0);
	    // Only the config file is watched, so changes made through setStatus notify no listener.
	    defaultPrefs.registerOnSharedPreferenceChangeListener(this);
	    
	    listeners = new WeakHashMap();
	    // Uses the same name as the default preferences file and holds only preference_status
	    // here.
	    appPrefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
	  }

	  /**
	   * Package-private entry used by InstanceHolder; the byte argument is ignored.
	   */
	  PreferenceStore(byte unused)
	  {
	    this();
	  }
	  
	  private void putInt(String key, int value)
	  {
	    // apply updates memory at once, writes to disk in the background, and fires
	    // onSharedPreferenceChanged for this key.
	    defaultPrefs.edit().putInt(key, value).apply();
	  }

	  private void putString(String key, String value) {
	    defaultPrefs.edit().putString(key, value).apply();
	  }

	  private void putBoolean(String key, boolean value) {
	    defaultPrefs.edit().putBoolean(key, value).apply();
	  }

	  private int getInt(String key, int defValue) {
	    return defaultPrefs.getInt(key, defValue);
	  }

	  private String getString(String key, String defValue) {
	    return defaultPrefs.getString(key, defValue);
	  }
	  
	  private boolean getBoolean(String key, boolean defValue) {
	    return defaultPrefs.getBoolean(key, defValue);
	  }

	  /**
	   * Read back by getActionType, which defaults to 0.
	   */
	  public final void setActionType(int type) {
		    putInt("key_action_type", type);
	  }
	  
	  public final void removeListener(String key) {
		    listeners.remove(key);
	  }

	  /**
	   * Fired from onSharedPreferenceChanged when the same key changes in the config file.
	   */
	  public final void addListener(String key, PreferenceListener preferenceListener) {
		    listeners.put(key, preferenceListener);
	  }

	  public final void setStatus(boolean on) {
	    appPrefs.edit().putBoolean("preference_status", on).apply();
	  }
	  
	  public final void setActionSizePercent(int percent) {
	    putInt("key_action_size_percent", percent);
	  }
	  
	  public final void setClockApplication(String packageName) {
	    putString("key_clock_application", packageName);
	  }
	  
	  public final void setActionTouchOpen(boolean open) {
	    putBoolean("key_action_touch_open", open);
	  }

	  /**
	   * Defaults to true when the status was never written.
	   */
	  public final boolean getStatus() {
	    return appPrefs.getBoolean("preference_status", true);
	  }
	  
	  public final int getActionType() {
		    return getInt("key_action_type", 0);
	  }

	  public final void setActionColor(int actionColor) {
	    putInt("key_action_color", actionColor);
	  }

	  public final void setCameraApplication(String packageName) {
	    putString("key_camera_application", packageName);
	  }
	  
	  public final void setActionLockScreenOn(boolean on) {
	    putBoolean("key_action_lock_screen_on", on);
	  }
	  
	  public final int getActionSizePercent() {
	    // Defaults to 45 when nothing has been stored.
	    return getInt("key_action_size_percent", 45);
	  }
	  
	  public final void setCalculatorApplication(String packageName) {
	    putString("key_calculator_application", packageName);
	  }

	  public final void setActionVibrator(boolean on) {
	    putBoolean("key_action_vibrator", on);
	  }
	  
	  public final int getActionColor() {
	    // Returns this fixed default int when no colour has been stored.
	    return getInt("key_action_color", -1840074397);
	  }
	  
	  /**
	   * Stored as the given string without changes.
	   */
	  public final void setMusicPlayer(String playerJson) {
	    putString("key_music_player", playerJson);
	  }

	  public final void setActionShowNotification(boolean on) {
	    putBoolean("key_action_show_notification", on);
	  }
	  
	  public final String getClockApplication() {
	    // Empty string when unset; the camera, calculator and music player getters behave the same
	    // way.
	    return getString("key_clock_application", "");
	  }
	  
	  public final String getCameraApplication() {
	    return getString("key_camera_application", "");
	  }
	  
	  public final String getCalculatorApplication() {
	    return getString("key_calculator_application", "");
	  }
	  
	  public final String getMusicPlayer() {
	    return getString("key_music_player", "");
	  }

	  public final boolean isActionTouchOpen() {
	    return getBoolean("key_action_touch_open", false);
	  }

	  public final boolean isActionLockScreenOn() {
	    return getBoolean("key_action_lock_screen_on", false);
	  }

	  public final boolean isActionVibrator() {
	    // Vibration and notification default to on; touch-open and lock-screen default to off.
	    return getBoolean("key_action_vibrator", true);
	  }

	  public final boolean isActionShowNotification() {
	    return getBoolean("key_action_show_notification", true);
	  }
	  
	  /**
	   * The instance is created on the first call, through the holder class.
	   */
	  public final static PreferenceStore getInstance()
	  {
	    return InstanceHolder.instance;
	  }
	  
	  @Override
	  public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	    // Keys with no registered listener are ignored.
	    PreferenceListener preferenceListener = (PreferenceListener)listeners.get(key);
	    if (preferenceListener != null) {
	      preferenceListener.onPreferenceChanged();
	    }
	  }
	  
}
