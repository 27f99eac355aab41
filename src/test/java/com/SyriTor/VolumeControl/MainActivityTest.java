/*
 * Robolectric tests of the main screen on its own, without the lock service. Each test sets stream
 * levels, the ringer mode or MyPrefsFile values before building MainActivity. It then checks the
 * sliders and their "level/max" texts, the levels written back to the streams, and the values
 * saved on pause. Other tests cover the ringer mode buttons, the ring tone preview, volume key and
 * back handling, skins and the ad banner. setUp gives every MediaPlayer data source a 1000 ms
 * duration and no preparation delay so the preview can start at once.
 */
package com.SyriTor.VolumeControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Application app;
	AudioManager audio;
	/**
	 * The same preferences file the app reads; values put here before the activity is built act as
	 * saved levels.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		prefs = app.getSharedPreferences("MyPrefsFile", Application.MODE_PRIVATE);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Icons are compared by the resource id the drawable was created from, not by the drawable
	 * object itself.
	 */
	static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void showsThePhoneLevelsWhenNothingIsSaved() {
		// Each stream gets a different level so a mix-up between sliders would show. With nothing
		// saved, every slider reads the phone's level, media out of 15 and the others out of 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, 2, 0);
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("6/15", main.mtxtMedia.getText().toString());
		assertEquals(6, main.mSliderMedia.getProgress());
		assertEquals(15, main.mSliderMedia.getMax());
		assertEquals("3/7", main.mtxtRing.getText().toString());
		assertEquals(3, main.mSliderRing.getProgress());
		assertEquals("4/7", main.mtxtAlarm.getText().toString());
		assertEquals(4, main.mSliderAlarm.getProgress());
		assertEquals("5/7", main.mtxtNotification.getText().toString());
		assertEquals(5, main.mSliderNotification.getProgress());
		assertEquals("2/7", main.mtxtSystem.getText().toString());
		assertEquals(2, main.mSliderSystem.getProgress());
		assertEquals("1/7", main.mtxtVoiceCall.getText().toString());
		assertEquals(1, main.mSliderVoiceCall.getProgress());
	}

	@Test
	public void savedLevelsWinOverThePhoneAndAreAppliedOnResume() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
		// Saved media 11 and voice call 2 win over the phone's values, while alarm has no saved
		// value and keeps the phone's 4. Resuming also writes the saved values to the streams.
		prefs.edit().putInt("Media", 11).putInt("VoiceCall", 2).commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("11/15", main.mtxtMedia.getText().toString());
		assertEquals(11, main.mSliderMedia.getProgress());
		assertEquals("2/7", main.mtxtVoiceCall.getText().toString());
		assertEquals("4/7", main.mtxtAlarm.getText().toString());
		assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	}

	@Test
	public void sliderSetsItsStreamAndPauseSavesAllLevelsAndRefreshesTheWidget() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Each setProgress runs the slider listener, which writes the level to its stream and
		// updates the text at once.
		main.mSliderMedia.setProgress(9);
		main.mSliderRing.setProgress(5);
		main.mSliderAlarm.setProgress(6);
		main.mSliderNotification.setProgress(4);
		main.mSliderSystem.setProgress(3);
		main.mSliderVoiceCall.setProgress(2);
		assertEquals("9/15", main.mtxtMedia.getText().toString());
		assertEquals("5/7", main.mtxtRing.getText().toString());
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		// Pausing saves all six levels under their stream names and broadcasts a widget update to
		// AppWidget; the -1 default proves that each key was written.
		controller.pause();
		assertEquals(9, prefs.getInt("Media", -1));
		assertEquals(5, prefs.getInt("Ring", -1));
		assertEquals(6, prefs.getInt("Alarm", -1));
		assertEquals(4, prefs.getInt("Notification", -1));
		assertEquals(3, prefs.getInt("System", -1));
		assertEquals(2, prefs.getInt("VoiceCall", -1));
		Intent update = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(AppWidget.class.getName(), update.getComponent().getClassName());
		// Media is dropped to 1 behind the screen's back, and resume must write the saved 9 back.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		controller.resume();
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void soundButtonTogglesIconAndPrefAndPreviewPlaysOnlyWhenOn() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.ic_silent, resId(main.ibtnSound.getDrawable()));
		// Sound is off by default, shown by the silent icon, so dragging the ring slider creates
		// no preview player.
		drag(main.mSliderRing, 4);
		assertNull(main.mMP);
		// The sound button turns the preview on, switches the icon and saves true under Sound,
		// which a newly built screen reads back.
		main.findViewById(R.id.main_btn_sound).performClick();
		assertEquals(R.drawable.ic_normal, resId(main.ibtnSound.getDrawable()));
		assertTrue(prefs.getBoolean("Sound", false));
		main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.ic_normal, resId(main.ibtnSound.getDrawable()));
		SeekBar.OnSeekBarChangeListener ring = shadowOf(main.mSliderRing).getOnSeekBarChangeListener();
		// A full drag: while the touch lasts, the player plays the default ringtone, and ending
		// the touch drops it.
		ring.onStartTrackingTouch(main.mSliderRing);
		main.mSliderRing.setProgress(5);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.mMP).getState());
		assertEquals(DataSource.toDataSource(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString()), shadowOf(main.mMP).getDataSource());
		ring.onStopTrackingTouch(main.mSliderRing);
		assertNull(main.mMP);
		// a tone that can't be opened is not started: the player behaves as a phone's does in a wrong state
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// Opening the ringtone now throws IOException; the ring level must still change to 3 and
		// the player must stay IDLE instead of starting.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE).toString()), new IOException());
		drag(main.mSliderRing, 3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(main.mMP).getState());
		// A second tap turns the preview off and saves false.
		main.findViewById(R.id.main_btn_sound).performClick();
		assertEquals(R.drawable.ic_silent, resId(main.ibtnSound.getDrawable()));
		assertFalse(prefs.getBoolean("Sound", true));
	}

	/**
	 * Starts a touch and moves the slider but never ends the touch, so any player the preview
	 * started is left in place for inspection.
	 */
	static void drag(SeekBar bar, int progress) {
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(progress);
	}

	/**
	 * Only the chosen mode button gets the blue outline and the others white. Ring, notification
	 * and system sliders follow slidersEnabled, media stays enabled in every mode, and the mode
	 * lock button must have lockVisibility.
	 */
	void assertModeShown(MainActivity main, ImageView chosen, boolean slidersEnabled, int lockVisibility) {
		for (ImageView button : new ImageView[] {main.ibtnNormal, main.ibtnSilent, main.ibtnVibrate}) {
			assertEquals(button == chosen ? R.drawable.custom_btn_arsenic_alp_circle_outline_blue
					: R.drawable.custom_btn_arsenic_alp_circle_outline_white, resId(button.getBackground()));
		}
		assertEquals(slidersEnabled, main.mSliderRing.isEnabled());
		assertEquals(slidersEnabled, main.mSliderNotification.isEnabled());
		assertEquals(slidersEnabled, main.mSliderSystem.isEnabled());
		assertTrue(main.mSliderMedia.isEnabled());
		assertEquals(lockVisibility, main.ibtnModeLock.getVisibility());
	}

	@Test
	public void ringerModeButtonsSetTheModeAndTheScreen() {
		// In vibrate and silent, the three ringer-linked sliders are disabled and the mode lock is
		// shown; normal enables the sliders and hides the lock.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertModeShown(main, main.ibtnVibrate, false, View.VISIBLE);
		main.findViewById(R.id.img_normal).performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertModeShown(main, main.ibtnNormal, true, View.GONE);
		main.findViewById(R.id.img_silent).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertModeShown(main, main.ibtnSilent, false, View.VISIBLE);
		main.findViewById(R.id.img_vibrate).performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertModeShown(main, main.ibtnVibrate, false, View.VISIBLE);
	}

	@Test
	public void volumeKeysAreConsumedAndResyncTheSliders() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The ringer changes after the screen is built, so only the key handling can bring the
		// sliders in line. Both volume keys must be consumed and must re-read the mode.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(main.mSliderRing.isEnabled());
		assertFalse(main.mSliderNotification.isEnabled());
		assertFalse(main.mSliderSystem.isEnabled());
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(main.mSliderRing.isEnabled());
		assertTrue(main.mSliderNotification.isEnabled());
		assertTrue(main.mSliderSystem.isEnabled());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The first back press only shows the finish toast; a second press right away finishes the
		// screen.
		main.onBackPressed();
		assertEquals(app.getString(R.string.finish_text), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void settingsButtonOpensTheSettingsScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The settings button must start the Setting activity.
		main.findViewById(R.id.main_btn_setting).performClick();
		assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skinsRecolourTheScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Each skin sets fixed opaque colours on the top menu, the mode title and the main
		// background, checked here as exact ARGB values.
		main.setSkin(1);
		assertEquals(0xff000000, ((ColorDrawable) main.main_upmenu1.getBackground()).getColor());
		assertEquals(0xff4d6578, ((ColorDrawable) main.mode_title.getBackground()).getColor());
		assertEquals(0xff494b55, ((ColorDrawable) main.main.getBackground()).getColor());
		main.setSkin(2);
		assertEquals(0xff4d6578, ((ColorDrawable) main.main_upmenu1.getBackground()).getColor());
		assertEquals(0xff4d6578, ((ColorDrawable) main.mode_title.getBackground()).getColor());
		assertEquals(0xff000000, ((ColorDrawable) main.main.getBackground()).getColor());
	}

	@Test
	public void bannerIsHiddenWhenNoAdComes() {
		// The test environment delivers no ad, so the banner layout keeps its AdView child but
		// stays hidden.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		LinearLayout banner = main.findViewById(R.id.adlayout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.GONE, banner.getVisibility());
	}
}
