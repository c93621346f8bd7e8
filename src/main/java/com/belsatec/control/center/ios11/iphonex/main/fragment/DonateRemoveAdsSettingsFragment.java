/*
 * Builds a preference screen from the donate XML and handles taps on two of its entries. The rate
 * entry opens the store page through AppUtils.openStorePage. The policy entry launches a view
 * intent for a fixed web address, and a short error toast is shown if that launch throws.
 */
package com.belsatec.control.center.ios11.iphonex.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;

public class DonateRemoveAdsSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    private Preference ratePreference;
    private Preference policyPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.donate);
        // Both keys must exist in R.xml.donate, since each lookup result is dereferenced straight
        // away to attach this fragment as the click listener.
        ratePreference = findPreference("preference_rate");
        ratePreference.setOnPreferenceClickListener(this);
        policyPreference = findPreference("preference_policy");
        policyPreference.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == ratePreference) {
            AppUtils.openStorePage(getActivity());
        } else if (preference == policyPreference) {
            try
            {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/"));
                // FLAG_ACTIVITY_NEW_TASK starts the viewing app in its own task rather than on top
                // of this one.
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(open);
            } catch (Throwable ex) {
                Toast.makeText(getActivity(), R.string.c_uh_oh_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }

        // Returns false for both entries, so the click is reported as not consumed.
        return false;
    }
}
