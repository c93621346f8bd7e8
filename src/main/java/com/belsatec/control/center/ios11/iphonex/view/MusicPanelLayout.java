/*
 * Shows the control center's music tile: the chosen player's name, icon and track details, a
 * play/pause button, back and forward buttons, and taps that open the player or the player picker.
 * The chosen player comes from PreferenceStore as a JSON string and is read again whenever that
 * preference changes. Track data arrives through MediaSessionManager when this app's notification
 * listener is enabled on Lollipop or later, and through a broadcast receiver for player broadcasts
 * otherwise. Attach and detach register and release these listeners and the preference listener as
 * a pair. Each time the tile becomes visible, the button is set again from AudioManager.
 */
package com.belsatec.control.center.ios11.iphonex.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belsatec.control.center.ios11.iphonex.R;
import com.belsatec.control.center.ios11.iphonex.util.AppUtils;
import com.belsatec.control.center.ios11.iphonex.util.Logger;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceListener;
import com.belsatec.control.center.ios11.iphonex.util.PreferenceStore;
import com.belsatec.control.center.ios11.iphonex.main.MusicPlayerSettings;
import com.belsatec.control.center.ios11.iphonex.main.NotificationListener;
import com.belsatec.control.center.ios11.iphonex.main.model.ItemInfo;

import java.util.List;

import org.json.JSONObject;

public class MusicPanelLayout extends RelativeLayoutClickAnimation
		implements View.OnClickListener, PreferenceListener {

	Context context;

	Handler handler = new UiHandler(this, (byte) 0);

	private AudioManager audioManager;
	
	/**
	 * Singleton that holds the chosen player as JSON. refreshMusicInfo reads it, and this view
	 * watches it under key_music_player while attached.
	 */
	private PreferenceStore infoManager;

	/**
	 * One listener shared by the back, forward and play/pause buttons.
	 */
	private ButtonClickListener clickListener = new ButtonClickListener(this);

	/**
	 * Told onPanelDismissed after this tile starts another activity; may be null, so every use
	 * checks first.
	 */
	private PanelListener panelListener;

	/**
	 * Shows the player's app icon until track artwork replaces it; tapping it goes through onClick
	 * like the two text views.
	 */
	ImageViewClickAnimation albumArt;

	PlayPauseView playPauseView;

	TextView titleView;
	TextView artistView;

	private MediaSessionManager sessionManager;
	/**
	 * Raw list filled by registerSessionListener from getActiveSessions; refreshActiveController
	 * casts each element to MediaController.
	 */
	List activeControllers;
	/**
	 * Created once in refreshActiveController and reused, so the same object can be unregistered
	 * from one controller and registered on another.
	 */
	private MediaController.Callback controllerCallback;
	private MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;

	/**
	 * Session bound to the chosen player. It stays set when a later lookup finds no match, and
	 * only onPreferenceChanged clears it.
	 */
	MediaController controller;

	/**
	 * Package that onClick launches. It is first taken from the stored player, then replaced by
	 * the bound controller's package.
	 */
	private String currentPackage;

	/**
	 * label holds the player's display name, value its package and tag the stored name field; an
	 * empty value means no player is chosen.
	 */
	ItemInfo musicInfo = new ItemInfo();

	private BroadcastReceiver receiver = new MusicBroadcastReceiver(this);
	/**
	 * True between registerReceiver and unregisterReceiver, so neither call runs twice.
	 */
	private boolean receiverRegistered;

	private Resources resources;

	public MusicPanelLayout(Context context) {
		super(context);
		initPanel(context);
	}

	public MusicPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPanel(context);
	}

	public MusicPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPanel(context);
	}

	/**
	 * Shared by all three constructors. It inflates the layout, wires the listeners, sets the
	 * button from current audio activity, picks the session path or the broadcast fallback, and
	 * loads the stored player.
	 */
	private void initPanel(Context context) {

		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.music_panel, this);

		resources = getResources();

		infoManager = PreferenceStore.getInstance();
		
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		((ImageViewClickAnimation) findViewById(R.id.music_back))
				.setOnClickListener(clickListener);
		((ImageViewClickAnimation) findViewById(R.id.music_forward))
				.setOnClickListener(clickListener);
		playPauseView = (PlayPauseView) findViewById(R.id.music_play);
		playPauseView.setOnClickListener(clickListener);

		isMusicActive();

		// The flag is true when no music is playing, the same convention onVisibilityChanged uses;
		// there is no animation on first display.
		playPauseView.setPlaying(!isMusicActive(), false);

		titleView = (TextView) findViewById(R.id.txt_music_title);
		titleView.setOnClickListener(this);
		// Horizontal scrolling keeps long text on one line, and the selected state is what a
		// marquee ellipsize needs before it scrolls.
		titleView.setHorizontallyScrolling(true);
		titleView.setSelected(true);
		
		artistView = (TextView) findViewById(R.id.txt_music_subtitle);
		artistView.setOnClickListener(this);
		artistView.setHorizontallyScrolling(true);
		artistView.setSelected(true);
		
		albumArt = (ImageViewClickAnimation) findViewById(R.id.btn_music_settings);
		albumArt.setOnClickListener(this);

		// The session path needs both this app's notification listener enabled and API 21 or
		// later; failing either, the broadcast receiver is used.
		if (isNotificationListenerEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			registerSessionListener();
		else
			registerMediaReceiver();

		// Runs after registration so the stored player's package is known. The refresh looks up
		// that package's session again; the receiver stays registered once.
		refreshMusicInfo();

	}

	/**
	 * False when the audio service was unavailable at setup.
	 */
	final boolean isMusicActive() {
		return audioManager != null && audioManager.isMusicActive();
	}

	/**
	 * Starts the player picker as a new task, because the context may not be an activity, then
	 * asks the panel to close.
	 */
	final void openMusicSettings() {

		Intent intent = new Intent(context, MusicPlayerSettings.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (panelListener != null)
			panelListener.onPanelDismissed();

	}

	// Sends a media key press to the selected player.
	final void sendMediaKey(int keyCode) {
		// Each call sends one ACTION_DOWN event, and setPackage limits delivery to the package in
		// musicInfo.value.
		Context ctx = getContext();
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		intent.setPackage(musicInfo.value);
		ctx.sendBroadcast(intent);
	}

	/**
	 * Reads the stored JSON keys app, pkg and name into musicInfo, sets the title and icon, then
	 * registers for that player's updates. An empty string resets to no player and the default
	 * title. getApplicationIcon throws for a package that is not installed; that and any other
	 * error are swallowed and skip the remaining steps, so tag and registration may keep old
	 * values.
	 */
	private void refreshMusicInfo() {

		String playerJson = infoManager.getMusicPlayer();

		// Cleared on every refresh so a previous player's artist text does not linger.
		artistView.setText("");

		if (!"".equals(playerJson)) {
			try {
				JSONObject json = new JSONObject(playerJson);
				musicInfo.label = json.optString("app");
				if (titleView != null)
					titleView.setText(musicInfo.label);

				musicInfo.value = json.optString("pkg");

				// Gives onClick a target before any session is found.
				currentPackage = musicInfo.value;

				if (albumArt != null)
					albumArt.setImageDrawable(context.getPackageManager()
							.getApplicationIcon(musicInfo.value));

				musicInfo.tag = json.optString("name");

				// Repeated calls don't stack listeners: the session path removes its old listener
				// first, and the receiver path returns when it is already registered.
				if (isNotificationListenerEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					registerSessionListener();
				else
					registerMediaReceiver();

			} catch (Throwable e) {
				e.getMessage();

			}
		} else {

			// An empty value makes onClick open the player picker.
			musicInfo.value = "";
			if (titleView != null)
				titleView.setText(context.getString(R.string.st_tilte_music));
		}
	}

	/**
	 * Below Android 6 permissions are granted at install, so only newer versions check at runtime.
	 */
	final boolean hasReadStoragePermission() {

		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						|| ActivityCompat.checkSelfPermission(getContext(),
								android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
								PackageManager.PERMISSION_GRANTED);

	}

	/**
	 * Pushes a session's metadata into the tile. Title and artist replace the current text only
	 * when non-empty. Artwork comes from the album art URI first, else from the embedded bitmap
	 * scaled to the panel image size. ArtLoadTask starts only when neither exists and read-storage
	 * permission is held, with artist, album and title in that order. Null metadata, an older
	 * platform or any thrown error returns without starting it.
	 */
	void updateMetadata(MediaMetadata mediaMetadata) {

		String title, artist, album;

		try {

			if (mediaMetadata == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
				return;

			title = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
			artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
			album = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM);

			String albumArtUri = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);

			if (title != null && !title.isEmpty())
				titleView.setText(title);

			if (artist != null && !artist.isEmpty())
				artistView.setText(artist);

			if (albumArtUri != null && !albumArtUri.isEmpty()) {
				Uri uri = Uri.parse(albumArtUri);
				albumArt.setImageURI(uri);
				return;
			}

			Bitmap bitmap = mediaMetadata
					.getBitmap(MediaMetadata.METADATA_KEY_ART);

			if (bitmap != null) {
				albumArt.setImageBitmap(AppUtils.scaleBitmap(bitmap,
						resources.getDimensionPixelSize(R.dimen.panel_faves_grid_image_size)));
				return;
			}

		} catch (Throwable e) {
			e.getMessage();
			return;
		}

		// No artwork in the metadata: load it in the background.
		if (hasReadStoragePermission())
			new ArtLoadTask(this, this, (byte) 0).execute(artist,
					album, title);

	}

	// Fallback for players that broadcast their state when notification access is not granted.
	private void registerMediaReceiver() {

		// Registered once; a second registration would deliver each broadcast twice.
		if (receiverRegistered)
			return;
		// Actions are matched exactly, so each player's broadcast name has to be listed to be
		// received.
		IntentFilter filter = new IntentFilter();

		filter.addAction(
				"com.android.music.metachanged");
		filter.addAction(
				"com.android.music.playstatechanged");
		filter.addAction(
				"com.android.music.playbackcomplete");
		filter.addAction(
				"com.android.music.queuechanged");
		filter.addAction(
				"com.htc.music.playstatechanged");
		filter.addAction(
				"com.htc.music.playbackcomplete");
		filter.addAction(
				"com.htc.music.metachanged");
		filter.addAction(
				"com.miui.player.playstatechanged");
		filter.addAction(
				"com.miui.player.playbackcomplete");
		filter.addAction(
				"com.miui.player.metachanged");
		filter.addAction(
				"com.rdio.android.metachanged");
		filter.addAction(
				"com.rdio.android.playstatechanged");
		filter.addAction(
				"com.rhapsody.playstatechanged");
		filter.addAction(
				"com.rhapsody.metachanged");
		filter.addAction(
				"com.tbig.playerpro.metachanged");
		filter.addAction(
				"com.tbig.playerpro.playstatechanged");
		filter.addAction(
				"com.tbig.playerprotrial.metachanged");
		filter.addAction(
				"com.tbig.playerprotrial.playstatechanged");
		filter.addAction(
				"com.samsung.sec.android.AppInfo.playstatechanged");
		filter.addAction(
				"com.samsung.sec.android.AppInfo.playbackcomplete");
		filter.addAction(
				"com.samsung.sec.android.AppInfo.metachanged");
		filter.addAction(
				"com.sec.android.app.music.playstatechanged");
		filter.addAction(
				"com.sec.android.app.music.playbackcomplete");
		filter.addAction("com.sec.android.app.music.metachanged");
		filter.addAction(
				"com.samsung.music.metachanged");
		filter.addAction(
				"com.samsung.music.playbackcomplete");
		filter.addAction(
				"com.samsung.music.playstatechanged");
		filter.addAction("com.samsung.sec.metachanged");
		filter.addAction("com.samsung.sec.playbackcomplete");
		filter.addAction("com.samsung.sec.playstatechanged");
		filter.addAction(
				"com.samsung.sec.android.metachanged");
		filter.addAction(
				"com.samsung.sec.android.playbackcomplete");
		filter.addAction(
				"com.samsung.sec.android.playstatechanged");
		filter.addAction(
				"com.samsung.AppInfo.metachanged");
		filter.addAction(
				"com.samsung.AppInfo.playstatechanged");
		filter.addAction(
				"com.samsung.AppInfo.playbackcomplete");
		filter.addAction(
				"com.jrtstudio.AnotherMusicPlayer.metachanged");
		filter.addAction(
				"com.jrtstudio.AnotherMusicPlayer.playstatechanged");
		filter.addAction(
				"com.jrtstudio.music.metachanged");
		filter.addAction(
				"com.jrtstudio.music.playstatechanged");
		filter.addAction(
				"com.doubleTwist.androidPlayer.metachanged");
		filter.addAction(
				"com.doubleTwist.androidPlayer.playstatechanged");
		filter.addAction(
				"com.pandora.android.metachanged");
		filter.addAction(
				"com.pandora.android.playstatechanged");
		filter.addAction(
				"com.nullsoft.winamp.playstatechanged");
		filter.addAction(
				"com.nullsoft.winamp.metachanged");
		filter.addAction(
				"com.e8tracks.playstatechanged");
		filter.addAction(
				"com.e8tracks.metachanged");
		filter.addAction(
				"com.jetappfactory.jetaudio.playstatechanged");
		filter.addAction(
				"com.jetappfactory.jetaudio.metachanged");
		filter.addAction(
				"com.jetappfactory.jetaudioplus.playstatechanged");
		filter.addAction(
				"com.jetappfactory.jetaudioplus.metachanged");
		filter.addAction("com.soundcloud.android.playstatechanged");
		filter.addAction("com.soundcloud.android.metachanged");
		filter.addAction("com.apple.android.music.playstatechanged");
		filter.addAction("com.apple.android.music.metachanged");
		filter.addAction("com.spotify.music.playbackstatechanged");
		filter.addAction("com.spotify.music.metachanged");
		filter.addAction("fm.last.android.metachanged");
		filter.addAction("com.amazon.mp3.metachanged");
		filter.addAction("com.andrew.apollo.metachanged");
		filter.addAction("com.real.IMP.playstatechanged");
		filter.addAction("com.real.IMP.playbackcomplete");
		filter.addAction("com.real.IMP.metachanged");
		filter.addAction(
				"com.sonyericsson.music.metachanged");
		filter.addAction(
				"com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
		filter.addAction(
				"com.sonyericsson.music.TRACK_COMPLETED");
		filter.addAction(
				"com.sonyericsson.music.playbackcomplete");
		filter.addAction(
				"com.sonyericsson.music.playstatechanged");
		filter.addAction(
				"com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
		filter.addAction(
				"com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
		filter.addAction("com.amazon.mp3.playstatechanged");
		filter.addAction("com.maxmpz.audioplayer.playstatechanged");
		filter.addAction("fm.last.android.metachanged");
		filter.addAction("fm.last.android.playbackpaused");
		filter.addAction("fm.last.android.playbackcomplete");
		filter.addAction("com.adam.aslfms.notify.playstatechanged");
		filter.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");

		// Registered on the stored context, so onDetachedFromWindow unregisters on that same
		// context.
		context.registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	/**
	 * The system only hands out active sessions to an enabled notification listener component such
	 * as this one. After listing the sessions, it picks the chosen player's session.
	 */
	private void registerSessionListener() {

		// Also called when the view becomes visible, so the previous listener is removed first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			sessionManager = (MediaSessionManager) context
					.getSystemService(Context.MEDIA_SESSION_SERVICE);
			if (sessionsListener != null)
				sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);

			ComponentName componentName = new ComponentName(context,
					NotificationListener.class);
			sessionsListener = new SessionsChangedListener(this);
			sessionManager.addOnActiveSessionsChangedListener(
					sessionsListener, componentName);
			// A snapshot of the sessions at this moment; later changes are delivered to
			// sessionsListener.
			activeControllers = sessionManager
					.getActiveSessions(componentName);
			
			activeControllers.size();
			refreshActiveController();
		}
	}
	
	/**
	 * Checks whether any enabled notification listener belongs to this package. The secure setting
	 * is a colon-separated list of flattened component names. For example, "a.b/.L:this.pkg/x.Y"
	 * splits into two entries, and the second matches on the package alone. An empty setting or
	 * any error gives false.
	 */
	private boolean isNotificationListenerEnabled() {

		try {
			
			String pkgName = context.getPackageName();
			
			final String flat = Settings.Secure.getString(context.getContentResolver(),
					"enabled_notification_listeners");
			if (!TextUtils.isEmpty(flat)) {
				final String[] names = flat.split(":");
				for (int i = 0; i < names.length; i++) {
					final ComponentName cn = ComponentName.unflattenFromString(names[i]);
					if (cn != null) {
						if (TextUtils.equals(pkgName, cn.getPackageName())) {
							return true;
						}
					}
				}
			}
			
			return false;
		} catch (Throwable e) {
			e.getMessage();
		}
		return false;
	}

	/**
	 * Binds controller to the chosen player's active session and shows its current metadata;
	 * errors are swallowed and leave the tile as it was.
	 */
	@SuppressLint("NewApi")
	void refreshActiveController() {
		try {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				if (controllerCallback == null)
					controllerCallback = new ControllerCallback(this);

				// The first session whose package equals the chosen player wins. A playing session
				// shows the pause bars (flag false, as elsewhere); any other state leaves the button.
				for (Object item : activeControllers) {

					MediaController mediaController = (MediaController) item;
					if (mediaController.getPackageName().equals(musicInfo.value)) {
						controller = mediaController;

						if (mediaController.getPlaybackState() != null
								&& mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {

							playPauseView.setPlaying(false, false);
						}
						break;
					}

				}



				// Unregistering before registering keeps the callback from being added twice when
				// the same controller is bound again. A controller kept from an earlier lookup is
				// reattached here too.
				if (controller != null) {

					controller.unregisterCallback(controllerCallback);

					// From here on, taps launch the package that owns the bound session.
					currentPackage = controller.getPackageName();

					updateMetadata(controller.getMetadata());
					controller.registerCallback(controllerCallback);
				}

			}

		} catch (Throwable e) {
			e.getMessage();
		}
	}

	@Override
	public void onPreferenceChanged() {

		Logger.log("music player change");
		// Cleared before the refresh, so the session lookup binds to the new player instead of
		// keeping the old controller, whose callback is removed so it no longer drives the tile.
		if (controller != null)
			controller.unregisterCallback(controllerCallback);
		controller = null;
		refreshMusicInfo();
	}

	/**
	 * Shared by the title, artist and icon views. With no player chosen it opens the picker;
	 * otherwise it launches currentPackage as a new task and closes the panel.
	 * getLaunchIntentForPackage returns null for a package without a launcher activity, and the
	 * resulting exception is caught, so the tap then does nothing.
	 */
	@Override
	public void onClick(View v) {
		try {

			if (musicInfo.value == null || "".equals(musicInfo.value)) {
				openMusicSettings();
				return;
			}

			if (currentPackage == null)
				currentPackage = musicInfo.value;

			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(currentPackage);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			if (panelListener != null)
				panelListener.onPanelDismissed();

		} catch (Throwable e) {
			e.getMessage();
		}

	}

	public final void setPanelListener(PanelListener panelListener) {
		this.panelListener = panelListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The stored player is watched only while attached; onDetachedFromWindow removes the
		// listener again.
		PreferenceStore.getInstance()
				.addListener("key_music_player", this);

		// Registers again what onDetachedFromWindow released.
		if (isNotificationListenerEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			registerSessionListener();
		else
			registerMediaReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases what onAttachedToWindow set up. controller itself is kept, so the next attach,
		// through registerSessionListener and refreshActiveController, registers the callback on
		// it again.
		super.onDetachedFromWindow();

		PreferenceStore.getInstance().removeListener("key_music_player");

		// The player listeners hold this view, so they go with it.
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		if (sessionsListener != null) {
			sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
			sessionsListener = null;
		}
		if (controller != null)
			controller.unregisterCallback(controllerCallback);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Each time the tile is shown, the button is set again from AudioManager without
		// animation, because the broadcast path has no session callback to keep it current. The
		// session listener is set up again only while no controller is bound.
		if (visibility == View.VISIBLE) {
			boolean notActive = !isMusicActive();

			if (playPauseView != null)
				playPauseView.setPlaying(notActive, false);
			
			if (isNotificationListenerEnabled() && controller == null)
				registerSessionListener();
		}
	}
}
