/*
 * A foreground Android service that holds selected audio stream volumes and the ringer mode at
 * stored target values, and shows their state in an ongoing notification panel. onStartCommand
 * loads the targets through SetPreviousVolume, builds the notification and calls updateUI to draw
 * lock icons, level counts and progress bars. A ContentObserver registered in onCreate runs on
 * every system-settings change. For each stream whose lock flag in MyApplication is set and whose
 * live volume differs from its target, it writes the target back. The static fields myApp, parent,
 * remoteView and nBuilder are shared with the static updateUI, so updateUI needs onStartCommand to
 * have run its HONEYCOMB-or-later branch first.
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class ServiceClass extends Service {
	/**
	 * Assigned in onCreate; the observer and the static updateUI read lock flags, stored levels
	 * and the mode from it.
	 */
	static MyApplication myApp;

	/**
	 * Application context stored by onStartCommand; updateUI and setListeners dereference it, so
	 * neither may run before the first start command.
	 */
	private static Context parent ;
	/**
	 * Built only on the HONEYCOMB-or-later branch of onStartCommand; updateUI edits this same
	 * instance and then republishes the notification through nBuilder.
	 */
	private static RemoteViews remoteView;
	private static NotificationCompat.Builder nBuilder;
	private static NotificationManager nManager;
    private NotificationCompat mNotification;
    
    /**
     * Created in onCreate and unregistered in onDestroy; the same reference must be passed to both
     * calls for unregistering to work.
     */
    ContentObserver contentObserver= null;
    public NotificationPanel nPanel;
    
    /**
     * Handed to clients from onBind so they can reach this instance through
     * LocalBinder.getService.
     */
    private final IBinder mBinder = new LocalBinder();
    
    /**
     * Target levels that the observer restores locked streams to. Only SetPreviousVolume and
     * SetPreviousVolume_new assign them, never the observer, so a locked stream snaps back to the
     * same value until one of those methods runs again.
     */
    int previousVolume_MUSIC;
    int previousVolume_RING;
    int previousVolume_ALARM;
    int previousVolume_NOTIFICATION;
    int previousVolume_SYSTEM;
    int previousVolume_VOICECALL;
    /**
     * Target ringer mode coded 0 normal, 1 silent, 2 vibrate, the same coding used for currentMode
     * and for myApp.getStateMode().
     */
    int previousMode;
    
    int notiId = 6614;

//////////////////////////////////////////////////////////////////////////////////////////////////
//							ServiceClass 안드로이드 라이프사이클 함수
//////////////////////////////////////////////////////////////////////////////////////////////////    
	

	// 서비스 클래스가 생성될 때 
	@Override
	public void onCreate() {
		super.onCreate();        
       
        // The cast requires the manifest's application class to be MyApplication; any other class
        // makes onCreate throw ClassCastException.
        myApp=(MyApplication)getApplicationContext();
       
       // 볼륨의 변화가 있는지 계속 쳌크한다.
        contentObserver = new ContentObserver(new Handler()) {
            // The Handler is created on the thread running onCreate, so onChange callbacks are
            // posted to that thread's looper.
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);              
                
                // 메인에 있는 상황에서는 잠기기 되지 않도록 한다.
				if (myApp.getStateMainActivity() == true)	return;
                
            	// Every callback reads all six stream levels fresh, because the callback does not
            	// say which setting changed.
            	AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    
    			int currentVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);		
            	int currentVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
            	int currentVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
            	int currentVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            	int currentVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
            	int currentVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                
           	 	// Starts at 0, so a ringer mode outside the three known ones is treated as normal.
           	 	int currentMode = 0;
                if(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) currentMode = 0;
                else if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) currentMode = 1;
                else if(audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) currentMode = 2;

            	// Only whether a difference is non-zero matters; the sign is ignored. Example:
            	// target 7, live 5 gives 2, so a locked stream is set back to 7; target 7, live 9
            	// gives -2 and is restored the same way.
            	int difference_MUSIC = previousVolume_MUSIC - currentVolume_MUSIC;
            	int difference_RING = previousVolume_RING - currentVolume_RING;
            	int difference_ALARM = previousVolume_ALARM - currentVolume_ALARM;
            	int difference_NOTIFICATION = previousVolume_NOTIFICATION - currentVolume_NOTIFICATION;
            	int difference_SYSTEM = previousVolume_SYSTEM - currentVolume_SYSTEM;
            	int difference_VOICECALL = previousVolume_VOICECALL - currentVolume_VOICECALL;
            	
            	// The headset check is made live on each callback, so plugging in or removing a
            	// headset switches which flag set applies from the next change onward.
            	if (audio.isWiredHeadsetOn() == true) 
            	{
            		// When headset settings apply, the headset lock flags decide each stream, and
            		// this branch has no ringer-mode lock at all.
            		if(myApp.bHeadSet_Apply == true)	// 헤드셋인 경우 헤드셋용으로 변경 적용해야 할 경우
            		{
            			if (myApp.getStateLockMedia_Headset() == true && difference_MUSIC != 0) {
                            Log.d("ServiceClass", "STREAM_MUSIC ====" + previousVolume_MUSIC + "===" + currentVolume_MUSIC);
            				// If writing the target triggers another onChange, the difference is
            				// then 0, so no further write follows and the callback does not loop.
            				// FLAG_PLAY_SOUND asks the system to play its volume feedback sound.
            				audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockRing_Headset()  == true && difference_RING != 0) {
            				Log.d("ServiceClass", "STREAM_RING ====" + previousVolume_RING + "===" + currentVolume_RING);
            				audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockAlarm_Headset()  == true && difference_ALARM != 0) {
           				    Log.d("ServiceClass", "STREAM_ALARM ====" + previousVolume_ALARM + "===" + currentVolume_ALARM);
            				audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockNotification_Headset()  == true && difference_NOTIFICATION != 0) {
           				    Log.d("ServiceClass", "STREAM_NOTIFICATION ====" + previousVolume_NOTIFICATION + "===" + currentVolume_NOTIFICATION);
            				audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockSystem_Headset()  == true && difference_SYSTEM != 0) {
           				    Log.d("ServiceClass", "STREAM_SYSTEM ====" + previousVolume_SYSTEM + "===" + currentVolume_SYSTEM);
            				audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockVoiceCall_Headset()  == true && difference_VOICECALL != 0) {
           				    Log.d("ServiceClass", "STREAM_VOICE_CALL ====" + previousVolume_VOICECALL + "===" + currentVolume_VOICECALL);
            				audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);		
            			}
            		}
            		else		// 일반 스피커인 경우
            		{	
            			// With a headset connected but headset settings off, the ordinary speaker
            			// flags are used, exactly as in the no-headset branch below.
            			if (myApp.getStateLockMedia() == true && difference_MUSIC != 0) {
                            Log.d("ServiceClass", "STREAM_MUSIC ====" + previousVolume_MUSIC + "===" + currentVolume_MUSIC);
            				audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockRing() == true && difference_RING != 0) {
            				Log.d("ServiceClass", "STREAM_RING ====" + previousVolume_RING + "===" + currentVolume_RING);
            				audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockAlarm() == true && difference_ALARM != 0) {
           				    Log.d("ServiceClass", "STREAM_ALARM ====" + previousVolume_ALARM + "===" + currentVolume_ALARM);
            				audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockNotification() == true && difference_NOTIFICATION != 0) {
           				    Log.d("ServiceClass", "STREAM_NOTIFICATION ====" + previousVolume_NOTIFICATION + "===" + currentVolume_NOTIFICATION);
            				audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockSystem() == true && difference_SYSTEM != 0) {
           				    Log.d("ServiceClass", "STREAM_SYSTEM ====" + previousVolume_SYSTEM + "===" + currentVolume_SYSTEM);
            				audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			if (myApp.getStateLockVoiceCall() == true && difference_VOICECALL != 0) {
           				    Log.d("ServiceClass", "STREAM_VOICE_CALL ====" + previousVolume_VOICECALL + "===" + currentVolume_VOICECALL);
            				audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);		
            			}
            			// Restores the ringer mode by mapping the stored code back to the
            			// AudioManager constant. A previousMode outside 0 to 2 matches no case, so
            			// nothing is set.
            			if (myApp.getStateLockMode() == true && previousMode != currentMode) {
            				if(previousMode == 0) audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
	           				else if(previousMode == 1) audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	           				else if(previousMode == 2) audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            			}	
            		}            		
            	}
            	else 		// 일반 스피커인 경우
        		{	
        			// No wired headset: speaker lock flags are used, including the ringer-mode
        			// lock handled at the end of this block.
        			if (myApp.getStateLockMedia() == true && difference_MUSIC != 0) {
                            Log.d("ServiceClass", "STREAM_MUSIC ====" + previousVolume_MUSIC + "===" + currentVolume_MUSIC);
        				audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);		
        			}
        			if (myApp.getStateLockRing() == true && difference_RING != 0) {
        				Log.d("ServiceClass", "STREAM_RING ====" + previousVolume_RING + "===" + currentVolume_RING);
        				audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);		
        			}
        			if (myApp.getStateLockAlarm() == true && difference_ALARM != 0) {
       				    Log.d("ServiceClass", "STREAM_ALARM ====" + previousVolume_ALARM + "===" + currentVolume_ALARM);
        				audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);		
        			}
        			if (myApp.getStateLockNotification() == true && difference_NOTIFICATION != 0) {
       				    Log.d("ServiceClass", "STREAM_NOTIFICATION ====" + previousVolume_NOTIFICATION + "===" + currentVolume_NOTIFICATION);
        				audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);		
        			}
        			if (myApp.getStateLockSystem() == true && difference_SYSTEM != 0) {
       				    Log.d("ServiceClass", "STREAM_SYSTEM ====" + previousVolume_SYSTEM + "===" + currentVolume_SYSTEM);
        				audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);		
        			}
        			if (myApp.getStateLockVoiceCall() == true && difference_VOICECALL != 0) {
       				    Log.d("ServiceClass", "STREAM_VOICE_CALL ====" + previousVolume_VOICECALL + "===" + currentVolume_VOICECALL);
        				audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);		
        			}
        			if (myApp.getStateLockMode() == true && previousMode != currentMode) {
        				if(previousMode == 0) audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
           				else if(previousMode == 1) audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
           				else if(previousMode == 2) audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        			}	
        		}            	
            }
        };
        // With notifyForDescendants true, a change to any URI under Settings.System calls
        // onChange, not only volume keys; this is why every stream is compared on each call.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
	}
    
	// 서비스가 시작될 때.
	@Override	
	public void onStart(Intent intent, int startId){      	
		// Only logs and delegates; the real start work happens in onStartCommand.
		Log.d("ServiceClass", "onStart() ============================================");	
		super.onStart(intent, startId);
	}
 
	// Strt커멘드를 받았을때
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {				
		Log.d("ServiceClass", "onStartCommand() ========================================");	
	
		// Reloads the targets on every start command, so calling startService again is the way to
		// push new stored levels into the running service.
		SetPreviousVolume();
		
	    // Must be set before setListeners and updateUI below, since both read parent.
	    parent = getApplicationContext();
	        
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        	
			// setOngoing(true) keeps the panel from being swiped away while the service is in the
			// foreground.
			nBuilder = new NotificationCompat.Builder(parent).setContentTitle("Parking Meter")
				    .setSmallIcon(R.drawable.icon_sound_lock1)
				    .setContentText(getText(R.string.app_name))
				    .setOngoing(true);	
			
			// The custom layout becomes the notification's whole content; its click target is
			// wired by setListeners before the builder captures it.
			remoteView = new RemoteViews(parent.getPackageName(), R.layout.noti_layout);        
	        setListeners(remoteView);	
	        nBuilder.setContent(remoteView);			
			// Uses notification id 2; updateUI later calls notify with the same id, which replaces
			// this notification in place rather than adding a second one.
			startForeground(2, nBuilder.build());
			// Runs after remoteView and nBuilder are assigned, so the first panel shows current
			// icons and levels.
			updateUI();
	    } 
	    else 
	    {    	// 3.0 보다 낮은 버전에서는 작동되도록
	        // Pre-HONEYCOMB path: a plain notification that opens MainActivity. remoteView and
	        // nBuilder are not assigned here, so updateUI cannot be used on these versions.
	        @SuppressWarnings("deprecation")
			final Notification notification = new Notification(R.drawable.icon_sound_lock1, getText(R.string.app_name), 0);
	        final Intent notificationIntent = new Intent(this, MainActivity.class);
		    final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		    notification.setLatestEventInfo(this, getText(R.string.app_name), "", pendingIntent);
		    
		    startForeground(2, notification); 
	    } 
	    // START_STICKY_COMPATIBILITY lets the system recreate the service after it is killed,
	    // without a guarantee that onStartCommand is called again.
	    return START_STICKY_COMPATIBILITY;
	}
	
	// 바인딩할 때
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	// 서비스 클래스가 종료할 때
	@Override
	public void onDestroy() {
	    Log.d("ServiceClass", "onDestroy() ================================================");
	    
	    // Stops volume enforcement; without this the observer would keep firing against a
	    // destroyed service.
	    getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
	    
	    // Passing true also removes the ongoing notification.
	    stopForeground(true);		
	    super.onDestroy();
	}

    /**
     * Sets the six targets from the levels stored in myApp. The headset set is chosen only if a
     * wired headset is connected at this moment and bHeadSet_Apply is true; otherwise the speaker
     * set is used.
     */
    public void SetPreviousVolume()    {

    	System.out.println(" ---- SerivceClass SetPreviousVolume() ----");

		AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

		previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    	previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
    	previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
    	previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    	previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
    	previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        if (audio.isWiredHeadsetOn() == true && myApp.bHeadSet_Apply == true) {
            previousVolume_MUSIC = myApp.nMedia_Headset;
            previousVolume_RING = myApp.nRing_Headset;
            previousVolume_ALARM = myApp.nAlarm_Headset;
            previousVolume_NOTIFICATION = myApp.nNotification_Headset;
            previousVolume_SYSTEM = myApp.nSystem_Headset;
            previousVolume_VOICECALL = myApp.nVoiceCall_Headset;
        }
        else {
            previousVolume_MUSIC = myApp.nMedia;
            previousVolume_RING = myApp.nRing;
            previousVolume_ALARM = myApp.nAlarm;
            previousVolume_NOTIFICATION = myApp.nNotification;
            previousVolume_SYSTEM = myApp.nSystem;
            previousVolume_VOICECALL = myApp.nVoiceCall;
        }

    	// Unlike the volumes, the mode target is the live ringer mode at the time of the call. An
    	// unknown mode leaves previousMode unchanged.
    	if(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) previousMode = 0;
        else if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) previousMode = 1;
        else if(audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) previousMode = 2;
    }

    /**
     * Chooses the headset set on bHeadSet_Apply alone, without checking whether a headset is
     * connected. It takes the mode from myApp.getStateMode() instead of the live ringer, and a
     * stored mode outside 0 to 2 leaves previousMode unchanged.
     */
    public void SetPreviousVolume_new()    {

        if(myApp.bHeadSet_Apply == true)   {
            previousVolume_MUSIC = myApp.nMedia_Headset;
            previousVolume_RING = myApp.nRing_Headset;
            previousVolume_ALARM = myApp.nAlarm_Headset;
            previousVolume_NOTIFICATION = myApp.nNotification_Headset;
            previousVolume_SYSTEM = myApp.nSystem_Headset;
            previousVolume_VOICECALL = myApp.nVoiceCall_Headset;
        }
        else {
            previousVolume_MUSIC = myApp.nMedia;
            previousVolume_RING = myApp.nRing;
            previousVolume_ALARM = myApp.nAlarm;
            previousVolume_NOTIFICATION = myApp.nNotification;
            previousVolume_SYSTEM = myApp.nSystem;
            previousVolume_VOICECALL = myApp.nVoiceCall;
        }

        if(myApp.getStateMode() == 0) previousMode = 0;
        else if(myApp.getStateMode() == 1) previousMode = 1;
        else if(myApp.getStateMode() == 2) previousMode = 2;
    }

//////////////////////////////////////////////////////////////////////////////////////////////////
//							ServiceClass 함수
//////////////////////////////////////////////////////////////////////////////////////////////////   

	public static void updateUI(){
				
		// Static so it can be called without a service reference. It depends on parent,
		// remoteView, nBuilder and myApp having been set by onCreate and onStartCommand.
		AudioManager audio = (AudioManager)parent.getSystemService(Context.AUDIO_SERVICE);
		
		// The icon choice mirrors the observer's branching, so the panel shows the same flag set
		// that the observer enforces.
		if(audio.isWiredHeadsetOn() == true)	// 헤드셋인 경우
		{
			if(myApp.bHeadSet_Apply == true)	// 헤드셋인 경우 헤드셋 용으로 변경 적용해야 할 경우
			{		
				if(myApp.getStateLockRing_Headset() == true)
					remoteView.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);		
				else remoteView.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
			
				if(myApp.getStateLockMedia_Headset() == true)
					remoteView.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);
			
				if(myApp.getStateLockAlarm_Headset() == true)
					remoteView.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);
			
				if(myApp.getStateLockVoiceCall_Headset() == true)
					remoteView.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
	        
				if(myApp.getStateLockNotification_Headset() == true)
					remoteView.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
			
				if(myApp.getStateLockSystem_Headset() == true)
					remoteView.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
			}
			else		// 일반 스피커 설정대로 아이콘을 표시한다.
			{		
				// Headset connected but headset settings off: the icons follow the speaker flags,
				// matching the observer's choice.
				if(myApp.getStateLockRing() == true)
					remoteView.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);		
				else remoteView.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
			
				if(myApp.getStateLockMedia() == true)
					remoteView.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);
			
				if(myApp.getStateLockAlarm() == true)
					remoteView.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);
			
				if(myApp.getStateLockVoiceCall() == true)
					remoteView.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
	        
				if(myApp.getStateLockNotification() == true)
					remoteView.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
			
				if(myApp.getStateLockSystem() == true)
					remoteView.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
				else remoteView.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
			}		

			// 벨소리 모드만 표시하지 않는다.
			remoteView.setViewVisibility(R.id.widget_img_mode, View.GONE);
		}
		else 
		{	// 일반 스피커인 경우

			if(myApp.getStateLockRing() == true)
				remoteView.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n_lock1);		
			else remoteView.setImageViewResource(R.id.widget_img_ring, R.drawable.ic_ring_n);
		
			if(myApp.getStateLockMedia() == true)
				remoteView.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media_lock1);
			else remoteView.setImageViewResource(R.id.widget_img_media, R.drawable.ic_media);
		
			if(myApp.getStateLockAlarm() == true)
				remoteView.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm_lock1);
			else remoteView.setImageViewResource(R.id.widget_img_alarm, R.drawable.ic_alarm);
		
			if(myApp.getStateLockVoiceCall() == true)
				remoteView.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall_lock1);
			else remoteView.setImageViewResource(R.id.widget_img_voicecall, R.drawable.ic_voicecall);
        
			if(myApp.getStateLockNotification() == true)
				remoteView.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification_lock1);
			else remoteView.setImageViewResource(R.id.widget_img_notification, R.drawable.ic_notification);
		
			if(myApp.getStateLockSystem() == true)
				remoteView.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p_lock1);
			else remoteView.setImageViewResource(R.id.widget_img_system, R.drawable.ic_system_p);
		
			// Shown again explicitly, because an earlier call in the headset case may have left it
			// GONE on this shared remoteView.
			remoteView.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);
			
			// The mode icon and text come from the stored mode, not the live ringer. A value other
			// than 0 to 2 leaves whatever image and text were set before.
			if(myApp.getStateMode() == 0)				
			{
				remoteView.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_normal);
				remoteView.setTextViewText(R.id.widget_mode_text, parent.getString(R.string.normal_text));
			}
			else if(myApp.getStateMode() == 1)
			{
				remoteView.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_silent);
				remoteView.setTextViewText(R.id.widget_mode_text, parent.getString(R.string.silent_text));
			}
			else if(myApp.getStateMode() == 2)
			{
				remoteView.setImageViewResource(R.id.widget_img_mode, R.drawable.ic_vibrate);
				remoteView.setTextViewText(R.id.widget_mode_text, parent.getString(R.string.vibrate_text));
			}
		}
        
        // Levels are read live, so the counts show what the device has now, which can differ from
        // the targets for unlocked streams.
        int nMaxMedia = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int nCurrentMedia = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        int nMaxRing = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        int nCurrentRing = audio.getStreamVolume(AudioManager.STREAM_RING);

        int nMaxAlarm = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        int nCurrentAlarm = audio.getStreamVolume(AudioManager.STREAM_ALARM);

        int nMaxNotification = audio.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        int nCurrentNotification = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        int nMaxSystem = audio.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int nCurrentSystem = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);

        int nMaxVoicecall = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int nCurrentVoicecall = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        // Shows current over maximum, for example 5 of 15 displays as "5/15".
        remoteView.setTextViewText(R.id.widget_count_ring, nCurrentRing + "/" + nMaxRing);
        remoteView.setTextViewText(R.id.widget_count_media, nCurrentMedia + "/" + nMaxMedia);
        remoteView.setTextViewText(R.id.widget_count_alarm, nCurrentAlarm + "/" + nMaxAlarm);
        remoteView.setTextViewText(R.id.widget_count_voicecall, nCurrentVoicecall + "/" + nMaxVoicecall);
        remoteView.setTextViewText(R.id.widget_count_notification, nCurrentNotification + "/" + nMaxNotification);
        remoteView.setTextViewText(R.id.widget_count_system, nCurrentSystem + "/" + nMaxSystem);

        // The last argument false makes each bar determinate, filled in proportion to current over
        // maximum.
        remoteView.setProgressBar(R.id.circularProgressbar_ring, nMaxRing, nCurrentRing, false);
        remoteView.setProgressBar(R.id.circularProgressbar_media, nMaxMedia, nCurrentMedia, false);
        remoteView.setProgressBar(R.id.circularProgressbar_alarm, nMaxAlarm, nCurrentAlarm, false);
        remoteView.setProgressBar(R.id.circularProgressbar_voicecall, nMaxVoicecall, nCurrentVoicecall, false);
        remoteView.setProgressBar(R.id.circularProgressbar_notification, nMaxNotification, nCurrentNotification, false);
        remoteView.setProgressBar(R.id.circularProgressbar_system, nMaxSystem, nCurrentSystem, false);
        
        nManager = (NotificationManager)parent.getSystemService(Context.NOTIFICATION_SERVICE);
        // Rebuilding from the same builder and posting with id 2 replaces the foreground
        // notification, so the edits to remoteView become visible.
        nManager.notify(2, nBuilder.build());
			
	}

	/**
	 * Makes a tap on the whole panel start NotificationReturnSlot as an activity, with extra "DO"
	 * set to "volume". Request code 0 and flags 0 mean an existing matching PendingIntent is
	 * reused rather than replaced.
	 */
	public void setListeners(RemoteViews view){
		
		Intent intent;
		PendingIntent pendingIntent;

		intent = new Intent(parent, NotificationReturnSlot.class);
		intent.putExtra("DO", "volume");
		pendingIntent = PendingIntent.getActivity(parent, 0, intent, 0);
		view.setOnClickPendingIntent(R.id.noti_layout_id, pendingIntent);
		
	}
    
    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so a bound client in the same process can call
         * SetPreviousVolume_new or the other public methods directly.
         */
        ServiceClass getService() {
            return ServiceClass.this;
        }
    }    
}
