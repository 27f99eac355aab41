/*
 * Home-screen widget provider that shows the current and maximum level of six audio streams, the
 * ringer mode, and a lock or plain icon per stream. Any broadcast reaching onReceive refreshes
 * every placed instance through onUpdate. onUpdate builds a fresh RemoteViews per widget id, with
 * a tap that opens MainActivity, and hands it to updateAppWidget. updateAppWidget reads
 * AudioManager into static fields shared by all instances and overwritten on each call. It then
 * picks icons from lock flags held in MyApplication: the headset set when a wired headset is on
 * and MyApplication.bHeadSet_Apply is true, otherwise the normal set.
 */
package com.pelvaro.VolumeControl;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.RemoteViews;

public class AppWidget extends AppWidgetProvider {

    /**
     * Static, so it holds whichever context was passed to the most recent updateAppWidget call,
     * for every instance.
     */
    static Context mContext;
    static boolean bHeadSet = false;

    ServiceClass mService;
    boolean mBound = false;

    static MyApplication myApp;

    /**
     * Ringer mode code set in updateAppWidget: 0 normal, 1 silent, 2 vibrate. It keeps its
     * previous value if the ringer mode matches none of these.
     */
    static int nMode;

    /**
     * Static snapshot of each stream's current and maximum volume, overwritten on each
     * updateAppWidget call, so it reflects the widget id drawn last.
     */
    static int nCurrentMedia;
    static int nMaxMedia;
    static int nCurrentRing;
    static int nMaxRing;
    static int nCurrentAlarm;
    static int nMaxAlarm;
    static int nCurrentNotification;
    static int nMaxNotification;
    static int nCurrentSystem;
    static int nMaxSystem;
    static int nCurrentVoicecall;
    static int nMaxVoicecall;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        final int N = appWidgetIds.length;
        // All ids get identical content, because the readings come from the device and not from
        // the id.
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];

            // Request code 0 with FLAG_CANCEL_CURRENT means each pass cancels the previous
            // PendingIntent for this same intent and makes a new one. All instances therefore
            // share one current tap action that opens MainActivity.
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // A fresh RemoteViews each pass, so the widget shows only what this pass and
            // updateAppWidget set on it.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            views.setOnClickPendingIntent(R.id.widget_layout_id, pendingIntent);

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
    public void onReceive(Context context, Intent intent){
        // The superclass dispatches the standard widget actions first. The code below then
        // refreshes all instances whatever the intent's action.
        super.onReceive(context, intent);

        System.out.println("------------------ AppWidget onReceive --------------------");

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName thisWidget = new ComponentName(context.getApplicationContext(), AppWidget.class);

        // Looks up the ids of every placed instance of this provider. With none placed, the guard
        // skips the refresh.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // update the widget
            onUpdate(context, appWidgetManager, appWidgetIds);
        }

    }

    /**
     * Fills the given views for one widget id and pushes them to the manager. Each stream's label
     * reads "current / max": a ring level of 5 with a maximum of 7 shows "5 / 7". The rest of the
     * method only chooses icons and the mode display.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RemoteViews views) {

        mContext = context;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        nMaxMedia = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        nCurrentMedia = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        nMaxRing = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        nCurrentRing = am.getStreamVolume(AudioManager.STREAM_RING);
        nMaxAlarm = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        nCurrentAlarm = am.getStreamVolume(AudioManager.STREAM_ALARM);
        nMaxNotification = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        nCurrentNotification = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        nMaxSystem = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        nCurrentSystem = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        nMaxVoicecall = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        nCurrentVoicecall = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        // Maps the ringer mode to the small code used by the mode branches below. Each else-if
        // queries AudioManager again.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            nMode = 0;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            nMode = 1;
        } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            nMode = 2;
        }

        views.setTextViewText(R.id.widget_count_ring, nCurrentRing + " / " + nMaxRing);
        views.setTextViewText(R.id.widget_count_media, nCurrentMedia + " / " + nMaxMedia);
        views.setTextViewText(R.id.widget_count_alarm, nCurrentAlarm + " / " + nMaxAlarm);
        views.setTextViewText(R.id.widget_count_voicecall, nCurrentVoicecall + " / " + nMaxVoicecall);
        views.setTextViewText(R.id.widget_count_notification, nCurrentNotification + " / " + nMaxNotification);
        views.setTextViewText(R.id.widget_count_system, nCurrentSystem + " / " + nMaxSystem);

        // Requires the app's Application class to be MyApplication; any other class makes this
        // cast throw ClassCastException. The local variable hides the static myApp field.
        MyApplication myApp = (MyApplication)context.getApplicationContext();


        // Three cases: a wired headset with headset settings applied, a wired headset without
        // them, and no wired headset. The last two render identically.
        if (am.isWiredHeadsetOn()) {
            if(myApp.bHeadSet_Apply) {
                // In the headset case every stream icon follows the _Headset lock flags, which are
                // kept separately from the normal ones.
                if (myApp.getStateLockRing_Headset())
                    views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);

                if (myApp.getStateLockMedia_Headset())
                    views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);

                if (myApp.getStateLockAlarm_Headset())
                    views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);

                if (myApp.getStateLockVoiceCall_Headset())
                    views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);

                if (myApp.getStateLockNotification_Headset())
                    views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);

                if (myApp.getStateLockSystem_Headset())
                    views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);

                // The mode icon is hidden while headset settings apply, and widget_mode_text is
                // not set in this branch.
                views.setViewVisibility(R.id.widget_img_mode, View.GONE);
            }
            else {
                // A headset is plugged in but headset settings are off, so the normal lock flags
                // decide the icons, just as with no headset.
                if(myApp.getStateLockRing())
                    views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);

                if(myApp.getStateLockMedia())
                    views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);

                if(myApp.getStateLockAlarm())
                    views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);

                if(myApp.getStateLockVoiceCall())
                    views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);

                if(myApp.getStateLockNotification())
                    views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);

                if(myApp.getStateLockSystem())
                    views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
                else
                    views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);

                // Shown explicitly so the mode icon is visible on every path except the
                // headset-applied one.
                views.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);

                // nMode is only ever 0, 1 or 2, with a static default of 0, so exactly one of
                // these branches sets the mode icon and text.
                if(nMode == 0) {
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
        } else {
            // No wired headset: the normal lock flags alone pick each icon, a "lock1" drawable
            // when locked and the plain one otherwise.
            if(myApp.getStateLockRing())
                views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);
            else
                views.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);

            if(myApp.getStateLockMedia())
                views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
            else
                views.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);

            if(myApp.getStateLockAlarm())
                views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
            else
                views.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);

            if(myApp.getStateLockVoiceCall())
                views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
            else
                views.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);

            if(myApp.getStateLockNotification())
                views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
            else
                views.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);

            if(myApp.getStateLockSystem())
                views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
            else
                views.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);

            views.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);

            // Same mode display as the headset-not-applied case, driven by the nMode just read.
            if(nMode == 0) {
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
