/*
 * Robolectric tests that drive the volume app through a shared Phone helper. They cover the
 * home-screen widget's levels, lock icons and ringer mode, and its refresh when the main screen
 * pauses or a broadcast reaches it. They also cover the widget service's notification text and
 * logs, and the settings observer that puts levels back. Tests idle the main looper after a pause
 * or broadcast so posted updates run before the views are read.
 */
package com.pelvaro.VolumeControl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	Phone phone;
	AudioManager audio;
	ShadowAppWidgetManager widgets;

	@Before
	public void setUp() {
		phone = new Phone();
		audio = phone.audio;
		// These starting levels feed the assertions: media 5 shows as "5 / 15" and alarm 2 as "2 /
		// 7" in the widget, and the observer test expects media to return to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		// The shadow lets a test create widgets and read their inflated views without a launcher.
		widgets = shadowOf(AppWidgetManager.getInstance(phone.app));
	}

	@Test
	public void widgetShowsLevelsLocksAndModeAndRefreshesWhenTheMainScreenPauses() {
		ActivityController<MainActivity> main = phone.locksFromMainScreen(R.id.imagebutton_media, R.id.imagebutton_system);
		int id = widgets.createWidget(AppWidget.class, R.layout.widget_layout);
		View widget = widgets.getViewFor(id);
		assertEquals("5 / 15", Phone.text(widget, R.id.widget_count_media));
		assertEquals("2 / 7", Phone.text(widget, R.id.widget_count_alarm));
		assertEquals(R.drawable.ic_media_lock1, Phone.icon(widget, R.id.widget_img_media));
		assertEquals(R.drawable.ic_system_p_lock1, Phone.icon(widget, R.id.widget_img_system));
		assertEquals(R.drawable.ic_ring_n, Phone.icon(widget, R.id.widget_img_ring));
		assertEquals(R.drawable.ic_alarm, Phone.icon(widget, R.id.widget_img_alarm));
		assertEquals(R.drawable.ic_voicecall, Phone.icon(widget, R.id.widget_img_voicecall));
		assertEquals(R.drawable.ic_notification, Phone.icon(widget, R.id.widget_img_notification));
		assertEquals(R.drawable.ic_normal, Phone.icon(widget, R.id.widget_img_mode));
		assertEquals("Normal", Phone.text(widget, R.id.widget_mode_text));

		// These changes happen on the open main screen; the widget is checked again only after
		// pause and idle, which is the refresh under test.
		main.get().mSliderAlarm.setProgress(6);
		main.get().findViewById(R.id.img_vibrate).performClick();
		main.pause();
		shadowOf(Looper.getMainLooper()).idle();
		widget = widgets.getViewFor(id);
		assertEquals("6 / 7", Phone.text(widget, R.id.widget_count_alarm));
		assertEquals(R.drawable.ic_vibrate, Phone.icon(widget, R.id.widget_img_mode));
		assertEquals("Vibrate", Phone.text(widget, R.id.widget_mode_text));

		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// An explicit intent with an arbitrary action addressed to AppWidget still makes it
		// redraw, so the silent mode set straight on AudioManager shows up.
		phone.app.sendBroadcast(new Intent("any").setClass(phone.app, AppWidget.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.ic_silent, Phone.icon(widget, R.id.widget_img_mode));
		assertEquals("Silent", Phone.text(widget, R.id.widget_mode_text));

		// A click on the widget's root view is expected to start MainActivity.
		widget.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withAHeadsetTheWidgetShowsThePhoneLocksOrWithHeadsetApplyHidesTheModeAndShowsTheHeadsetLocks() {
		// With a headset plugged in, the widget first keeps showing the phone's media lock and
		// mode. Once HeadsetApply is stored, it hides the mode and shows the unlocked media icon,
		// since no headset lock was set.
		audio.setWiredHeadsetOn(true);
		View widget = widgets.getViewFor(widgets.createWidget(AppWidget.class, R.layout.widget_layout));
		phone.locksFromMainScreen(R.id.imagebutton_media).pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_img_mode).getVisibility());
		assertEquals(R.drawable.ic_media_lock1, Phone.icon(widget, R.id.widget_img_media));
		// commit writes at once, so the main screen built on the next line already reads the flag.
		phone.app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("HeadsetApply", true).commit();
		Robolectric.buildActivity(MainActivity.class).setup().pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, widget.findViewById(R.id.widget_img_mode).getVisibility());
		assertEquals(R.drawable.ic_media, Phone.icon(widget, R.id.widget_img_media));
	}

	@Test
	public void widgetServiceLogsOutsideChangesToLockedStreamsAndListsTheLocks() {
		ServiceController<WidgetServiceClass> controller = Robolectric.buildService(WidgetServiceClass.class).create().startCommand(0, 1);
		WidgetServiceClass service = controller.get();
		// With no locks the text is only "Locked :". Each lock is appended with ", " in a fixed
		// order (Ring, Media, Alarm, Voice Call, Notification, System), whatever the click order,
		// as the final assertion shows with alarm locked first.
		assertEquals("Locked :", service.SetNotification());
		phone.locksFromMainScreen(R.id.imagebutton_alarm).pause().stop().destroy();
		assertEquals("Locked : Alarm", service.SetNotification());
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Locked : Alarm", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(6614, shadowOf(service).getLastForegroundNotificationId());
		phone.service.destroy(); // the phone ends the lock service, which would put the level back first
		ShadowLog.clear();
		// Only the locked alarm change is logged: both entries read old level 2 and new level 7,
		// and the unlocked music change to 9 adds none.
		phone.outsideChange(AudioManager.STREAM_ALARM, 7);
		phone.outsideChange(AudioManager.STREAM_MUSIC, 9);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Widgetlog")) {
			assertEquals("STREAM_ALARM ====2===7", item.msg);
		}
		assertEquals(2, ShadowLog.getLogsForTag("Widgetlog").size());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		for (int button : new int[] {R.id.imagebutton_ring, R.id.imagebutton_media, R.id.imagebutton_voicecall,
				R.id.imagebutton_notification, R.id.imagebutton_system}) {
			main.get().findViewById(button).performClick();
		}
		assertEquals("Locked : Ring, Media, Alarm, Voice Call, Notification, System", service.SetNotification());
	}

	@Test
	public void settingsObserverPutsLevelsBackUnlessTheMainScreenIsOpen() {
		SettingsContentObserver observer = new SettingsContentObserver(phone.app, new Handler(Looper.getMainLooper()));
		phone.app.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
		// With no main screen open, the observer undoes both outside changes: music 11 goes back
		// to 5 and voice call 4 back to 0.
		phone.outsideChange(AudioManager.STREAM_MUSIC, 11);
		phone.outsideChange(AudioManager.STREAM_VOICE_CALL, 4);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// SetPreviousVolume takes the current levels as the ones to restore, so media 7 becomes
		// the new baseline and a change to 1 is undone back to 7.
		observer.SetPreviousVolume();
		phone.outsideChange(AudioManager.STREAM_MUSIC, 1);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// While a main screen exists, outside changes stick (13 stays). After it is destroyed,
		// restoring resumes to the recorded 7.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		phone.outsideChange(AudioManager.STREAM_MUSIC, 13);
		assertEquals(13, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		main.pause().stop().destroy();
		phone.outsideChange(AudioManager.STREAM_MUSIC, 2);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
