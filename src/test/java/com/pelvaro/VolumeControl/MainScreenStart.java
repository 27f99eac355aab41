package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app as Android does (its launcher activity, through the launch intent) and prints the main screen.
@RunWith(RobolectricTestRunner.class)
public class MainScreenStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + app.getPackageName() + ": " + launcher.getSimpleName() + " (application " + app.getClass().getSimpleName() + ")");
		System.out.println("Media        " + main.mtxtMedia.getText() + (main.mSliderMedia.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Ring         " + main.mtxtRing.getText() + (main.mSliderRing.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Alarm        " + main.mtxtAlarm.getText() + (main.mSliderAlarm.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Notification " + main.mtxtNotification.getText() + (main.mSliderNotification.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("System       " + main.mtxtSystem.getText() + (main.mSliderSystem.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Voice call   " + main.mtxtVoiceCall.getText() + (main.mSliderVoiceCall.isEnabled() ? "  enabled" : "  disabled"));
		int mode = main.audioManager.getRingerMode();
		System.out.println("Ringer mode  " + (mode == AudioManager.RINGER_MODE_NORMAL ? "normal" : mode == AudioManager.RINGER_MODE_SILENT ? "silent" : "vibrate"));
		System.out.println("Ad banner    " + (main.findViewById(R.id.adlayout).getVisibility() == android.view.View.VISIBLE ? "shown" : "hidden"));
	}
}
