/*
 * Checks the volume-lock service end to end through the Phone helper, which opens the main screen,
 * taps lock buttons, and then starts and registers the ServiceClass instance the screen asked for.
 * Tests read the service's foreground notification by inflating its remote views. Other tests
 * close the screen and feed outside volume changes through the settings observer to see which
 * streams the service puts back. Music at 5 and ring at 3 are set before each test, so shown and
 * restored levels can be checked against known numbers.
 */
package com.pelvaro.VolumeControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	/**
	 * A new Phone is built in every setUp, so each test starts with a service that has been
	 * created but not started.
	 */
	Phone phone;
	Application app;
	AudioManager audio;

	@Before
	public void setUp() {
		phone = new Phone();
		app = phone.app;
		audio = phone.audio;
		// These are the baseline levels: the notification test expects "5/15" and "3/7" from them,
		// and the headset test expects music to fall back to 5.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
	}

	/**
	 * Takes the notification posted under id 2, the id the service uses for its foreground
	 * notification, and inflates its content remote views. Phone.icon and Phone.text can then read
	 * its images and text; the FrameLayout only serves as the parent for inflation.
	 */
	View notificationView() {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(2);
		return n.contentView.apply(app, new FrameLayout(app));
	}

	@Test
	public void firstLockStartsAndBindsTheServiceAndLastUnlockStopsAndUnbindsIt() {
		MainActivity main = phone.locksFromMainScreen(R.id.imagebutton_media).get();
		assertEquals(R.drawable.ic_lock_1, shadowOf(main.mImageMedia.getDrawable()).getCreatedFromResId());
		assertTrue(main.mBound);
		assertSame(phone.service.get(), main.mService);
		assertEquals(2, shadowOf(phone.service.get()).getLastForegroundNotificationId());
		main.findViewById(R.id.imagebutton_alarm).performClick();
		assertEquals(R.drawable.ic_alarm_lock1, Phone.icon(notificationView(), R.id.widget_img_alarm));
		main.findViewById(R.id.imagebutton_media).performClick();
		assertEquals(R.drawable.ic_lock_open, shadowOf(main.mImageMedia.getDrawable()).getCreatedFromResId());
		// Alarm is still locked, so unlocking media leaves the service running.
		assertEquals(null, shadowOf(app).getNextStoppedService());
		main.findViewById(R.id.imagebutton_alarm).performClick();
		// Unlocking the last lock stops the service and releases the binding, leaving exactly one
		// unbound connection.
		assertEquals(ServiceClass.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(main.mBound);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void notificationShowsLocksLevelsAndMode() {
		phone.locksFromMainScreen(R.id.imagebutton_media, R.id.imagebutton_ring);
		Notification foreground = shadowOf(phone.service.get()).getLastForegroundNotification();
		assertTrue((foreground.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		View noti = notificationView();
		assertEquals(R.drawable.ic_media_lock1, Phone.icon(noti, R.id.widget_img_media));
		assertEquals(R.drawable.ic_ring_n_lock1, Phone.icon(noti, R.id.widget_img_ring));
		assertEquals(R.drawable.ic_alarm, Phone.icon(noti, R.id.widget_img_alarm));
		assertEquals(R.drawable.ic_voicecall, Phone.icon(noti, R.id.widget_img_voicecall));
		assertEquals(R.drawable.ic_notification, Phone.icon(noti, R.id.widget_img_notification));
		assertEquals(R.drawable.ic_system_p, Phone.icon(noti, R.id.widget_img_system));
		assertEquals("5/15", Phone.text(noti, R.id.widget_count_media));
		assertEquals("3/7", Phone.text(noti, R.id.widget_count_ring));
		// No ringer mode is set in setUp, so the mode row reports Normal.
		assertEquals(R.drawable.ic_normal, Phone.icon(noti, R.id.widget_img_mode));
		assertEquals("Normal", Phone.text(noti, R.id.widget_mode_text));
	}

	@Test
	public void afterTheMainScreenClosesLockedStreamsArePutBack() {
		ActivityController<MainActivity> controller = phone.locksFromMainScreen(R.id.imagebutton_media);
		// Moving the slider while media is locked changes the level to hold: later the service
		// restores 8, not the starting 5.
		controller.get().mSliderMedia.setProgress(8);
		controller.pause().stop().destroy();
		phone.outsideChange(AudioManager.STREAM_MUSIC, 12);
		phone.outsideChange(AudioManager.STREAM_RING, 6);
		// Music is locked and pulled back to 8; ring is not locked and keeps the outside value 6.
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void lockedModeIsPutBackAndHoldsTheRingLockUntilNormalIsChosen() {
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Silent is set first, so the mode lock captures silent as the mode to hold.
		ActivityController<MainActivity> controller = phone.locksFromMainScreen(R.id.img_mode_lock);
		MainActivity main = controller.get();
		main.findViewById(R.id.imagebutton_ring).performClick();
		assertEquals(R.drawable.ic_lock_1, shadowOf(main.mImageRing.getDrawable()).getCreatedFromResId());
		controller.pause().stop().destroy();
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		phone.outsideChange(AudioManager.STREAM_RING, 3);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// A new main screen reads the stored locks: mode and system show as locked, while media
		// stays open.
		main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.ic_lock_1, shadowOf(main.ibtnModeLock.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_lock_1, shadowOf(main.mImageSystem.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_lock_open, shadowOf(main.mImageMedia.getDrawable()).getCreatedFromResId());
		// Choosing Normal on the screen sets the mode and releases the ring lock, after which ring
		// can be locked again.
		main.findViewById(R.id.img_normal).performClick();
		assertEquals(R.drawable.ic_lock_open, shadowOf(main.mImageRing.getDrawable()).getCreatedFromResId());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		main.findViewById(R.id.imagebutton_ring).performClick();
		assertEquals(R.drawable.ic_lock_1, shadowOf(main.mImageRing.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void withAHeadsetTheModeIconIsHiddenAndHeadsetApplyUsesTheHeadsetLocks() {
		audio.setWiredHeadsetOn(true);
		// With a wired headset and HeadsetApply off, media locks as usual and the notification
		// hides its mode icon.
		ActivityController<MainActivity> controller = phone.locksFromMainScreen(R.id.imagebutton_media);
		View noti = notificationView();
		assertEquals(View.GONE, noti.findViewById(R.id.widget_img_mode).getVisibility());
		assertEquals(R.drawable.ic_media_lock1, Phone.icon(noti, R.id.widget_img_media));
		controller.pause().stop().destroy();
		phone.outsideChange(AudioManager.STREAM_MUSIC, 12);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// commit writes synchronously, so the next main screen reads HeadsetApply as true.
		app.getSharedPreferences("MyPrefsFile", Application.MODE_PRIVATE).edit().putBoolean("HeadsetApply", true).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Tapping the alarm lock redraws the notification. Under the headset setting the earlier
		// media lock no longer shows, and music keeps the outside 12.
		controller.get().findViewById(R.id.imagebutton_alarm).performClick();
		assertEquals(R.drawable.ic_media, Phone.icon(notificationView(), R.id.widget_img_media));
		controller.pause().stop().destroy();
		phone.outsideChange(AudioManager.STREAM_MUSIC, 12);
		assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void notificationClickOpensTheMainScreenThroughTheReturnSlot() {
		phone.locksFromMainScreen(R.id.imagebutton_media);
		// Clicking the inflated view fires its pending intent, which Robolectric records as an
		// activity start.
		notificationView().performClick();
		Intent click = shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationReturnSlot.class.getName(), click.getComponent().getClassName());
		assertEquals("volume", click.getStringExtra("DO"));
		// The return slot forwards to MainActivity and is already finishing once setup is done.
		NotificationReturnSlot slot = Robolectric.buildActivity(NotificationReturnSlot.class, click).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(slot).getNextStartedActivity().getComponent().getClassName());
		assertTrue(slot.isFinishing());
	}
}
