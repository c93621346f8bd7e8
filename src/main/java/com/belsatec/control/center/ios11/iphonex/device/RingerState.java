/*
 * Wraps the AudioManager obtained from the given context and reports whether the ringer mode is
 * currently silent.
 */
package com.belsatec.control.center.ios11.iphonex.device;

import android.content.Context;
import android.media.AudioManager;

/**
 * 响铃状态
 */
public final class RingerState {
	public AudioManager audioManager;
	public int maxRingVolume;
	
	public Context context ;

	public RingerState(Context context) {
		this.context = context;
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		maxRingVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Returns false when no AudioManager was obtained; vibrate and normal ringer modes both count
	 * as not silent.
	 */
	public final boolean isSilent() {
		return (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
	}

}
