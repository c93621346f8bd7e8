/*
 * MediaController callback for the panel: playback changes set the play/pause button, metadata
 * changes go to updateMetadata, and a destroyed session clears the panel's controller.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.annotation.TargetApi;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;

/**
 * Keeps the tile in step with the chosen player's session: its state, its track, and its end.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class ControllerCallback extends MediaController.Callback {
	private MusicPanelLayout panel;

	ControllerCallback(MusicPanelLayout panelLayout) { panel = panelLayout; }

	@Override
	public final void onPlaybackStateChanged(PlaybackState state) {
		// A null state, or any state other than STATE_PLAYING such as buffering, counts as not
		// playing.
		boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
		// The flag is inverted, so the button shows play while nothing plays.
		panel.playPauseView.setPlaying(!playing, true);
	}

	@Override
	public final void onMetadataChanged(MediaMetadata metadata) {
		panel.updateMetadata(metadata);
	}

	@Override
	public final void onSessionDestroyed() {
		panel.controller = null;
	}
}
