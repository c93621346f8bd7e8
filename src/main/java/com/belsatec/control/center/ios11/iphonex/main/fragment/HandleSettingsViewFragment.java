/*
 * Settings screen for the floating handle. It loads R.xml.setting_handle, seeds several switches
 * from PreferenceStore, and passes changes to ControlCenterService by starting it with intent
 * extras. While resumed, it listens for shared-preference changes, and each switch change is
 * written to PreferenceStore and sent to the service. Turning on the status or lock-screen switch
 * without overlay permission requests permission with code 2 or 3. onActivityResult then re-checks
 * the permission to set the switch, PreferenceStore and service. Taps on size, position, color and
 * music entries open other settings activities.
 */
package com.belsatec.control.center.ios11.iphonex.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.common.permission.PermissionHelper;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.goodle.ControlCenter;
import com.belsatec.control.center.ios11.iphonex.main.ControlCenterService;
import com.belsatec.control.center.ios11.iphonex.main.HandleSettingsActivity;
import com.belsatec.control.center.ios11.iphonex.main.MusicPlayerSettings;

public class HandleSettingsViewFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private Preference sizePreference;
    private Preference positionPreference;
    private Preference colorPreference;
    private SwitchPreferenceCompat statusPreference;
    private SwitchPreferenceCompat vibratePreference;
    private SwitchPreferenceCompat notificationPreference;
    private SwitchPreferenceCompat touchPreference;
    private SwitchPreferenceCompat lockScreenPreference;
    private Preference musicPreference;

    /**
     * The same error toast appears whether PermissionHelper returns false or throws. The request
     * code comes back later through onActivityResult.
     */
    private void requestPermission(int requestCode) {
        try {
            if (!PermissionHelper.requestPermission(this, getActivity(), requestCode)) {
                Toast.makeText(getActivity(), R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            Toast.makeText(getActivity(), R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call starts ControlCenterService with one boolean extra; if the service is already
     * running, it receives this as a new intent.
     */
    private void sendBooleanExtra(String key, boolean b) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, ControlCenterService.class);
        intent.putExtra(key, b);
        activity.startService(intent);
    }

    /**
     * The action type is read from PreferenceStore at call time and sent together with the show
     * flag.
     */
    private void sendShowAction(boolean show) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, ControlCenterService.class);
        intent.putExtra("is_show_action", show);
        intent.putExtra("show_action_type", PreferenceStore.getInstance().getActionType());
        activity.startService(intent);
    }

    /**
     * The lint suppression covers Settings.canDrawOverlays, which the middle clause only reaches
     * when SDK_INT is at least 25.
     */
    @SuppressLint("NewApi")
    private boolean canShowOverlay() {
        // Below API 25 the overlay counts as allowed unless AppUtils.isMiui() holds, in which case
        // AppUtils.canDrawOverlays() must also hold; from API 25 on it needs canDrawOverlays or
        // AppUtils.isMiui() with AppUtils.canDrawOverlays().
        return (Build.VERSION.SDK_INT < 25 && !AppUtils.isMiui())
                || (Build.VERSION.SDK_INT >= 25 && Settings.canDrawOverlays(getActivity()))
                || (AppUtils.isMiui() && AppUtils.canDrawOverlays(getActivity()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 comes from the status switch. The service is told to show only once the overlay
        // check passes.
        if (requestCode == 2) {
            if (!canShowOverlay()) {
                statusPreference.setChecked(false);
            } else {
                statusPreference.setChecked(true);
                sendShowAction(true);
            }
        } else if (requestCode == 3) {
            // Code 3 comes from the lock-screen switch. On success, the switch and store are
            // written only if the store was not already on. On failure, both are forced off so
            // they agree.
            if (AppUtils.canDrawOverlays(getActivity())) {
                Logger.log("popo", "onActivityResult lock screen success");
                if (!PreferenceStore.getInstance().isActionLockScreenOn()) {
                    lockScreenPreference.setChecked(true);
                    PreferenceStore.getInstance().setActionLockScreenOn(true);
                }

                sendBooleanExtra("is_lock_screen_show", true);
            } else {
                Logger.log("popo", "onActivityResult lock screen failed");
                lockScreenPreference.setChecked(false);
                PreferenceStore.getInstance().setActionLockScreenOn(false);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        addPreferencesFromResource(R.xml.setting_handle);
        // Every key must exist in R.xml.setting_handle, since most lookups are dereferenced
        // immediately. The status switch gets no click listener because its changes arrive through
        // onSharedPreferenceChanged.
        statusPreference = (SwitchPreferenceCompat) findPreference("preference_status");
        sizePreference = findPreference("preference_size");
        sizePreference.setOnPreferenceClickListener(this);
        positionPreference = findPreference("preference_position");
        positionPreference.setOnPreferenceClickListener(this);
        colorPreference = findPreference("preference_color");
        colorPreference.setOnPreferenceClickListener(this);
        musicPreference = findPreference("preference_music_control");
        musicPreference.setOnPreferenceClickListener(this);
        vibratePreference = (SwitchPreferenceCompat) findPreference("preference_vibrate");
        // The vibrate, touch and lock-screen switches take their state from PreferenceStore, which
        // overrides whatever the switch itself persisted. The notification switch is not seeded
        // this way.
        vibratePreference.setChecked(PreferenceStore.getInstance().isActionVibrator());
        notificationPreference = (SwitchPreferenceCompat) findPreference("preference_show_notification");
        touchPreference = (SwitchPreferenceCompat) findPreference("preference_touch_to_open");
        touchPreference.setChecked(PreferenceStore.getInstance().isActionTouchOpen());
        lockScreenPreference = (SwitchPreferenceCompat) findPreference("preference_lock_screen_show");
        lockScreenPreference.setChecked(PreferenceStore.getInstance().isActionLockScreenOn());
        // Tinting is cosmetic, so any failure here, such as a missing icon, is swallowed and the
        // screen still loads. From Lollipop on, the existing icon is tinted with the primary
        // color; below that, a fixed drawable replaces it.
        try {
            int color = getResources().getColor(R.color.c_color_primary);
            Drawable icon = lockScreenPreference.getIcon();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                icon.setTint(color);
            } else {
                lockScreenPreference.setIcon(R.drawable.ic_lock_screen);
            }
        } catch (Throwable t){}

        // On API 24 and below, the notification switch is taken off the screen. findPreference
        // then no longer returns it, so its branch in onSharedPreferenceChanged is not reached.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("preference_category");
            preferenceCategory.removePreference(notificationPreference);
        }

        // The switch only stays on while the overlay can actually be shown
        boolean statusOn = statusPreference.isChecked() && canShowOverlay();
        statusPreference.setChecked(statusOn);

        // Each time the screen is created with the switch on, the service is asked to show again.
        if (statusPreference.isChecked()) {
            sendShowAction(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so switch changes are acted on only while the
        // fragment is resumed.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Size, position and color all open the same HandleSettingsActivity. Returning true marks
        // the click handled, and any other preference returns false.
        if (preference == sizePreference || preference == positionPreference || preference == colorPreference) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, HandleSettingsActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        } else if (preference == musicPreference) {
            Activity activity = getActivity();
            Intent intent = new Intent(activity, MusicPlayerSettings.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
            ControlCenter.LoadAndShow(activity, "other");
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys for preferences not on screen give null, which matches no branch.
        Preference preference = findPreference(key);
        if (preference == statusPreference) {
            boolean statusOn = sharedPreferences.getBoolean("preference_status", true);
            // The service is contacted only when the stored value and the switch agree; otherwise
            // only the switch is updated. For example, if the user flips the switch off, both read
            // false, so with overlay permission sendShowAction(false) runs.
            if (statusOn != statusPreference.isChecked()) {
                statusPreference.setChecked(statusOn);
            } else {
                Logger.log("popo", "action status changed:" + statusOn);
                if (canShowOverlay()) {
                    sendShowAction(statusPreference.isChecked());
                } else {
                    // Without overlay permission, code 2 is requested whether the switch went on
                    // or off, and onActivityResult decides the final state.
                    requestPermission(2);
                }
            }
        } else if (preference == vibratePreference) {
            // The vibrate, notification and touch branches share one pattern: read the switch,
            // store it in PreferenceStore, then send the matching extra to the service.
            boolean vibrate = vibratePreference.isChecked();
            PreferenceStore.getInstance().setActionVibrator(vibrate);
            sendBooleanExtra("is_vibrator", vibrate);
            Logger.log("popo", "vibrator preference changed:" + vibrate);
        } else if (preference == notificationPreference) {
            boolean show = notificationPreference.isChecked();
            PreferenceStore.getInstance().setActionShowNotification(show);
            sendBooleanExtra("is_show_notification", show);
        } else if (preference == touchPreference) {
            boolean open = touchPreference.isChecked();
            PreferenceStore.getInstance().setActionTouchOpen(open);
            sendBooleanExtra("is_touch_open", open);
        } else if (preference == lockScreenPreference) {
            boolean show = lockScreenPreference.isChecked();
            Logger.log("popo", "lock screen show changed:" + show);
            // The store is set to on even while permission is pending. onActivityResult resets it
            // to off if permission is denied.
            PreferenceStore.getInstance().setActionLockScreenOn(show);
            // Turning on without AppUtils.canDrawOverlays() asks for permission first; the service
            // hears about it only after it is granted.
            if (show && !AppUtils.canDrawOverlays(getActivity())) {
                requestPermission(3);
            } else {
                sendBooleanExtra("is_lock_screen_show", show);
            }
        }
    }
}
