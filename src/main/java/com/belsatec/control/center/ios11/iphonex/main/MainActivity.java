/*
 * Entry screen that calls ControlCenter.startSDK before super.onCreate. It sets a toolbar titled
 * with the app name and builds an options menu with a share action and items for feedback mail and
 * settings. It creates the ad loader that MainAdListener asks for through getAdLoader.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;
import com.belsatec.control.center.ios11.iphonex.goodle.ControlCenter;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.google.android.gms.ads.AdLoader;

public class MainActivity extends AppCompatActivity {
    private AdLoader adLoader;

    static AdLoader getAdLoader(MainActivity activity) {
        return activity.adLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ControlCenter.startSDK(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        adLoader = new AdLoader(new MainAdListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.main, menu);
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share));
            String shareText = getString(R.string.app_name) + ": " + "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
            shareActionProvider.setShareIntent(shareIntent);
        } catch (Throwable e) {
            Logger.log("MainActivity " + e.toString());
            Toast.makeText(this, R.string.no_share, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_mail:
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra("android.intent.extra.SUBJECT", "[" + getString(R.string.app_name) + "]");
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                    break;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    break;
                }
            case R.id.action_setting:
                AppUtils.openStorePage(this);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
