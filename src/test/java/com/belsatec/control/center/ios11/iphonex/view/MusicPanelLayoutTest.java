/*
 * Robolectric tests for MusicPanelLayout, the music tile, in its two modes. Without
 * notification-listener access, it sends media-button broadcasts to the chosen player's package
 * and follows that player's metachanged broadcasts. With access, it finds the chosen package's
 * MediaController through the media session manager, shows its metadata and art, and drives its
 * transport controls. The chosen player is a JSON string with app, pkg and name keys, stored
 * through PreferenceStore. setUp installs PKG with a launcher activity and a red icon, so the tile
 * can show the icon and launch the player. The field dismissed counts calls to the panel listener.
 * Several tests attach and detach the tile from an activity to check that receivers and session
 * callbacks follow the view's attachment.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.TestSupport;
import com.belsatec.control.center.ios11.iphonex.main.MusicPlayerSettings;
import com.belsatec.control.center.ios11.iphonex.main.NotificationListener;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowTransportControls;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPanelLayoutTest {

    private static final String PKG = "com.example.player";
    /**
     * The stored choice names the player app "Player", its package and a receiver component;
     * "Player" is the title the tile shows before any track is known.
     */
    private static final String JSON = "{\"app\":\"Player\",\"pkg\":\"" + PKG + "\",\"name\":\"" + PKG + ".MediaReceiver\"}";

    private Application app;
    private int dismissed;
    /**
     * One shared instance, so assertSame can check that the tile shows exactly the icon the
     * package manager returns.
     */
    private final Drawable icon = new ColorDrawable(Color.RED);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.bindPreferenceStore();
        // The launcher intent filter lets PKG's launch intent resolve to its Main activity;
        // tapping the title relies on this to start the player.
        ActivityInfo main = new ActivityInfo();
        main.packageName = PKG;
        main.name = PKG + ".Main";
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
        shadowOf(app.getPackageManager()).setApplicationIcon(PKG, icon);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(PKG, main.name), launcher);
    }

    private MusicPanelLayout panel() {
        // Built with an attribute set, as when inflated from a layout; the listener only counts
        // dismissals.
        MusicPanelLayout panel = new MusicPanelLayout(app, Robolectric.buildAttributeSet().build());
        panel.setPanelListener(() -> dismissed++);
        return panel;
    }

    private static String text(MusicPanelLayout panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Bitmap art(MusicPanelLayout panel) {
        // The art is shown in btn_music_settings as a BitmapDrawable; tests read its bitmap size.
        return ((BitmapDrawable) ((ImageView) panel.findViewById(R.id.btn_music_settings)).getDrawable()).getBitmap();
    }

    /** The media store's albums: one album "LP" with its art file. */
    public static class Albums extends ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            if (args[0].equals("LP")) cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void grantAccess() {
        // Lists this app's NotificationListener as enabled, which gives the tile session access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
    }

    @Test
    public void noPlayerShowsPlaceholderAndEveryTapOpensSettings() {
        MusicPanelLayout panel = panel();
        assertEquals(app.getString(R.string.st_tilte_music), text(panel, R.id.txt_music_title));
        // With no player chosen, each of the five views opens MusicPlayerSettings. The tile starts
        // it from an application context, so the intent needs FLAG_ACTIVITY_NEW_TASK. Each tap
        // also dismisses the panel once, and no media broadcast is sent.
        int[] ids = {R.id.music_back, R.id.music_play, R.id.music_forward, R.id.txt_music_title, R.id.btn_music_settings};
        for (int id : ids) {
            panel.findViewById(id).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(MusicPlayerSettings.class.getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        assertEquals(ids.length, dismissed);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // Built from code with the context alone, the tile still takes a touch.
        assertTrue(new MusicPanelLayout(app).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void withAccessFollowsPlayerSessionAndControlsIt() throws Exception {
        PreferenceStore.getInstance().setMusicPlayer(JSON);
        grantAccess();
        // Resolves the notification-listener service declared for this package, checking that it
        // is NotificationListener protected by the bind permission.
        ResolveInfo listener = app.getPackageManager().resolveService(
                new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
        assertEquals(NotificationListener.class.getName(), listener.serviceInfo.name);
        assertEquals(android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE, listener.serviceInfo.permission);
        MusicPanelLayout panel = panel();
        assertEquals("Player", text(panel, R.id.txt_music_title));

        // A session for PKG that is paused and has a title, an artist and 400x200 art. The tile
        // scales the art to 48x24, which keeps the 2:1 ratio at a width of 48.
        MediaSession session = new MediaSession(app, "test");
        MediaController controller = new MediaController(app, session.getSessionToken());
        ShadowMediaController shadow = shadowOf(controller);
        shadow.setPackageName(PKG);
        shadow.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build());
        shadow.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band")
                .putBitmap(MediaMetadata.METADATA_KEY_ART, Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888))
                .build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        settle();

        assertEquals("Song", text(panel, R.id.txt_music_title));
        assertEquals("Band", text(panel, R.id.txt_music_subtitle));
        assertEquals(48, art(panel).getWidth());
        assertEquals(24, art(panel).getHeight());

        // With access, each button maps to a transport-control action (previous, play, next), and
        // no broadcast goes out.
        ShadowTransportControls transport = Shadow.extract(controller.getTransportControls());
        int[] ids = {R.id.music_back, R.id.music_play, R.id.music_forward};
        long[] actions = {PlaybackState.ACTION_SKIP_TO_PREVIOUS, PlaybackState.ACTION_PLAY, PlaybackState.ACTION_SKIP_TO_NEXT};
        for (int i = 0; i < 3; i++) {
            panel.findViewById(ids[i]).performClick();
            assertEquals(actions[i], transport.getLastPerformedAction());
        }
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // Players report their state often: two updates in a row still leave the pause symbol.
        PlaybackState playing = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build();
        // isPlaying() is false while the pause bars are drawn, as they are for a playing session.
        shadow.executeOnPlaybackStateChanged(playing);
        shadow.executeOnPlaybackStateChanged(playing);
        settle();
        assertFalse(((PlayPauseView) panel.findViewById(R.id.music_play)).isPlaying());
        // No art in the metadata: ArtLoadTask reads the album's art from the media store.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers Albums under the "media" authority, so the media-store album query reaches it.
        Robolectric.setupContentProvider(Albums.class, "media");
        // A 96x96 PNG written to a temp file. Once loaded, it is expected at 48x48.
        File file = File.createTempFile("art", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Albums.path = file.getPath();
        shadow.executeOnMetadataChanged(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Next song")
                .putString(MediaMetadata.METADATA_KEY_ALBUM, "LP").build());
        // The art is loaded off the main thread, so the loop polls up to 300 rounds of 10 ms plus
        // a settle until the height reaches 48.
        for (int i = 0; i < 300 && art(panel).getHeight() != 48; i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals("Next song", text(panel, R.id.txt_music_title));
        assertEquals(48, art(panel).getWidth());
        assertEquals(48, art(panel).getHeight());

        // With a player known, a title tap launches PKG and dismisses the panel; the earlier
        // control taps did not dismiss it.
        panel.findViewById(R.id.txt_music_title).performClick();
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, dismissed);
    }

    @Test
    public void sessionWithoutStateYetIsFollowedAndAPlayingOneShowsPauseBars() {
        PreferenceStore.getInstance().setMusicPlayer(JSON);
        grantAccess();
        MusicPanelLayout panel = panel();
        PlayPauseView button = panel.findViewById(R.id.music_play);
        MediaSessionManager manager = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        // A session for PKG with no state or metadata yet, so the tile has to bind to it before
        // anything arrives.
        MediaController controller = new MediaController(app, new MediaSession(app, "test").getSessionToken());
        ShadowMediaController shadow = shadowOf(controller);
        shadow.setPackageName(PKG);
        shadowOf(manager).addController(controller);
        settle();

        // The player sets its first state and track only after the tile bound its session.
        shadow.executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        // The state and the track arrive only through callbacks, so they show only if the tile
        // registered on the session.
        shadow.executeOnMetadataChanged(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build());
        settle();
        assertEquals("Song", text(panel, R.id.txt_music_title));
        assertFalse(button.isPlaying());

        // Another app starts a session: the tile looks again and keeps the pause bars.
        MediaController other = new MediaController(app, new MediaSession(app, "other").getSessionToken());
        // Adding another package's session changes the session list; the tile looks again but
        // stays on PKG's playing session.
        shadowOf(other).setPackageName("com.example.other");
        shadowOf(manager).addController(other);
        settle();
        assertFalse(button.isPlaying());
    }

    @Test
    public void afterChoosingAnotherPlayerTheOldSessionNoLongerDrivesTheTile() {
        PreferenceStore.getInstance().setMusicPlayer(JSON);
        grantAccess();
        // The playing PKG session exists before the tile is built and attached, so the tile binds
        // to it at once.
        MediaController controller = new MediaController(app, new MediaSession(app, "test").getSessionToken());
        ShadowMediaController shadow = shadowOf(controller);
        shadow.setPackageName(PKG);
        shadow.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(controller);
        MusicPanelLayout panel = panel();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(panel);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.other", icon);
        // The new choice has no name key. Changing it while attached switches the title to
        // "Other", and shown records the button state after the switch.
        PreferenceStore.getInstance().setMusicPlayer("{\"app\":\"Other\",\"pkg\":\"com.example.other\"}");
        settle();
        assertEquals("Other", text(panel, R.id.txt_music_title));
        PlayPauseView button = panel.findViewById(R.id.music_play);
        boolean shown = button.isPlaying();

        // The old player changes its track and pauses: the tile shows neither.
        shadow.executeOnMetadataChanged(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Old song").build());
        // Updates from the old session must change neither the title nor the button.
        shadow.executeOnPlaybackStateChanged(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1f).build());
        settle();
        assertEquals("Other", text(panel, R.id.txt_music_title));
        assertEquals(shown, button.isPlaying());
    }

    @Test
    public void withoutAccessSendsMediaButtonsAndFollowsPlayerBroadcasts() {
        PreferenceStore.getInstance().setMusicPlayer(JSON);
        MusicPanelLayout panel = panel();
        assertEquals("Player", text(panel, R.id.txt_music_title));
        assertSame(icon, ((ImageView) panel.findViewById(R.id.btn_music_settings)).getDrawable());

        // Without access, the tile reads track, artist and playing from the player's metachanged
        // broadcast; playing true gives the pause bars.
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("track", "Song").putExtra("artist", "Band").putExtra("playing", true));
        settle();
        assertEquals("Song", text(panel, R.id.txt_music_title));
        assertEquals("Band", text(panel, R.id.txt_music_subtitle));
        assertFalse(((PlayPauseView) panel.findViewById(R.id.music_play)).isPlaying());

        // Clears earlier broadcasts so that only the three button taps are counted.
        shadowOf(app).clearBroadcastIntents();
        panel.findViewById(R.id.music_back).performClick();
        panel.findViewById(R.id.music_play).performClick();
        panel.findViewById(R.id.music_forward).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int[] keys = {KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT};
        assertEquals(3, sent.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(i).getAction());
            // Each tap sends ACTION_MEDIA_BUTTON to PKG only, carrying previous, play/pause or
            // next as its key event.
            assertEquals(PKG, sent.get(i).getPackage());
            assertEquals(keys[i], ((KeyEvent) sent.get(i).getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
        }
        // Three seconds after the play tap the button follows the audio manager: nothing plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the delay, the button shows the play symbol again, because the audio manager
        // reports nothing playing.
        assertTrue(((PlayPauseView) panel.findViewById(R.id.music_play)).isPlaying());
    }

    /**
     * Counts registered MusicBroadcastReceiver instances, to show whether the tile's receiver is
     * registered.
     */
    private int musicReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof MusicBroadcastReceiver) count++;
        }
        return count;
    }

    @Test
    public void aDetachedTileLetsGoOfThePlayerAndFollowsItAgainOnceAttached() {
        PreferenceStore.getInstance().setMusicPlayer(JSON);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without access: one receiver while attached, none while detached.
        MusicPanelLayout panel = panel();
        // Attaching registers one receiver and detaching removes it. Reattaching registers it
        // again, and the broadcast sent then updates the title.
        activity.setContentView(panel);
        assertEquals(1, musicReceivers());
        activity.setContentView(new View(activity));
        assertEquals(0, musicReceivers());
        activity.setContentView(panel);
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song"));
        settle();
        assertEquals(1, musicReceivers());
        assertEquals("Song", text(panel, R.id.txt_music_title));

        // With access: the session listener and the session callback go with the view too.
        activity.setContentView(new View(activity));
        // Access is granted before a new tile is built and attached, so this tile takes the
        // session path.
        grantAccess();
        panel = panel();
        activity.setContentView(panel);
        MediaSessionManager manager = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        MediaController controller = new MediaController(app, new MediaSession(app, "test").getSessionToken());
        shadowOf(controller).setPackageName(PKG);
        shadowOf(manager).addController(controller);
        settle();
        // Exactly one callback while attached and none once detached. While detached, the tile
        // ignores new metadata and new sessions, so the title stays "Player".
        assertEquals(1, shadowOf(controller).getCallbacks().size());
        activity.setContentView(new View(activity));
        assertTrue(shadowOf(controller).getCallbacks().isEmpty());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").build());
        MediaController other = new MediaController(app, new MediaSession(app, "other").getSessionToken());
        shadowOf(other).setPackageName("com.example.other");
        shadowOf(manager).addController(other);
        settle();
        assertEquals("Player", text(panel, R.id.txt_music_title));
        activity.setContentView(panel);
        settle();
        // Reattaching re-reads the session's current metadata and registers a single callback
        // again.
        assertEquals("Song", text(panel, R.id.txt_music_title));
        assertEquals(1, shadowOf(controller).getCallbacks().size());
    }

    @Test
    public void changingTheChoiceRefreshesTheAttachedTile() {
        // The tile is attached before any player is chosen. Storing the choice while it is
        // attached refreshes its title and icon once the main looper runs.
        MusicPanelLayout panel = panel();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(panel);
        PreferenceStore.getInstance().setMusicPlayer(JSON);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Player", text(panel, R.id.txt_music_title));
        assertSame(icon, ((ImageView) panel.findViewById(R.id.btn_music_settings)).getDrawable());
    }
}
