/*
 * Listener on the active media sessions that hands each new list to the panel, then lets the panel
 * pick its session again.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.annotation.TargetApi;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;

import java.util.List;

/**
 * Looks for the chosen player's session again whenever the active media sessions change.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
	private MusicPanelLayout panel;

	SessionsChangedListener(MusicPanelLayout panelLayout) { panel = panelLayout; }

	@Override
	public final void onActiveSessionsChanged(List<MediaController> controllers) {
		// A null list is ignored, and the panel keeps its previous list.
		if (controllers != null) {
			panel.activeControllers = controllers;
			// This runs only after the new list is stored on the panel.
			panel.refreshActiveController();
		}
	}
}
