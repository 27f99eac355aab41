/*
 * Keeps the device's stream volumes and ringer mode pinned to levels saved in the shared
 * MyApplication, and shows which streams are locked in an ongoing foreground notification.
 * onCreate registers a ContentObserver on system settings. On each change it compares the live
 * volumes with the previousVolume_* targets and writes the target back for every locked stream
 * that drifted. onStartCommand loads those targets, builds the notification's RemoteViews and goes
 * foreground, then calls the static updateUI to draw lock icons and current/max counts. updateUI
 * reads static fields that onCreate and the Honeycomb-and-later branch of onStartCommand assign,
 * so it must run after both.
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
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class ServiceClass extends Service 
{
	/**
	 * Built in onCreate and passed to unregisterContentObserver in onDestroy; the same instance
	 * must reach both calls, or the registration outlives the service.
	 */
	ContentObserver contentObserver = null;
	/**
	 * Static so the static updateUI can reach it without an instance; assigned in onCreate and the
	 * single source of lock flags, saved levels and the saved mode.
	 */
	static MyApplication myApp;
	
	/**
	 * One binder per service; onBind hands this same object to every client.
	 */
	private final IBinder mBinder = new LocalBinder();	
	private NotificationCompat mNotification;
	public NotificationPanel nPanel;
	int notiId = 6614;
	/**
	 * Static handle set in updateUI each time it posts the notification.
	 */
	private static NotificationManager nManager;
	
	/**
	 * Static notification layout that updateUI edits in place; assigned only on the
	 * Honeycomb-and-later branch of onStartCommand.
	 */
	private static RemoteViews remoteView;
	/**
	 * Application context kept statically so updateUI and setListeners can reach system services
	 * and strings from a static or listener context.
	 */
	private static Context parent;
	/**
	 * Builder shared with updateUI, which rebuilds the notification from it after editing
	 * remoteView.
	 */
	private static NotificationCompat.Builder nBuilder;
	
	/**
	 * Target levels the observer restores locked streams to. The observer only reads them; they
	 * change only when SetPreviousVolume or SetPreviousVolume_new runs, so a locked stream keeps
	 * returning to the same value.
	 */
	int previousVolume_MUSIC, previousVolume_RING, previousVolume_ALARM, previousVolume_NOTIFICATION, previousVolume_SYSTEM, previousVolume_VOICECALL;
	/**
	 * Saved ringer mode, coded 0 normal, 1 silent, 2 vibrate, the same codes the observer's
	 * currentMode and myApp.getStateMode use.
	 */
	int previousMode;
	
	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		Log.d("ServiceClass","onStartCommand() ========================================");
		
		// Refreshes the targets on every start. It reads myApp, which onCreate has already
		// assigned because the platform calls onCreate before the first onStartCommand.
		SetPreviousVolume();
		
		// Must be set before setListeners and updateUI below, since both read it.
		parent = getApplicationContext();
		
		// Newer platforms get the custom layout with per-stream icons; older ones get a plain
		// notification with no RemoteViews.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			
			nBuilder =  new NotificationCompat.Builder(parent)
					.setContentTitle("Parking Meter")
					.setSmallIcon(R.drawable.icon_sound_lock1)
					.setContentText(getText(R.string.app_name))
					.setOngoing(true);
			
			// The layout gets its click intent before it is attached to the builder, so the built
			// notification carries it.
			remoteView = new RemoteViews(parent.getPackageName(), R.layout.noti_layout);
			
			setListeners(remoteView);
			nBuilder.setContent(remoteView);

			
			// Id 2 is reused by updateUI's notify, so later refreshes replace this foreground
			// notification instead of posting a second one.
			startForeground(2, nBuilder.build());
			// Fills icons and counts right away; at this point remoteView, nBuilder, parent and
			// myApp are all set.
			updateUI();
			
		} 
		else 
		{
			// Legacy path: a simple notification whose tap opens MainActivity. remoteView and
			// nBuilder are not assigned here, so updateUI has nothing of its own to edit on this
			// path.
			Notification notification = new Notification(R.drawable.icon_sound_lock1,getText(R.string.app_name),0);
			Intent notificationIntent = new Intent(this, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification.setLatestEventInfo(this, getText(R.string.app_name), "", pendingIntent);
			startForeground(2, notification);
		}
		
		// Lets the system restart the service after killing it, without the guarantee that
		// onStartCommand is called again.
		return  START_STICKY_COMPATIBILITY;
	}
	
	/**
	 * Makes a tap anywhere on the layout root open NotificationReturnSlot with extra DO=volume.
	 * With request code 0 and flags 0, a matching PendingIntent that already exists is reused as
	 * is.
	 */
	public void setListeners(RemoteViews view)
	{
			Intent volume = new Intent(parent, NotificationReturnSlot.class);
			volume.putExtra( "DO", "volume");
			
			PendingIntent pendingIntent = PendingIntent.getActivity(parent, 0, volume, 0);
			view.setOnClickPendingIntent(R.id.noti_layout_id, pendingIntent);
	}
	
	//internal binder for connection between service and activity
	public class LocalBinder extends Binder 
	{
		
	    /**
	     * Returns the enclosing service so a client bound in the same process can call its public
	     * methods directly.
	     */
	    ServiceClass getService() 
	    {
	    	System.out.println("===================================binder1");        
	    	return ServiceClass.this;            
	    }
	}    

	@Override
	public IBinder onBind(Intent intent) 
	{
		System.out.println("===================================binder2");
		return mBinder;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		Log.d("ServiceClass", "onCreate() ========================================");
		// The cast requires the manifest's application class to be MyApplication; any other class
		// throws ClassCastException here.
		myApp = (MyApplication) getApplicationContext();
	        	        
	        // The Handler is made on the thread running onCreate, so onChange and its AudioManager
	        // calls are delivered on that thread.
	        contentObserver = new ContentObserver(new Handler()) 
	        {
	            @Override
	            public void onChange(boolean selfChange) 
	            {
	                super.onChange(selfChange);
	                
	                // While getStateMainActivity reports true, every change passes through
	                // untouched and nothing is restored.
	                if(!myApp.getStateMainActivity())	//메인 화면이 실행 중이 아닐 때만
	                {
		                AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		                
		                //현재 변화값
		                int currentVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);	//멀티미디어
		                int currentVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);	//링톤
		                int currentVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);	//알람
		                int currentVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);	//알림
		                int currentVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);	//시스템
		                int currentVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);	//보이스콜
		                
		                // Maps the ringer mode to the same 0/1/2 codes as previousMode; any other
		                // mode leaves 0.
		                int currentMode = 0;
		                if(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		                {
		                	currentMode = 0;	//일반
		                }
		                else if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
		                {
		                	currentMode = 1;	//무음
		                }
		                else if(audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
		                {
		                	currentMode = 2;	//진동
		                }
		                // Only a non-zero delta matters; its sign is never used. Example: target
		                // 7, user lowers media to 5, delta is 2, so media is set back to 7.
		                int delta_MUSIC = previousVolume_MUSIC - currentVolume_MUSIC;
		                int delta_RING = previousVolume_RING - currentVolume_RING;
		                int delta_ALARM = previousVolume_ALARM - currentVolume_ALARM;
		                int delta_NOTIFICATION = previousVolume_NOTIFICATION - currentVolume_NOTIFICATION;
		                int delta_SYSTEM = previousVolume_SYSTEM - currentVolume_SYSTEM;
		                int delta_VOICECALL = previousVolume_VOICECALL - currentVolume_VOICECALL;
		                
		                // Three branches pick the lock flags. With a wired headset and
		                // bHeadSet_Apply, the _Headset flags are used and ringer mode is not
		                // checked. With a wired headset and no bHeadSet_Apply, or with no headset,
		                // the phone flags are used, including the mode lock. Every branch restores
		                // to the same previousVolume_* targets.
		                if(audio.isWiredHeadsetOn())
		                {
		                	if(myApp.bHeadSet_Apply)
		                	{
				                if(myApp.getStateLockMedia_Headset())
				                {
				                	if(delta_MUSIC != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_MUSIC ===="+previousVolume_MUSIC+"==="+currentVolume_MUSIC);
				                		// FLAG_PLAY_SOUND plays feedback on restore. If this write
				                		// fires onChange again, current then equals the target,
				                		// the delta is zero and nothing more is written.
				                		audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockRing_Headset())
				                {
				                	if(delta_RING != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_RING ===="+previousVolume_RING+"==="+currentVolume_RING);
				                		audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockAlarm_Headset())
				                {
				                	if(delta_ALARM != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_ALARM ===="+previousVolume_ALARM+"==="+currentVolume_ALARM);
				                		audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockNotification_Headset())
				                {
				                	if(delta_NOTIFICATION != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_NOTIFICATION ===="+previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
				                		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockSystem_Headset())
				                {
				                	if(delta_SYSTEM != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_SYSTEM ===="+previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
				                		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockVoiceCall_Headset())
				                {
				                	if(delta_VOICECALL != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_VOICE_CALL ===="+previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
				                		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                //무음 상태 변경 불가
		                	}
		                	else
		                	{
		                		// Headset plugged in but headset settings not applied: the phone
		                		// lock flags govern, exactly as with no headset.
		                		if(myApp.getStateLockMedia())
				                {
				                	if(delta_MUSIC != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_MUSIC ===="+previousVolume_MUSIC+"==="+currentVolume_MUSIC);
				                		audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockRing())
				                {
				                	if(delta_RING != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_RING ===="+previousVolume_RING+"==="+currentVolume_RING);
				                		audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockAlarm())
				                {
				                	if(delta_ALARM != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_ALARM ===="+previousVolume_ALARM+"==="+currentVolume_ALARM);
				                		audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockNotification())
				                {
				                	if(delta_NOTIFICATION != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_NOTIFICATION ===="+previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
				                		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockSystem())
				                {
				                	if(delta_SYSTEM != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_SYSTEM ===="+previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
				                		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                if(myApp.getStateLockVoiceCall())
				                {
				                	if(delta_VOICECALL != 0)
				                	{
				                		Log.d("ServiceClass", "STREAM_VOICE_CALL ===="+previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
				                		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);
				                	}
				                }
				                // Example: previousMode 2, user switches to silent so currentMode
				                // is 1; they differ, so the vibrate ringer mode is set back.
				                if(myApp.getStateLockMode())
				                {
				                	if(previousMode != currentMode)
				                	{
				                		if(previousMode == 0)
				                		{
				                			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				                		}
				                		else if(previousMode == 1)
				                		{
				                			audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				                		}
				                		else if(previousMode == 2)
				                		{
				                			audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				                		}
				                	}
				                }
		                	}
		                }
		                else
		                {
	                		// No headset: phone lock flags and the mode lock apply.
	                		if(myApp.getStateLockMedia())
			                {
			                	if(delta_MUSIC != 0)
			                	{
			                		Log.d("ServiceClass", "STREAM_MUSIC ===="+previousVolume_MUSIC+"==="+currentVolume_MUSIC);
			                		audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);
			                	}
			                }
			                if(myApp.getStateLockRing())
			                {
			                	if(delta_RING != 0)
			                	{
			                		Log.d("ServiceClass", "STREAM_RING ===="+previousVolume_RING+"==="+currentVolume_RING);
			                		audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);
			                	}
			                }
			                if(myApp.getStateLockAlarm())
			                {
			                	if(delta_ALARM != 0)
			                	{
			                		Log.d("ServiceClass", "STREAM_ALARM ===="+previousVolume_ALARM+"==="+currentVolume_ALARM);
			                		audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);
			                	}
			                }
			                if(myApp.getStateLockNotification())
			                {
			                	if(delta_NOTIFICATION != 0)
			                	{
			                		Log.d("ServiceClass", "STREAM_NOTIFICATION ===="+previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
			                		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);
			                	}
			                }
			                if(myApp.getStateLockSystem())
			                {
			                	if(delta_SYSTEM != 0)
			                	{
			                		Log.d("ServiceClass", "STREAM_SYSTEM ===="+previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
			                		audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);
			                	}
			                }
			                if(myApp.getStateLockVoiceCall())
			                {
			                	if(delta_VOICECALL != 0)
			                	{
			                		Log.d("ServiceClass", "STREAM_VOICE_CALL ===="+previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
			                		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);
			                	}
			                }
			                // Same mode restore as the headset-without-apply branch above; a
			                // previousMode outside 0..2 leaves the ringer mode as it is.
			                if(myApp.getStateLockMode())
			                {
			                	if(previousMode != currentMode)
			                	{
			                		if(previousMode == 0)
			                		{
			                			audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			                		}
			                		else if(previousMode == 1)
			                		{
			                			audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			                		}
			                		else if(previousMode == 2)
			                		{
			                			audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			                		}
			                	}
			                }
		                }
		                
		            
	                }
	            
	            }
	        };
	        
	        // Watches all of Settings.System with descendants, not one key, so any system-setting
	        // change runs the comparison; writes happen only where a locked stream's delta is
	        // non-zero or the locked mode differs.
	        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);  
	}
	
	/**
	 * Only logs and delegates; the real start work is in onStartCommand.
	 */
	public void onStart(Intent intent, int startId) 
	{
       Log.d("ServiceClass", "onStart() ============================================");
       super.onStart(intent, startId);
	}
	
	public void onDestroy() 
	{
		Log.d("ServiceClass", "onDestroy() ================================================");
		
		// Unregistered first, so no restore runs while the service is being torn down.
		getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
			
		// Passing true also removes the foreground notification that updateUI kept refreshing.
		stopForeground(true);
		super.onDestroy();
		
	}
	
	/**
	 * Fills the targets from myApp's saved levels, choosing the headset set only when a wired
	 * headset is on and bHeadSet_Apply is set. previousMode comes from the device's current ringer
	 * mode, so the mode lock holds whatever mode is active when this runs.
	 */
	public void SetPreviousVolume()
	{
		System.out.println(" ---- SerivceClass SetPreviousVolume() ----");
		
		AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
		previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
		previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
		previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		
		// Both conditions are needed; a headset alone, or bHeadSet_Apply alone, falls through to
		// the phone levels.
		if(audio.isWiredHeadsetOn() && myApp.bHeadSet_Apply)
		{
			previousVolume_MUSIC = myApp.nMedia_Headset;
			previousVolume_RING = myApp.nRing_Headset;
			previousVolume_ALARM = myApp.nAlarm_Headset;
			previousVolume_NOTIFICATION = myApp.nNotification_Headset;
			previousVolume_SYSTEM = myApp.nSystem_Headset;
			previousVolume_VOICECALL = myApp.nVoiceCall_Headset;
		}
		else
		{
			previousVolume_MUSIC = myApp.nMedia;
			previousVolume_RING = myApp.nRing;
			previousVolume_ALARM = myApp.nAlarm;
			previousVolume_NOTIFICATION = myApp.nNotification;
			previousVolume_SYSTEM = myApp.nSystem;
			previousVolume_VOICECALL = myApp.nVoiceCall;
		}
		

		// A ringer mode other than these three leaves previousMode at its prior value.
		if(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL)
		{
			previousMode = 0;
		}
		else if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
		{
			previousMode = 1;
		}
		else if(audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
		{
			previousMode = 2;
		}
		
	}
	
	/**
	 * Differs from SetPreviousVolume in two ways. It chooses the headset levels on bHeadSet_Apply
	 * alone, without checking for a wired headset, and it takes the mode from myApp.getStateMode
	 * instead of the device.
	 */
	public void SetPreviousVolume_new()
	{
		if(myApp.bHeadSet_Apply)
		{
			previousVolume_MUSIC = myApp.nMedia_Headset;
			previousVolume_RING = myApp.nRing_Headset;
			previousVolume_ALARM = myApp.nAlarm_Headset;
			previousVolume_NOTIFICATION = myApp.nNotification_Headset;
			previousVolume_SYSTEM = myApp.nSystem_Headset;
			previousVolume_VOICECALL = myApp.nVoiceCall_Headset;
		}
		else
		{
			previousVolume_MUSIC = myApp.nMedia;
			previousVolume_RING = myApp.nRing;
			previousVolume_ALARM = myApp.nAlarm;
			previousVolume_NOTIFICATION = myApp.nNotification;
			previousVolume_SYSTEM = myApp.nSystem;
			previousVolume_VOICECALL = myApp.nVoiceCall;
		}
		
		// A saved mode outside 0..2 leaves previousMode unchanged.
		if(myApp.getStateMode() == 0)
      	{
      		previousMode = 0;
      	}
      	else if(myApp.getStateMode() == 1)
      	{
      		previousMode = 1;
      	}
      	else if(myApp.getStateMode() == 2)
      	{
      		previousMode = 2;
      	}
	}
	
	/**
	 * Redraws the shared notification from static state only. parent, myApp, remoteView and
	 * nBuilder must already be set by onCreate and the newer-platform branch of onStartCommand.
	 * Each of the six streams gets its lock icon or plain icon from the same
	 * headset/bHeadSet_Apply choice the observer uses, then live counts are written and the
	 * notification is re-posted.
	 */
	public static void updateUI()
	{		
		AudioManager audioManager = (AudioManager)parent.getSystemService(Context.AUDIO_SERVICE);
		
		// The icons follow the same flag set the observer enforces: the _Headset flags only when a
		// headset is on and bHeadSet_Apply is set.
		if(audioManager.isWiredHeadsetOn())
		{
			if(myApp.bHeadSet_Apply)
			{
				if(myApp.getStateLockRing_Headset())
				{
					remoteView.setImageViewResource (R.id.widget_img_ring,R.drawable.ic_ring_n_lock1);
				}
				else
				{
					
					remoteView.setImageViewResource (R.id.widget_img_ring,R.drawable.ic_ring_n);
				}
				if(myApp.getStateLockMedia_Headset())
				{
					remoteView.setImageViewResource (R.id.widget_img_media,R.drawable.ic_media_lock1);
				}
				else
				{
					remoteView.setImageViewResource (R.id.widget_img_media,R.drawable.ic_media);
				}
				if(myApp.getStateLockAlarm_Headset())
				{
					remoteView.setImageViewResource (R.id.widget_img_alarm,R.drawable.ic_alarm_lock1);
				}
				else
				{
					
					remoteView.setImageViewResource (R.id.widget_img_alarm,R.drawable.ic_alarm);
				}
				if(myApp.getStateLockVoiceCall_Headset())
				{
					remoteView.setImageViewResource (R.id.widget_img_voicecall,R.drawable.ic_voicecall_lock1);
				}
				else
				{
					
					remoteView.setImageViewResource (R.id.widget_img_voicecall,R.drawable.ic_voicecall);
				}
				if(myApp.getStateLockNotification_Headset())
				{
					remoteView.setImageViewResource (R.id.widget_img_notification,R.drawable.ic_notification_lock1);
				}
				else
				{
					remoteView.setImageViewResource (R.id.widget_img_notification,R.drawable.ic_notification);
				}
				if(myApp.getStateLockSystem_Headset())
				{
					remoteView.setImageViewResource (R.id.widget_img_system,R.drawable.ic_system_p_lock1);
				}
				else
				{
					remoteView.setImageViewResource (R.id.widget_img_system,R.drawable.ic_system_p);
				}
			}
			else	//이어폰 연결시, 핸드폰 설정 사용일 경우
			{
				if(myApp.getStateLockRing())
				{
					remoteView.setImageViewResource (R.id.widget_img_ring,R.drawable.ic_ring_n_lock1);
				}
				else
				{
					
					remoteView.setImageViewResource (R.id.widget_img_ring,R.drawable.ic_ring_n);
				}
				if(myApp.getStateLockMedia())
				{
					remoteView.setImageViewResource (R.id.widget_img_media,R.drawable.ic_media_lock1);
				}
				else
				{
					remoteView.setImageViewResource (R.id.widget_img_media,R.drawable.ic_media);
				}
				if(myApp.getStateLockAlarm())
				{
					remoteView.setImageViewResource (R.id.widget_img_alarm,R.drawable.ic_alarm_lock1);
				}
				else
				{
					
					remoteView.setImageViewResource (R.id.widget_img_alarm,R.drawable.ic_alarm);
				}
				if(myApp.getStateLockVoiceCall())
				{
					remoteView.setImageViewResource (R.id.widget_img_voicecall,R.drawable.ic_voicecall_lock1);
				}
				else
				{
					
					remoteView.setImageViewResource (R.id.widget_img_voicecall,R.drawable.ic_voicecall);
				}
				if(myApp.getStateLockNotification())
				{
					remoteView.setImageViewResource (R.id.widget_img_notification,R.drawable.ic_notification_lock1);
				}
				else
				{
					remoteView.setImageViewResource (R.id.widget_img_notification,R.drawable.ic_notification);
				}
				if(myApp.getStateLockSystem())
				{
					remoteView.setImageViewResource (R.id.widget_img_system,R.drawable.ic_system_p_lock1);
				}
				else
				{
					remoteView.setImageViewResource (R.id.widget_img_system,R.drawable.ic_system_p);
				}
			}
			// Both headset cases hide the mode icon; it is shown only in the no-headset case
			// below.
			remoteView.setViewVisibility(R.id.widget_img_mode, View.GONE);	//이어폰 연결시, 핸드폰 모드 비사용
		}
		else
		{
			if(myApp.getStateLockRing())
			{
				remoteView.setImageViewResource (R.id.widget_img_ring,R.drawable.ic_ring_n_lock1);
			}
			else
			{
				
				remoteView.setImageViewResource (R.id.widget_img_ring,R.drawable.ic_ring_n);
			}
			if(myApp.getStateLockMedia())
			{
				remoteView.setImageViewResource (R.id.widget_img_media,R.drawable.ic_media_lock1);
			}
			else
			{
				remoteView.setImageViewResource (R.id.widget_img_media,R.drawable.ic_media);
			}
			if(myApp.getStateLockAlarm())
			{
				remoteView.setImageViewResource (R.id.widget_img_alarm,R.drawable.ic_alarm_lock1);
			}
			else
			{
				
				remoteView.setImageViewResource (R.id.widget_img_alarm,R.drawable.ic_alarm);
			}
			if(myApp.getStateLockVoiceCall())
			{
				remoteView.setImageViewResource (R.id.widget_img_voicecall,R.drawable.ic_voicecall_lock1);
			}
			else
			{
				
				remoteView.setImageViewResource (R.id.widget_img_voicecall,R.drawable.ic_voicecall);
			}
			if(myApp.getStateLockNotification())
			{
				remoteView.setImageViewResource (R.id.widget_img_notification,R.drawable.ic_notification_lock1);
			}
			else
			{
				remoteView.setImageViewResource (R.id.widget_img_notification,R.drawable.ic_notification);
			}
			if(myApp.getStateLockSystem())
			{
				remoteView.setImageViewResource (R.id.widget_img_system,R.drawable.ic_system_p_lock1);
			}
			else
			{
				remoteView.setImageViewResource (R.id.widget_img_system,R.drawable.ic_system_p);
			}
			// Set visible again explicitly, because an earlier call with a headset may have left
			// this same RemoteViews at GONE.
			remoteView.setViewVisibility(R.id.widget_img_mode, View.VISIBLE);
			// Saved mode 0/1/2 picks the normal/silent/vibrate icon and label; any other value
			// keeps whatever the view last showed.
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
		
		// Counts are read live from the device, not from the saved targets. Example: media at 7 of
		// a maximum 15 shows "7/15".
		int nMaxMedia = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC);
		int nCurrentMedia  = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC);

		int nMaxRing = audioManager.getStreamMaxVolume( AudioManager.STREAM_RING);
		int nCurrentRing = audioManager.getStreamVolume( AudioManager.STREAM_RING);
		
		int nMaxAlarm = audioManager.getStreamMaxVolume( AudioManager.STREAM_ALARM);
		int nCurrentAlarm = audioManager.getStreamVolume( AudioManager.STREAM_ALARM);
		
		int nMaxNotification = audioManager.getStreamMaxVolume( AudioManager.STREAM_NOTIFICATION);
		int nCurrentNotification = audioManager.getStreamVolume( AudioManager.STREAM_NOTIFICATION);
		
		int nMaxSystem = audioManager.getStreamMaxVolume( AudioManager.STREAM_SYSTEM);
		int nCurrentSystem = audioManager.getStreamVolume( AudioManager.STREAM_SYSTEM);
		
		int nMaxVoicecall = audioManager.getStreamMaxVolume( AudioManager.STREAM_VOICE_CALL);
		int nCurrentVoicecall = audioManager.getStreamVolume( AudioManager.STREAM_VOICE_CALL);
			
		// Each stream's label is written as current/max using the values read just above.
		remoteView.setTextViewText (R.id.widget_count_ring,nCurrentRing+"/"+nMaxRing);
		remoteView.setTextViewText (R.id.widget_count_media,nCurrentMedia+"/"+nMaxMedia);
		remoteView.setTextViewText (R.id.widget_count_alarm,nCurrentAlarm+"/"+nMaxAlarm);
		remoteView.setTextViewText (R.id.widget_count_voicecall,nCurrentVoicecall+"/"+nMaxVoicecall);
		remoteView.setTextViewText (R.id.widget_count_notification,nCurrentNotification+"/"+nMaxNotification);
		remoteView.setTextViewText (R.id.widget_count_system,nCurrentSystem+"/"+nMaxSystem);
		
		// Posts under id 2, the foreground id, so the existing notification is replaced. The new
		// one is built from nBuilder, which was given remoteView in onStartCommand.
		nManager = (NotificationManager) parent.getSystemService(NOTIFICATION_SERVICE);
		nManager.notify(2, nBuilder.build());	
	}
	
}
