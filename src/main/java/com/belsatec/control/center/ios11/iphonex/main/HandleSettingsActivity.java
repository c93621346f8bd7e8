/*
 * Settings screen for the edge handle: a radio group picks the edge, a seek bar sets its size and
 * a color bar sets its color. Each listener saves the value in PreferenceStore and forwards it to
 * ControlCenterService through startService with one extra, which onStartCommand handles. In
 * onCreate, the seek bar and color bar are filled in before their listeners are attached. The
 * radio group's listener is set first, so checking the stored edge also runs onCheckedChanged.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.goodle.ControlCenter;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.view.ColorChangeListener;
import com.belsatec.control.center.ios11.iphonex.view.ColorSeekBar;

public class HandleSettingsActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, ColorChangeListener {
    private ColorSeekBar colorBar;
    private AppCompatSeekBar sizeBar;
    private RadioGroup actionGroup;

    @Override
    public final void onValueChanged(int colorBarPosition, int alphaBarPosition, int color) {
        Logger.log("color change colorBarPosition:" + colorBarPosition + " alphaBarPosition:" + alphaBarPosition + " color:" + color);
        PreferenceStore.getInstance().setActionColor(color);
        Intent intent = new Intent(this, ControlCenterService.class);
        intent.putExtra("update_action_color", color);
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_right);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int actionType = 0;
        switch (checkedId) {
            case R.id.action_top:
                actionType = 0;
                break;
            case R.id.action_right:
                actionType = 2;
                break;
            case R.id.action_left:
                actionType = 1;
                break;
        }
        Logger.log("actionType change:" + actionType);
        PreferenceStore.getInstance().setActionType(actionType);
        if (PreferenceStore.getInstance().getStatus()) {
            Intent intent = new Intent(this, ControlCenterService.class);
            intent.putExtra("is_show_action", true);
            intent.putExtra("show_action_type", actionType);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ControlCenter.LoadAndShow(this, "HandleSettingsActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_settings);
        sizeBar = (AppCompatSeekBar) findViewById(R.id.sp_size);
        colorBar = (ColorSeekBar) findViewById(R.id.sp_color);
        actionGroup = (RadioGroup) findViewById(R.id.action_group);
        actionGroup.setOnCheckedChangeListener(this);
        // Turns the stored type into an offset from action_top: 0 stays 0, while 1 and 2 become 2
        // and 3. This relies on the radio button ids following action_top in that order.
        int i = PreferenceStore.getInstance().getActionType();
        if (i != 0) {
            i++;
        } else {
            i = 0;
        }
        ((RadioButton) findViewById(R.id.action_top + i)).setChecked(true);
        colorBar.setColor(PreferenceStore.getInstance().getActionColor());
        sizeBar.setProgress(PreferenceStore.getInstance().getActionSizePercent());
        sizeBar.setOnSeekBarChangeListener(this);
        colorBar.setOnColorChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Logger.log("size change\uff1a" + progress);
        PreferenceStore.getInstance().setActionSizePercent(progress);
        Intent intent = new Intent(this, ControlCenterService.class);
        intent.putExtra("update_action_percent", progress);
        startService(intent);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
