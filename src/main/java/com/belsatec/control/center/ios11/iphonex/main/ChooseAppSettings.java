/*
 * Lets the user choose which installed, launchable app a camera, clock or calculator shortcut
 * opens. onCreate reads the widget type from the launching intent, sets the matching title,
 * attaches an AppListAdapter with this activity as its selection listener, and starts
 * ChooseAppLoadTask. loadLaunchableApps builds the sorted list of apps, findSelectedIndex finds
 * the stored choice in such a list, and showLoading and dismissLoading share one progress dialog.
 * onAppSelected saves the chosen package under the preference for the current widget type, so
 * appType must be set before any selection arrives.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.goodle.ControlCenter;
import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ChooseAppSettings extends AppCompatActivity implements AppSelectionListener {
    private RecyclerView recyclerView;
    AppListAdapter adapter;
    LoadingDialog loadingDialog;
    /**
     * Set from the "app_type" extra in onCreate. Both the lookup of the saved choice and the write
     * in onAppSelected switch on it.
     */
    WidgetType appType;
    /**
     * Starts at -1, the same value findSelectedIndex returns when nothing matches.
     */
    int selectedIndex = -1;

    // Returns the position of the currently configured app in the list, or -1.
    static int findSelectedIndex(ChooseAppSettings settings, List list) {
        if (list != null && list.size() > 0) {
            String str;
            // Each widget type has its own stored package. Any other type gets an empty string,
            // which the isEmpty check below turns into -1.
            switch (settings.appType) {
                case CAMERA_TYPE:
                    str = PreferenceStore.getInstance().getCameraApplication();
                    break;
                case CLOCK_TYPE:
                    str = PreferenceStore.getInstance().getClockApplication();
                    break;
                case CALCULATOR_TYPE:
                    str = PreferenceStore.getInstance().getCalculatorApplication();
                    break;
                default:
                    str = "";
                    break;
            }
            if (!TextUtils.isEmpty(str)) {
                for (int i = 0; i < list.size(); i++) {
                    // Compares against the package name kept in ItemInfo.value and returns the
                    // first hit. For example, a saved clock package at position 3 of the sorted
                    // list gives 3.
                    if (str.equals(((ItemInfo) list.get(i)).value)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Keeps only packages that have a launch intent, records each app's label and package name,
     * then sorts the entries with ChooseAppNameComparator. It returns an empty list when nothing
     * qualifies, after posting a toast, and null on any exception, so callers must handle both
     * cases. Toasts go through runOnUiThread, so the method does not need to run on the UI thread.
     */
    final List loadLaunchableApps() {
        List list = null;
        try {
            PackageManager packageManager = getPackageManager();
            List installedPackages = packageManager.getInstalledPackages(0);
            list = new ArrayList();
            Iterator it = installedPackages.iterator();
            while (it.hasNext()) {
                PackageInfo packageInfo = (PackageInfo) it.next();
                // A package is skipped when getLaunchIntentForPackage returns null or an intent
                // whose string form is empty.
                if (!(packageManager.getLaunchIntentForPackage(packageInfo.packageName) == null || packageManager.getLaunchIntentForPackage(packageInfo.packageName).toString().isEmpty())) {
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    itemInfo.value = packageInfo.packageName;
                    list.add(itemInfo);
                }
            }
            if (list.isEmpty()) {
                runOnUiThread(new ShowChooseAppToast(this));
            } else {
                Collections.sort(list, new ChooseAppNameComparator(this));
            }

        } catch (Throwable th) {
            // Any failure, including one from the package manager, posts the fallback toast and
            // discards the partly built list.
            runOnUiThread(new ShowChooseAppToastFallback(this));
            return null;
        }

        return list;
    }

    /**
     * The widget type travels as a Serializable "app_type" extra, which onCreate casts back to
     * WidgetType.
     */
    public static void start(Context context, WidgetType widgetType) {
        Intent intent = new Intent(context, ChooseAppSettings.class);
        intent.putExtra("app_type", widgetType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Creates the dialog on the first call and reuses it after that. Because it is not cancelable,
     * it stays up until dismissLoading is called.
     */
    static void showLoading(ChooseAppSettings settings) {
        if (settings.loadingDialog == null) {
            settings.loadingDialog = new LoadingDialog(settings);
            settings.loadingDialog.setCancelable(false);
        }
        settings.loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden. onDestroy calls it so
     * the dialog is closed before the activity goes away.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onAppSelected(ItemInfo itemInfo) {
        switch (appType) {
            case CAMERA_TYPE:
                PreferenceStore.getInstance().setCameraApplication(itemInfo.value);
                return;
            case CLOCK_TYPE:
                PreferenceStore.getInstance().setClockApplication(itemInfo.value);
                return;
            case CALCULATOR_TYPE:
                PreferenceStore.getInstance().setCalculatorApplication(itemInfo.value);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ControlCenter.LoadAndShow(this, "other");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_app);
        // getSerializableExtra gives null when the extra is absent, and the switch below would
        // then throw. Launch this activity through start, or with the same extra.
        appType = (WidgetType) getIntent().getSerializableExtra("app_type");
        String str = "";
        // Calculator uses title2 and clock uses title3. Any other type keeps an empty title.
        switch (appType) {
            case CAMERA_TYPE:
                str = getString(R.string.settings_choose_app_title1);
                break;
            case CLOCK_TYPE:
                str = getString(R.string.settings_choose_app_title3);
                break;
            case CALCULATOR_TYPE:
                str = getString(R.string.settings_choose_app_title2);
                break;
        }
        setTitle(str);
        recyclerView = (RecyclerView) findViewById(R.id.add_apps_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The load task is started only after the adapter and its listener are in place.
        new ChooseAppLoadTask(this).execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }
}
