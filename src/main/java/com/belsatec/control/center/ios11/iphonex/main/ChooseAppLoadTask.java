/*
 * Loads ChooseAppSettings' app list off the main thread and hands it to its adapter. onPreExecute
 * shows the loading dialog. doInBackground calls loadLaunchableApps and records the saved app's
 * index in settings.selectedIndex. onPostExecute dismisses the dialog and fills the adapter,
 * unless the activity is finishing.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.os.AsyncTask;

import java.util.List;

final class ChooseAppLoadTask extends AsyncTask {

    private ChooseAppSettings settings;

    ChooseAppLoadTask(ChooseAppSettings chooseAppSettings) {
        settings = chooseAppSettings;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        List loadLaunchableApps = settings.loadLaunchableApps();
        settings.selectedIndex = ChooseAppSettings.findSelectedIndex(settings, loadLaunchableApps);
        return loadLaunchableApps;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        if (settings.isFinishing()) {
            return;
        }
        settings.dismissLoading();
        // A null or empty list leaves the adapter untouched.
        if (list != null && list.size() > 0) {
            settings.adapter.setItems(list);
            settings.adapter.setSelectedPosition(settings.selectedIndex);
        }
    }

    @Override
    protected final void onPreExecute() {
        ChooseAppSettings.showLoading(settings);
    }
}
