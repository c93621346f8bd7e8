package com.belsatec.control.center.ios11.iphonex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Follows the broadcasts that players send on a track or state change, used while the tile has no
 * media session: the track and artist show on the tile and the button follows "playing".
 */
final class MusicBroadcastReceiver extends BroadcastReceiver {
	private MusicPanelLayout panel;

	MusicBroadcastReceiver(MusicPanelLayout panelLayout) { panel = panelLayout; }

	@Override
	public final void onReceive(Context context, Intent intent) {
		String track = intent.getStringExtra("track");
		String artist = intent.getStringExtra("artist");
		if (!TextUtils.isEmpty(track)) {
			panel.titleView.setText(track);
		}
		if (!TextUtils.isEmpty(artist)) {
			panel.artistView.setText(artist);
		}
		// Same convention as the rest of the tile: the button shows play while nothing plays.
		boolean playing = intent.getBooleanExtra("playing", panel.isMusicActive());
		panel.playPauseView.setPlaying(!playing, true);
	}
}
