/*
 * Tests the handle settings screen. It loads edge, size and colour from PreferenceStore into its
 * controls, and each change is written back to the store and, while status is on, sent to
 * ControlCenterService as a started-service intent. An edge change with status off is only stored,
 * and a back press finishes the screen with a slide-out exit animation.
 */
package com.belsatec.control.center.ios11.iphonex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandleSettingsActivityTest {
    private Application app;
    private PreferenceStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = TestSupport.bindPreferenceStore();
    }

    /**
     * Pops the next started-service intent and requires it to target ControlCenterService; calling
     * this when no intent is left fails on the null.
     */
    private Intent nextService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ControlCenterService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void changesAreStoredAndSentToService() {
        store.setActionType(2);
        store.setActionSizePercent(30);
        store.setActionColor(0xFF0000FF);
        HandleSettingsActivity activity = Robolectric.buildActivity(HandleSettingsActivity.class).setup().get();

        // Opening the screen checks the right-edge radio for stored edge 2 and sends one show
        // intent for that edge.
        assertTrue(((RadioButton) activity.findViewById(R.id.action_right)).isChecked());
        Intent intent = nextService();
        assertTrue(intent.getBooleanExtra("is_show_action", false));
        assertEquals(2, intent.getIntExtra("show_action_type", -1));
        AppCompatSeekBar size = activity.findViewById(R.id.sp_size);
        assertEquals(30, size.getProgress());
        // Loading the stored 30 percent into the seek bar sends nothing more, so only that one
        // intent was queued.
        assertNull(shadowOf(app).getNextStartedService());

        activity.findViewById(R.id.action_left).performClick();
        assertEquals(1, store.getActionType());
        assertEquals(1, nextService().getIntExtra("show_action_type", -1));

        // A programmatic setProgress is enough to store and send the new size, so the change is
        // handled even though no user touched the bar.
        size.setProgress(80);
        assertEquals(80, store.getActionSizePercent());
        assertEquals(80, nextService().getIntExtra("update_action_percent", -1));

        View color = activity.findViewById(R.id.sp_color);
        // A positive width shows that setup has laid out the picker, so the touch coordinates
        // below land on it.
        assertTrue(color.getWidth() > 0);
        // Touching the top-right corner picks opaque white, which is stored and sent as
        // update_action_color.
        touch(color, MotionEvent.ACTION_DOWN, color.getWidth(), 1);
        assertEquals(0xFFFFFFFF, store.getActionColor());
        assertEquals(0xFFFFFFFF, nextService().getIntExtra("update_action_color", 0));
        // The bottom-left corner picks the same white with zero alpha.
        touch(color, MotionEvent.ACTION_DOWN, 0, color.getHeight() - 1);
        assertEquals(0x00FFFFFF, store.getActionColor());
        assertEquals(0x00FFFFFF, nextService().getIntExtra("update_action_color", 0));
    }

    @Test
    public void edgeChangeWhileStatusOffIsOnlyStored() {
        store.setStatus(false);
        HandleSettingsActivity activity = Robolectric.buildActivity(HandleSettingsActivity.class).setup().get();
        // With no stored edge, the top radio is checked. With status off, picking the right edge
        // stores 2 but starts no service.
        assertTrue(((RadioButton) activity.findViewById(R.id.action_top)).isChecked());

        activity.findViewById(R.id.action_right).performClick();
        assertEquals(2, store.getActionType());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backPlaysExitTransition() {
        HandleSettingsActivity activity = Robolectric.buildActivity(HandleSettingsActivity.class).setup().get();
        activity.onBackPressed();
        // Back finishes the activity and sets R.anim.slide_out_right as its pending exit
        // transition.
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
