/*
 * Lets the user pick which installed app should receive media-button broadcasts, and saves the
 * choice as a small JSON string in PreferenceStore. onCreate connects a RecyclerView to an
 * AppListAdapter, with this activity as its selection listener, and then starts
 * LoadMusicPlayerAppsTask. That task calls queryMediaButtonReceivers and findSavedAppIndex off the
 * main thread and fills the adapter afterwards. The task and this activity share selectedIndex and
 * loadingDialog. A tap on a row reaches onAppSelected, which overwrites the saved choice, and the
 * options menu can open notification-listener settings.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.view.AppAlertDialogBuilder;
import com.belsatec.control.center.ios11.iphonex.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MusicPlayerSettings extends AppCompatActivity implements AppSelectionListener {

    /**
     * Created in onCreate before the load task starts, because
     * LoadMusicPlayerAppsTask.onPostExecute writes items into it.
     */
    AppListAdapter adapter;
    /**
     * Written on the background thread by LoadMusicPlayerAppsTask and read in its onPostExecute;
     * -1 means no saved receiver matched, so no row shows its radio button.
     */
    int selectedIndex = -1;
    /**
     * Created lazily by LoadMusicPlayerAppsTask.onPreExecute and reused by later loads.
     */
    LoadingDialog loadingDialog;
    private RecyclerView recyclerView;

    /**
     * Returns the position of the first item whose tag equals the saved JSON's "name" field. It
     * returns -1 when the list is null or empty, nothing is saved, the JSON fails to parse, or no
     * tag matches. Example: a saved name "x.Receiver" with tags ["a.R", "x.Receiver"] gives 1.
     */
    static int findSavedAppIndex(List list) {
        int savedIdx = -1;
        try {
            if (list != null && list.size() > 0) {
                PreferenceStore store = PreferenceStore.getInstance();
                String str = store.getMusicPlayer();
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jsonObject = new JSONObject(str);
                    // optString yields an empty string rather than null when the key is absent, so
                    // the equals call below cannot throw.
                    String savedApp = jsonObject.optString("name");
                    for (int i = 0; i < list.size(); i++) {
                        ItemInfo item = (ItemInfo) list.get(i);
                        if (savedApp.equals(item.tag)) {
                            savedIdx = i;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return savedIdx;
    }

    /**
     * Builds one ItemInfo per ACTION_MEDIA_BUTTON receiver: label is its display label, value its
     * package name and tag its class name. The list is sorted by label. An empty result is still
     * returned but also shows a toast, and any exception shows a toast and returns null. This runs
     * on a background thread, so toasts are posted to the UI thread.
     */
    final List queryMediaButtonReceivers() {
        List list = null;
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            List<ResolveInfo> resolveInfos = getPackageManager().queryBroadcastReceivers(intent, 0);
            list = new ArrayList();
            if (resolveInfos != null && resolveInfos.size() > 0) {
                for (ResolveInfo ri : resolveInfos) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.label = ri.loadLabel(getPackageManager()).toString();
                    itemInfo.value = ri.activityInfo.packageName;
                    itemInfo.tag = ri.activityInfo.name;
                    list.add(itemInfo);
                }
                // Sorting happens before findSavedAppIndex runs, so the stored selection index
                // refers to the sorted order the adapter shows.
                Collections.sort(list, new MusicPlayerSettingsNameComparator(this));
            }
            if (list.isEmpty()) {
                runOnUiThread(new ShowMusicPlayerSettingsToast(this));
            }
        } catch (Throwable th) {
            runOnUiThread(new ShowMusicPlayerSettingsErrorToast(this));
            list = null;
        }
        return list;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both onPostExecute
     * and onDestroy can call it.
     */
    final void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Stores the tapped app as JSON with keys app (label), pkg (package) and name (receiver
     * class); findSavedAppIndex reads back only name. Any failure is swallowed, so the previous
     * choice stays saved.
     */
    @Override
    public final void onAppSelected(ItemInfo itemInfo) {
        try {
            JSONObject json = new JSONObject();
            json.put("app", itemInfo.label);
            json.put("pkg", itemInfo.value);
            json.put("name", itemInfo.tag);
            PreferenceStore.getInstance().setMusicPlayer(json.toString());
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Loading is asynchronous; until onPostExecute the adapter has no items and shows an empty
        // list.
        new LoadMusicPlayerAppsTask(this).execute(new Void[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when this package is missing from the enabled notification
        // listeners and the device runs API 21 or newer.
        if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())
                && Build.VERSION.SDK_INT >= 21) {
            getMenuInflater().inflate(R.menu.music_player, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }

    /**
     * The keepAlive item opens a cancelable dialog whose positive button opens
     * notification-listener settings and whose negative button does nothing; other items return
     * false so they are handled elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.keepAlive:
                String title = getString(R.string.keep_alive_title);
                String message = getString(R.string.keep_alive_message);
                new AppAlertDialogBuilder(this).setTitle(title).setMessage(message)
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .setNegativeButton(R.string.dialog_cancel, new NoOpDialogClickListener(this))
                        .setPositiveButton(R.string.dialog_open, new OpenNotificationSettingsListener(this)).build().show();
                return true;
            default:
                return false;
        }
    }
}
