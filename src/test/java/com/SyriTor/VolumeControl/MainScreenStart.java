/*
 * Prints one line per stream with its "level/max" text and whether its slider is enabled, then the
 * ringer mode, the mode lock state and the banner state. It asserts nothing, so it works as a
 * readable start-up report rather than a check.
 */
package com.SyriTor.VolumeControl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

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
		// The launcher activity comes from the manifest's launch intent, so the class started here
		// is whatever the manifest names.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// The cast to MainActivity fails if the launcher is some other activity.
		MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + app.getPackageName() + ": " + launcher.getSimpleName() + " (application " + app.getClass().getSimpleName() + ")");
		System.out.println("Media        " + main.mtxtMedia.getText() + (main.mSliderMedia.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Ring         " + main.mtxtRing.getText() + (main.mSliderRing.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Alarm        " + main.mtxtAlarm.getText() + (main.mSliderAlarm.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Notification " + main.mtxtNotification.getText() + (main.mSliderNotification.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("System       " + main.mtxtSystem.getText() + (main.mSliderSystem.isEnabled() ? "  enabled" : "  disabled"));
		System.out.println("Voice call   " + main.mtxtVoiceCall.getText() + (main.mSliderVoiceCall.isEnabled() ? "  enabled" : "  disabled"));
		// The ringer mode is read from which mode button carries the blue outline: normal first,
		// then silent, and vibrate by elimination.
		int chosen = R.drawable.custom_btn_arsenic_alp_circle_outline_blue;
		System.out.println("Ringer mode  " + (shadowOf(main.ibtnNormal.getBackground()).getCreatedFromResId() == chosen ? "normal"
				: shadowOf(main.ibtnSilent.getBackground()).getCreatedFromResId() == chosen ? "silent" : "vibrate")
				+ ", mode lock " + (main.ibtnModeLock.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("Ad banner    " + (main.findViewById(R.id.adlayout).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
	}
}
