/*
 * Opens the Setting screen through the main screen's settings button, so it receives the same
 * intent the app sends. Before that, setUp fixes default ringtone and alarm tones as file URIs the
 * player can open. Tests check the shown tone names, picking new defaults through the ringtone
 * picker, the vibrate-while-ringing switch, the rate dialog, and the more-apps, share and back
 * buttons.
 */
package com.pelvaro.VolumeControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * This is the app's store page, expected both as the rate dialog's view target and at the end
	 * of the share text.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.pelvaro.VolumeControl";
	Application app;
	Setting setting;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the phone's part: default tones that the media player can open
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// No notification tone is set, so its row shows "None".
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, Uri.parse("file:///system/media/Bell.ogg"));
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM, Uri.parse("file:///system/media/Rooster.ogg"));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.main_btn_setting).performClick();
		setting = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	String shown(int id) {
		return ((TextView) setting.findViewById(id)).getText().toString();
	}

	int checkIcon() {
		return shadowOf(((ImageView) setting.findViewById(R.id.setting_vibrator_check)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheNamesInsideTheParenthesesOfTheCurrentTones() {
		assertEquals("Bell.ogg", shown(R.id.setting_ring_description));
		assertEquals("None", shown(R.id.setting_noti_description));
		assertEquals("Rooster.ogg", shown(R.id.setting_alarm_description));
		assertEquals(R.drawable.btn_custom_check_off, checkIcon());
		// strPaser returns the text between parentheses: "Default (Bell)" gives "Bell", and "Bell"
		// with no parentheses gives an empty string.
		assertEquals("", setting.strPaser("Bell"));
		assertEquals("Bell", setting.strPaser("Default (Bell)"));
	}

	/**
	 * Runs three picker rounds on one row. A cancel and an OK without a picked URI must leave both
	 * the default tone and the shown name unchanged. An OK with a URI sets the default and shows
	 * its last path segment, for example Ring2.ogg.
	 */
	void pick(int row, int type, Uri tone, int shownId) {
		Uri before = RingtoneManager.getActualDefaultRingtoneUri(setting, type);
		String shownBefore = shown(shownId);
		setting.findViewById(row).performClick();
		Intent picker = shadowOf(setting).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		shadowOf(setting).receiveResult(picker, Activity.RESULT_CANCELED, null);
		setting.findViewById(row).performClick();
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(setting, type));
		assertEquals(shownBefore, shown(shownId));
		setting.findViewById(row).performClick();
		shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(setting, type));
		assertEquals(tone.getLastPathSegment(), shown(shownId));
	}

	@Test
	public void pickedTonesBecomeTheDefaultsAndAreShown() {
		pick(R.id.r_layout_setting_ring, RingtoneManager.TYPE_RINGTONE, Uri.parse("file:///system/media/Ring2.ogg"), R.id.setting_ring_description);
		pick(R.id.r_layout_setting_noti, RingtoneManager.TYPE_NOTIFICATION, Uri.parse("file:///system/media/Ding.ogg"), R.id.setting_noti_description);
		pick(R.id.r_layout_setting_alarm, RingtoneManager.TYPE_ALARM, Uri.parse("file:///system/media/Wake.ogg"), R.id.setting_alarm_description);
	}

	@Test
	public void vibrateRowFlipsTheSettingAndItsCheck() throws Exception {
		setting.findViewById(R.id.r_layout_setting_vibrator).performClick();
		// Each tap flips the system value vibrate_when_ringing, first to 1 and then back to 0, and
		// the check icon follows it.
		assertEquals(1, Settings.System.getInt(app.getContentResolver(), "vibrate_when_ringing"));
		assertEquals(R.drawable.btn_custom_check_on, checkIcon());
		setting.findViewById(R.id.r_layout_setting_vibrator).performClick();
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), "vibrate_when_ringing"));
		assertEquals(R.drawable.btn_custom_check_off, checkIcon());
	}

	@Test
	public void rateDialogOpensTheStorePageOrCloses() {
		// The star shows the rate dialog. Its OK button just closes it without starting anything,
		// and the other button opens the store page before closing.
		setting.findViewById(R.id.setting_star).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.ratestar_text), ((TextView) dialog.findViewById(R.id.dlg_text)).getText().toString());
		dialog.findViewById(R.id.dlg_okbutton).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(setting).getNextStartedActivity());
		setting.findViewById(R.id.setting_star).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dlg_anybutton).performClick();
		Intent store = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreAppsShareAndBack() {
		setting.findViewById(R.id.setting_more_app).performClick();
		Intent more = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More apps opens the developer's store listing, and only the prefix is checked.
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
		setting.findViewById(R.id.setting_share).performClick();
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that wraps an ACTION_SEND intent whose text is share_text
		// followed by the store page.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.getString(R.string.share_text) + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
		setting.findViewById(R.id.setting_btn_back).performClick();
		assertTrue(setting.isFinishing());
	}
}
