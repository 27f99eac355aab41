/*
 * Background service that takes a snapshot of six stream volumes on creation and watches all
 * system settings for changes. For each stream that MyApplication marks as locked and whose level
 * differs from the snapshot, it logs the old and new levels. It also builds text listing the
 * locked streams and shows it in a foreground notification that opens MainActivity. Bound clients
 * in the same process reach the instance through LocalBinder. The observer is registered in
 * onCreate and removed in onDestroy.
 */
package com.SyriTor.VolumeControl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

// 백그라운드 서비스
public class WidgetServiceClass extends Service 
{
	/**
	 * Registered in onCreate and unregistered in onDestroy; both calls must use this same
	 * reference.
	 */
	ContentObserver contentObserver = null;
	private NotificationManager nm = null;
	/**
	 * Returned by onBind for every bind request.
	 */
	private final IBinder mBinder = new LocalBinder(); 
	MyApplication myApp;
	
	/**
	 * Notification id passed to startForeground; reusing it replaces the same notification instead
	 * of adding another.
	 */
	int notiId = 6614;
	
	//init current sound volumes
    int previousVolume_MUSIC;
    int previousVolume_RING;
    int previousVolume_ALARM;
    int previousVolume_NOTIFICATION;
    int previousVolume_SYSTEM;
    int previousVolume_VOICECALL;
    
	Intent notificationIntent;
	PendingIntent pendingIntent;
	
	/**
	 * Created once in onCreate and refilled with text by SetNotification.
	 */
	Notification notification;
	
    SettingsContentObserver mSettingsContentObserver; 
    
    @Override
	public IBinder onBind(Intent intent) 
	{
		return mBinder;
	}
    
    @Override 
    public void onCreate() 
    {
    	super.onCreate();
    	
    	//실행될시 한번만 실행 중복실행 방지
    	Log.d("WidgetServiceClass", "onCreate() ========================================");
    	// The snapshot is taken first, so the observer registered below has a baseline to compare
    	// against.
    	SetPreviousVolume();
    	
    	myApp = (MyApplication)getApplicationContext();
    	notification = new Notification(R.drawable.icon_sound_lock1, getText(R.string.app_name), 0);
    	notificationIntent = new Intent(this, MainActivity.class);
    	// Tapping the notification starts MainActivity, using request code 0 and no flags.
    	pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
    	
    	// 시스템 설정 값 변화 체크
    	contentObserver = new ContentObserver(new Handler()) 
    	{
            @Override
            public void onChange(boolean selfChange)
            { 
            	super.onChange(selfChange);
            	// 메인화면에서 변화일 경우는 떄우기
            	if(!myApp.getStateMainActivity())
                {
            		AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    		        //current Volumes
    		        int currentVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    		        int currentVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
    		        int currentVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
    		        int currentVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    		        int currentVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
    		        int currentVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    		
    		        //delta Volumes
    		        int delta_MUSIC = previousVolume_MUSIC - currentVolume_MUSIC;
    		        int delta_RING = previousVolume_RING - currentVolume_RING;
    		        int delta_ALARM = previousVolume_ALARM - currentVolume_ALARM;
    		        int delta_NOTIFICATION = previousVolume_NOTIFICATION - currentVolume_NOTIFICATION;
    		        int delta_SYSTEM = previousVolume_SYSTEM - currentVolume_SYSTEM;
    		        int delta_VOICECALL = previousVolume_VOICECALL - currentVolume_VOICECALL;

    		        // Logs only when the stream is locked in MyApplication and has moved. The
    		        // level is not changed here and the snapshot is not updated, so later changes
    		        // keep being compared against the same baseline.
    		        if (myApp.getStateLockMedia() && delta_MUSIC != 0) {
    		            Log.d("Widgetlog", "STREAM_MUSIC ===="+previousVolume_MUSIC+"==="+currentVolume_MUSIC);
    		        }
    		
    		        if (myApp.getStateLockRing() && delta_RING != 0) {
    		        	Log.d("Widgetlog","STREAM_RING ===="+previousVolume_RING+"==="+currentVolume_RING);
    		        }
    		
    		        if (myApp.getStateLockAlarm() && delta_ALARM != 0) {
    		        	Log.d("Widgetlog","STREAM_ALARM ===="+previousVolume_ALARM+"==="+currentVolume_ALARM);
    		        }
    		
    		        if (myApp.getStateLockNotification() && delta_NOTIFICATION != 0) {
    		        	Log.d("Widgetlog","STREAM_NOTIFICATION ===="+previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
    		        }
    		
    		        if (myApp.getStateLockSystem() && delta_SYSTEM != 0) {
    		        	Log.d("Widgetlog","STREAM_SYSTEM ===="+previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
    		        }
    		
    		        if (myApp.getStateLockVoiceCall() && delta_VOICECALL != 0) {
    		        	Log.d("Widgetlog","STREAM_VOICE_CALL ===="+previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
    		        }
                }
            }
        };
        
        // Passing true also notifies for URIs below the settings root, so any system setting
        // change triggers the callback, not only volume changes.
        getApplicationContext().getContentResolver().registerContentObserver(
        Settings.System.CONTENT_URI, true, contentObserver);
    }
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
    	Log.d("Widgetlog", "onStart() ============================================");
    	super.onStart(intent,startId);
	}
    
    @Override
    public void onDestroy()
    {
    	Log.d("Widgetlog", "onDestroy() ================================================");
    	// Pairs with the registration in onCreate, so no callbacks reach this instance after
    	// destruction.
    	getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
    	super.onDestroy();
    }
    
    public void SetPreviousVolume()
    {
    	// Called from onCreate; calling it again makes the current levels the new baseline.
    	AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        
        //init current sound volumes
        previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }
    
    public String SetNotification()
    {
		// Builds the locked label followed by the names of the locked streams in the fixed order
		// ring, media, alarm, voice call, notification, system, with commas between names.
		// Example: with ring and alarm locked the text is the locked label, " :", then " ring,
		// alarm" in localized words; with none locked only the label and " :" remain.
		String strContext="";
		
		strContext = getText(R.string.locked)+" :";
		
		boolean bListed = false;
		// 조합
		if(myApp.getStateLockRing())
		{
			// bListed becomes true after the first name is added, so only later names get a
			// leading comma.
			if(bListed)
				strContext += ",";
			strContext += " "+getText(R.string.ring_text);
			bListed = true;
		}
		if(myApp.getStateLockMedia())
		{
			if(bListed)
				strContext += ",";
			strContext += " "+getText(R.string.media);
			bListed = true;
		}
		if(myApp.getStateLockAlarm())
		{
			if(bListed)
				strContext += ",";
			strContext += " "+getText(R.string.alarm_text);
			bListed = true;
		}
		if(myApp.getStateLockVoiceCall())
		{
			if(bListed)
				strContext += ",";
			strContext += " "+getText(R.string.voicecall_text);
			bListed = true;
		}
		if(myApp.getStateLockNotification())
		{
			if(bListed)
				strContext += ",";
			strContext += " "+getText(R.string.notification_text);
			bListed = true;
		}
		if(myApp.getStateLockSystem())
		{
			if(bListed)
				strContext += ",";
			// bListed is not updated here because system is the last entry and nothing follows it.
			strContext += " "+getText(R.string.system_text);
		}
		
    	// Uses myApp and pendingIntent set in onCreate, so this method depends on the service
    	// having been created.
    	notification.setLatestEventInfo(WidgetServiceClass.this, getText(R.string.volumelocked), 
        		strContext, pendingIntent);
    	
    	// noti bar 수정 반영 하기
        startForeground(notiId, notification);
        
		// The caller also receives the built text.
		return strContext;
    }
    
    public class LocalBinder extends Binder
    {
    	/**
    	 * Gives clients in the same process direct access to this service instance and its public
    	 * methods.
    	 */
    	WidgetServiceClass getService() 
        {
        	return WidgetServiceClass.this;
        }
    }
}
