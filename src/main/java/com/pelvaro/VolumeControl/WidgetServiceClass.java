/*
 * A bound service that watches system settings for volume changes on six streams and keeps a
 * foreground notification naming the locked streams. onCreate snapshots the levels, prepares a
 * notification that opens MainActivity, and registers an observer on all of Settings.System. That
 * observer is skipped while the main activity is active; otherwise it compares each stream with
 * the snapshot and logs the ones whose lock flag in the application object is set. Clients bind
 * through LocalBinder to reach the instance, then call SetPreviousVolume to refresh the snapshot
 * or SetNotification to post the lock summary. onDestroy unregisters the observer.
 */
package com.pelvaro.VolumeControl;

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

public class WidgetServiceClass extends Service{

	Notification notification;
	Intent notificationIntent;
	PendingIntent pendingIntent;
    ContentObserver contentObserver = null;
    /**
     * Snapshot taken in onCreate and by SetPreviousVolume; the observer measures changes against
     * it and never updates it itself.
     */
    int previousVolume_MUSIC, previousVolume_RING, previousVolume_ALARM, previousVolume_NOTIFICATION, previousVolume_SYSTEM, previousVolume_VOICECALL;    
    private NotificationManager nm= null;
    private final IBinder mBinder = new LocalBinder();
    MyApplication myApp;
    SettingsContentObserver mSettingsContentObserver;
    /**
     * Fixed id passed to startForeground, so each SetNotification call replaces the same
     * notification.
     */
    int notiId=6614;
    
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Hands out the running service itself, so clients in the same process can call its methods
	 * directly after binding.
	 */
	public class LocalBinder extends Binder {
		WidgetServiceClass getService() {
            return WidgetServiceClass.this;
        }
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("WidgetServiceClass", "onCreate() ========================================");
		// Taken before the observer is registered, so the first change is compared with the levels
		// at creation.
		SetPreviousVolume();		
								
		    myApp = (MyApplication)getApplicationContext();
		    notification = new Notification(R.drawable.icon_sound_lock1, getText(R.string.app_name), 0);
		    notificationIntent = new Intent(this, MainActivity.class);
		    pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

			// new Handler() binds to the looper of the thread running onCreate, which is the main
			// thread for a service, so onChange runs there.
			contentObserver = new ContentObserver(new Handler()) {
			    public void onChange(boolean selfChange) 
			    {
			        super.onChange(selfChange);

			        if(myApp.getStateMainActivity() == true) return;
			        
			        AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			        
			        int currentVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);        
			        int currentVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
			        int currentVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
			        int currentVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
			        int currentVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
			        int currentVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);    
			        
			        int delta_MUSIC=previousVolume_MUSIC-currentVolume_MUSIC;
			        int delta_RING=previousVolume_RING-currentVolume_RING;
			        int delta_ALARM=previousVolume_ALARM-currentVolume_ALARM;
			        int delta_NOTIFICATION=previousVolume_NOTIFICATION-currentVolume_NOTIFICATION;
			        int delta_SYSTEM=previousVolume_SYSTEM-currentVolume_SYSTEM;
			        int delta_VOICECALL=previousVolume_VOICECALL-currentVolume_VOICECALL;
			            
			        // A stream is reported only when its lock flag is set and its level differs
			        // from the snapshot; nothing is restored here.
			        if(myApp.getStateLockMedia() == true){
				        if(delta_MUSIC!=0){
				        	Log.d("Widgetlog", "STREAM_MUSIC ====" + previousVolume_MUSIC+"==="+currentVolume_MUSIC);
				        }
			        }
				    
			        if(myApp.getStateLockRing() == true){
				        if(delta_RING!=0){
				        	Log.d("Widgetlog", "STREAM_RING ====" + previousVolume_RING+"==="+currentVolume_RING);
				        }
			        }
			        
			        if(myApp.getStateLockAlarm() == true){
				        if(delta_ALARM!=0){
				        	Log.d("Widgetlog", "STREAM_ALARM ====" + previousVolume_ALARM+"==="+currentVolume_ALARM);
				        }
			        }
			        
			        if(myApp.getStateLockNotification() == true){
				        if(delta_NOTIFICATION!=0){
				        	Log.d("Widgetlog", "STREAM_NOTIFICATION ====" + previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
				        }
			        }
			        
			        if(myApp.getStateLockSystem() == true){
				        if(delta_SYSTEM!=0){
				        	Log.d("Widgetlog", "STREAM_SYSTEM ====" + previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
				        }
			        }
			        
			        if(myApp.getStateLockVoiceCall() == true){
				        if(delta_VOICECALL!=0){
				        	Log.d("Widgetlog", "STREAM_VOICE_CALL ====" + previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
				        }
			        }
			    
			    }
			};
			// With notifyForDescendants true, any row under Settings.System, not only the volume
			// entries, triggers onChange.
			getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);			    
			
	}
	
	@Override 
	public void onStart(Intent intent, int startId) { 
	       Log.d("Widgetlog", "onStart() ============================================");
	       super.onStart(intent, startId);
	}
	 
	@Override 
	public void onDestroy() {
		Log.d("Widgetlog", "onDestroy() ================================================");
		getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
	    super.onDestroy();
	}		
	
 	public void SetPreviousVolume(){
		
        AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	
	}
 	
	/**
	 * Builds "<locked> :" followed by each locked stream's name in a fixed order: ring, media,
	 * alarm, voice call, notification, system. bListed puts a comma before every name after the
	 * first. With ring and alarm locked the result is "<locked> : <ring>, <alarm>"; with none
	 * locked it is just "<locked> :". The text goes into the notification built in onCreate, which
	 * must have run, and is then posted through startForeground and also returned.
	 */
	public String SetNotification(){
    	String str = getText(R.string.locked)+" :";
    	boolean bListed= false;
    
    	if(myApp.getStateLockRing()==true) {
	    	if(bListed==true) str = str + ",";
	    	str = str+" "+getText(R.string.ring_text);
	    	bListed = true;
    	}
	    
    	if(myApp.getStateLockMedia()==true) {
	    	if(bListed==true) str = str + ",";
	    	str = str+" "+getText(R.string.media);
	    	bListed = true;
    	}
    	
    	if(myApp.getStateLockAlarm()==true) {
	    	if(bListed==true) str = str + ",";
	    	str = str+" "+getText(R.string.alarm_text);
	    	bListed = true;
    	}
	    
    	if(myApp.getStateLockVoiceCall()==true) {
	    	if(bListed==true) str = str + ",";
	    	str = str+" "+getText(R.string.voicecall_text);
	    	bListed = true;	    	
    	}
    	
    	if(myApp.getStateLockNotification()==true) {
	    	if(bListed==true) str = str + ",";
	    	str = str+" "+getText(R.string.notification_text);
	    	bListed = true;
    	}
	    
    	// System is the last entry, so bListed is not updated after it.
    	if(myApp.getStateLockSystem()==true) {
	    	if(bListed==true) str = str + ",";
	    	str = str+" "+getText(R.string.system_text);
    	}
	    
    	notification.setLatestEventInfo(this, getText(R.string.volumelocked), str, pendingIntent);
        startForeground(notiId, notification);
    	
    	return str;
    }
}
