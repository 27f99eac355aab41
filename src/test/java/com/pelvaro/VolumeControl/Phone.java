package com.pelvaro.VolumeControl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

// The phone's part that Robolectric does not do by itself (NOTES.md): starting and binding the lock service,
// listing it as running, and telling settings observers about a volume change made from outside.
class Phone {
	final Application app = RuntimeEnvironment.getApplication();
	final AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
	/**
	 * One service instance is created up front and answers both binds and start commands, so tests
	 * inspect the object the activity talks to.
	 */
	final ServiceController<ServiceClass> service = Robolectric.buildService(ServiceClass.class).create();

	Phone() {
		// Any bind to ServiceClass gets this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceClass.class), service.get().onBind(null));
	}

	void startsTheRequestedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ServiceClass.class.getName(), started.getComponent().getClassName());
		// Robolectric records a start without running it, so the recorded intent is delivered here
		// with flags 0 and start id 1.
		service.withIntent(started).startCommand(0, 1);
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = started.getComponent();
		// Lists the service as running, so any check through ActivityManager finds it.
		shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		// Runs posted main-thread work, such as connection callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void outsideChange(int stream, int level) {
		audio.setStreamVolume(stream, level, 0);
		// Only the music volume uri is notified, whatever stream changed. The tests rely on this
		// one notification to make the service re-apply its locks.
		app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// taps lock buttons on a new main screen, then starts the lock service that the app asks for
	ActivityController<MainActivity> locksFromMainScreen(int... buttons) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		for (int button : buttons) {
			controller.get().findViewById(button).performClick();
		}
		// Fails unless the taps made the app ask for ServiceClass.
		startsTheRequestedService();
		return controller;
	}

	static int icon(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
