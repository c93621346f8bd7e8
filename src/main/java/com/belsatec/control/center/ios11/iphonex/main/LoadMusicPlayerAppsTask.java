/*
 * Runs the media-button receiver lookup for MusicPlayerSettings in the background. onPreExecute
 * creates the non-cancelable loading dialog once and shows it. doInBackground queries the
 * receivers and stores the saved app's index in activity.selectedIndex. onPostExecute hides the
 * dialog and gives the list and selection to the adapter.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.os.AsyncTask;

import com.belsatec.control.center.ios11.iphonex.view.LoadingDialog;

import java.util.List;

final class LoadMusicPlayerAppsTask extends AsyncTask {
    private MusicPlayerSettings activity;

    LoadMusicPlayerAppsTask(MusicPlayerSettings musicPlayerSettings) {
        activity = musicPlayerSettings;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        List queryMediaButtonReceivers = activity.queryMediaButtonReceivers();
        activity.selectedIndex = MusicPlayerSettings.findSavedAppIndex(queryMediaButtonReceivers);
        return queryMediaButtonReceivers;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        // Stops here when the activity is finishing, since onDestroy already dismisses the dialog
        // and the list would never be seen.
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoadingDialog();
        // A null list (query failed) or an empty one leaves the adapter as is; the query has
        // already posted a toast for both cases.
        if (list != null && list.size() > 0) {
            activity.adapter.setItems(list);
            activity.adapter.setSelectedPosition(activity.selectedIndex);
        }
    }

    @Override
    protected final void onPreExecute() {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new LoadingDialog(activity);
            // Not cancelable, so the user cannot dismiss it while the receivers are still loading.
            activity.loadingDialog.setCancelable(false);
        }
        activity.loadingDialog.show();
    }
}
