/*
 * Handles taps on the music panel's back, play and forward buttons. With no music info it opens
 * music settings. Otherwise it controls playback through the media session's transport controls.
 * On API levels below 21, or when no controller or transport controls are available, it sends
 * media key events and updates the play/pause icon itself instead.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import com.belsatec.control.center.ios11.iphonex.R;

final class ButtonClickListener implements View.OnClickListener {
	private MusicPanelLayout panel;

	ButtonClickListener(MusicPanelLayout panelLayout) { panel = panelLayout; }

	@Override
	public final void onClick(View v) {
		if(v != null) {
			// A null or empty music info value sends the user to music settings instead of
			// controlling playback.
			if(panel.musicInfo.value != null && !"".equals(panel.musicInfo.value)) {
				// Transport controls need API 21; below that, or without a controller, the panel
				// falls back to media key events.
				if(Build.VERSION.SDK_INT < 21 || panel.controller == null || panel.controller.getTransportControls() == null) {
					switch(v.getId()) {
						case R.id.music_back:
							panel.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
							break;
						case R.id.music_play:
							panel.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
							panel.playPauseView.setPlaying(panel.isMusicActive(), true);
							// Message 1 makes UiHandler re-check isMusicActive after three seconds
							// and correct the icon if the guess above was wrong.
							panel.handler.sendMessageDelayed(panel.handler.obtainMessage(1), 3000L);
							break;
						case R.id.music_forward:
							panel.sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
							break;
					}
				}
				else {
					MediaController.TransportControls ctrl = panel.controller.getTransportControls();
					switch(v.getId()) {
						case R.id.music_back:
							ctrl.skipToPrevious();
							break;
						case R.id.music_play:
							// A null playback state counts as not playing, so play() is sent.
							if(panel.controller.getPlaybackState() != null && panel.controller.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
								ctrl.pause();
							}
							else {
								ctrl.play();
							}
							break;
						case R.id.music_forward:
							ctrl.skipToNext();
							break;
					}
				}
			}
			else {
				panel.openMusicSettings();
			}
		}
	}
}
