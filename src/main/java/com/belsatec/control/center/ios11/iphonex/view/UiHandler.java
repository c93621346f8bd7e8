/*
 * Runs delayed UI work for the music panel. Message 1 sets the play/pause view, animated, to the
 * negation of isMusicActive when it differs; other codes are ignored.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
	private MusicPanelLayout panel;

	private UiHandler(MusicPanelLayout panelLayout) { panel = panelLayout; }

	UiHandler(MusicPanelLayout panelLayout, byte b) { this(panelLayout); }

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			case 1:
				boolean isPlaying = !panel.isMusicActive();
				if(panel.playPauseView.isPlaying() != isPlaying) {
					panel.playPauseView.setPlaying(isPlaying, true);
				}
				break;
		}
	}
}
