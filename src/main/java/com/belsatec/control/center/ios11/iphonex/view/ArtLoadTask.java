/*
 * Background album-art lookup: doInBackground queries the media store's album table for an art
 * path, then decodes and scales that file. onPostExecute puts the bitmap on the panel's album view
 * on the UI thread.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;

/**
 * Finds the album art of a track in the media store off the UI thread and shows it on the tile.
 * execute takes the artist, the album and the title; the album must be known.
 */
final class ArtLoadTask extends AsyncTask {
	private MusicPanelLayout panel;

	private ArtLoadTask(MusicPanelLayout panelLayout) { panel = panelLayout; }

	ArtLoadTask(MusicPanelLayout panelLayout, MusicPanelLayout target, byte b) { this(panelLayout); }

	@Override
	protected final Object doInBackground(Object[] params) {
		String artist = (String) params[0];
		String album = (String) params[1];
		// With no album the task returns null, and onPostExecute then leaves the current image in
		// place.
		if (album == null) {
			return null;
		}
		String selection = MediaStore.Audio.Albums.ALBUM + "=?";
		String[] args = {album};
		// A known artist narrows the match; the argument order, album then artist, matches the
		// order of the placeholders.
		if (artist != null) {
			selection += " AND " + MediaStore.Audio.Albums.ARTIST + "=?";
			args = new String[] {album, artist};
		}
		Cursor cursor = null;
		try {
			cursor = panel.context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Audio.Albums.ALBUM_ART}, selection, args, null);
			// Only the first matching row is used, and only if it has an art path.
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(cursor.getString(0));
				if (bitmap != null) {
					// Scaled so that its longer side equals the grid image size.
					return AppUtils.scaleBitmap(bitmap,
							panel.getResources().getDimensionPixelSize(R.dimen.panel_faves_grid_image_size));
				}
			}
		} catch (Throwable e) {
			// Any failure in the query or the decoding ends in a null result.
			e.getMessage();
		} finally {
			// The cursor is closed on every path, including after a caught failure.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object bitmap) {
		if (bitmap != null) {
			panel.albumArt.setImageBitmap((Bitmap) bitmap);
		}
	}
}
