/*
 * Home-screen widget provider that shows six audio stream volumes, the ringer mode and a lock icon
 * for each stream. Each update, and any other broadcast, ends in updateAppWidget. That method
 * reads levels and ringer mode from AudioManager into static fields, writes them as "current /
 * max" text and progress arcs, and picks lock icons from the flags held by MyApplication. Which
 * set of lock flags it uses depends on whether a wired headset is plugged in and whether the
 * headset settings are applied. Tapping the widget opens MainActivity.
 */
package com.SyriTor.VolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidget extends AppWidgetProvider {
	/****** Member Variables ****/
	static Context mContext;

	ServiceClass mService;
	boolean mBound = false;

	/**
	 * Ringer mode stored as 0 normal, 1 silent, 2 vibrate by updateAppWidget; static, so it is
	 * shared by every provider instance.
	 */
	static int nMode;
	/**
	 * Static maximum and current levels for each stream, overwritten on every refresh, so they
	 * hold the values from the last widget update rather than live ones.
	 */
	static int nMaxMedia;
	static int nCurrentMedia;
	static int nMaxRing;
	static int nCurrentRing;
	static int nMaxAlarm;
	static int nCurrentAlarm;
	static int nMaxSystem;
	static int nCurrentSystem;
	static int nMaxVoicecall;
	static int nCurrentVoicecall;
	static int nMaxNotification;
	static int nCurrentNotification;

	static boolean bHeadSet = false;

	static MyApplication myApp;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] appWidgetIds) {
		// Each id gets its own fresh RemoteViews carrying the tap action and then the full state,
		// so every widget's view is rebuilt from scratch rather than patched.
		final int N = appWidgetIds.length;

		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			// Create an Intent to launch MainActivity
			Intent intent = new Intent(context, MainActivity.class);
			// With request code 0 and FLAG_CANCEL_CURRENT, any matching PendingIntent made earlier
			// is cancelled and replaced by this one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			// Get the layout for the App Widget and attach an on-click listener
			// to the button
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			views.setOnClickPendingIntent(R.id.widget_layout_id, pendingIntent);

			// Reads the current volumes and lock flags into the views and pushes the finished
			// views to the widget manager for this id.
			updateAppWidget(context, appWidgetManager, appWidgetId, views);
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		System.out.println("------------------ AppWidget onReceive --------------------");

		// Every broadcast this receiver gets, whatever its action, leads to a refresh of all
		// placed instances. Ids are looked up by component instead of being taken from the intent,
		// so broadcasts without widget ids still update every widget.
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
		ComponentName thisWidget = new ComponentName(context.getApplicationContext(), AppWidget.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		// When no widget is placed, the lookup gives an empty array and nothing is redrawn.
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			this.onUpdate(context, appWidgetManager, appWidgetIds);
		}
	}

	/**
	 * Needs a Context whose application object is MyApplication, since the lock flags come from a
	 * cast of getApplicationContext(). The caller supplies views that already carry the tap
	 * intent.
	 */
	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
								int appWidgetId, RemoteViews views) {
		mContext = context;

		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Update all value
		nMaxMedia = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Each stream's maximum and current level are read as a pair; levels run from 0 up to that
		// stream's maximum, for example media at 9 with maximum 15.
		nCurrentMedia = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		nMaxRing = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		nCurrentRing = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		nMaxAlarm = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		nCurrentAlarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		nMaxNotification = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		nCurrentNotification = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		nMaxSystem = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		nCurrentSystem = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		nMaxVoicecall = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		nCurrentVoicecall = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

		// A ringer mode that matches none of the three branches leaves nMode at its value from the
		// previous refresh, or at the static default 0 (normal) on the first one.
		if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ) {
			nMode = 0;
		}
		else if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ) {
			nMode = 1;
		}
		else if( audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE ) {
			nMode = 2;
		}

		// Set a current value
		views.setTextViewText(R.id.widget_count_ring, nCurrentRing + " / " + nMaxRing);
		// Each label reads current over maximum, so a ring level of 5 with maximum 7 shows as "5 /
		// 7".
		views.setTextViewText(R.id.widget_count_media, nCurrentMedia + " / " + nMaxMedia);
		views.setTextViewText(R.id.widget_count_alarm, nCurrentAlarm + " / " + nMaxAlarm);
		views.setTextViewText(R.id.widget_count_voicecall, nCurrentVoicecall + " / " + nMaxVoicecall);
		views.setTextViewText(R.id.widget_count_notification, nCurrentNotification + " / " + nMaxNotification);
		views.setTextViewText(R.id.widget_count_system, nCurrentSystem + " / " + nMaxSystem);

		// Set a circular progress bar's value
		views.setProgressBar(R.id.circularProgressbar_ring, nMaxRing, nCurrentRing, false);
		// Arcs are determinate with the stream maximum as full range, so the same 5 of 7 fills
		// five sevenths of the ring arc.
		views.setProgressBar(R.id.circularProgressbar_media, nMaxMedia, nCurrentMedia, false);
		views.setProgressBar(R.id.circularProgressbar_alarm, nMaxAlarm, nCurrentAlarm, false);
		views.setProgressBar(R.id.circularProgressbar_voicecall, nMaxVoicecall, nCurrentVoicecall, false);
		views.setProgressBar(R.id.circularProgressbar_notification, nMaxNotification, nCurrentNotification, false);
		views.setProgressBar(R.id.circularProgressbar_system, nMaxSystem, nCurrentSystem, false);

		// set a lock image
		MyApplication myApp = (MyApplication) context.getApplicationContext();
		// Three cases choose the icons. A headset plugged in with headset settings applied uses
		// the _Headset lock flags and hides the ringer-mode icon. A headset without those
		// settings, or no headset at all, uses the normal lock flags and shows the mode icon and
		// text. Only a wired headset counts here.
		if (audioManager.isWiredHeadsetOn()) {
			// bHeadSet_Apply is a public MyApplication field read on each refresh, so a change to
			// it shows on the widget only at the next update.
			if( myApp.bHeadSet_Apply ) {
				// A true flag selects the _lock1 variant of the stream's icon; false selects the
				// plain one.
				if (myApp.getStateLockRing_Headset()) {
					views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
				}
				if (myApp.getStateLockMedia_Headset()) {
					views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);
				}
				if (myApp.getStateLockAlarm_Headset()) {
					views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);
				}
				if (myApp.getStateLockVoiceCall_Headset()) {
					views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
				}
				if (myApp.getStateLockNotification_Headset()) {
					views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
				}
				if (myApp.getStateLockSystem_Headset()) {
					views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
				}

				// bell icon gone(hidden)
				views.setViewVisibility(R.id.widget_img_mode, View.GONE);
			}
			else {
				// Same icon choice as with no headset, because the headset settings are not in
				// force.
				if (myApp.getStateLockRing()) {
					views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
				}
				if (myApp.getStateLockMedia()) {
					views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);
				}
				if (myApp.getStateLockAlarm()) {
					views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);
				}
				if (myApp.getStateLockVoiceCall()) {
					views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
				}
				if (myApp.getStateLockNotification()) {
					views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
				}
				if (myApp.getStateLockSystem()) {
					views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				} else {
					views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
				}

				views.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);
				// Icon and label follow nMode as read above: 0 normal, 1 silent, 2 vibrate.
				if (nMode == 0) {
					views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_normal);
					views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.normal_text));
				} else if (nMode == 1) {
					views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_silent);
					views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.silent_text));
				} else if (nMode == 2) {
					views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_vibrate);
					views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.vibrate_text));
				}
			}
		}
		else {
			// No wired headset: the normal lock flags apply whatever bHeadSet_Apply holds.
			if (myApp.getStateLockRing()) {
				views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
			} else {
				views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
			}
			if (myApp.getStateLockMedia()) {
				views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
			} else {
				views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);
			}
			if (myApp.getStateLockAlarm()) {
				views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
			} else {
				views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);
			}
			if (myApp.getStateLockVoiceCall()) {
				views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
			} else {
				views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
			}
			if (myApp.getStateLockNotification()) {
				views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
			} else {
				views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
			}
			if (myApp.getStateLockSystem()) {
				views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
			} else {
				views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
			}

			views.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);
			if (nMode == 0) {
				views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_normal);
				views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.normal_text));
			} else if (nMode == 1) {
				views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_silent);
				views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.silent_text));
			} else if (nMode == 2) {
				views.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_vibrate);
				views.setTextViewText(R.id.widget_mode_text, context.getString(R.string.vibrate_text));
			}
		}

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
