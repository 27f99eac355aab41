/*
 * Undoes volume changes on six streams: music, ring, alarm, notification, system and voice call. A
 * snapshot of their levels is taken at construction and again on each SetPreviousVolume call.
 * Every onChange compares the live levels with the snapshot and sets any stream that moved back to
 * its snapshot value. The check is skipped while the application object reports the main activity
 * as active, and SetPreviousVolume makes the then-current levels the ones that are kept.
 */
package com.pelvaro.VolumeControl;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public class SettingsContentObserver extends ContentObserver {
	/**
	 * Must be the MyApplication instance, because onChange casts it to that class; any other
	 * Context throws ClassCastException there.
	 */
	Context context;
	/**
	 * Snapshot levels that onChange restores; written only by the constructor and
	 * SetPreviousVolume.
	 */
	int previousVolume_MUSIC, previousVolume_RING, previousVolume_ALARM, previousVolume_NOTIFICATION, previousVolume_SYSTEM, previousVolume_VOICECALL;
	MyApplication myApp;
	boolean mBoundMainActivity = false;
	
	public SettingsContentObserver( Context c, Handler handler ) {
		super( handler );
		context = c;
		

        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);        
        previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	}
	

	//Store the current volumes as the ones to restore
	public void SetPreviousVolume(){
		
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

        previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
	
	}
	
	public void SetMainActivity(boolean bBound){
		mBoundMainActivity = bBound;	
	}
	
	
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange( boolean selfChange ) {
        super.onChange( selfChange );

        // Compare the difference of previous and current volume
        //If no diff => do nothing.
        
    	myApp = (MyApplication)context; //for using global variable
    	
        // While the main activity is flagged active, volume changes pass through unreverted and
        // the snapshot stays as it was.
        if(myApp.getStateMainActivity() == true) return;
        
        AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        
        int currentVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);        
        int currentVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        int currentVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        int currentVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        int currentVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int currentVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);    
        
        // Each delta is snapshot minus current, and only whether it is zero matters. A ring
        // snapshot of 5 with a current level of 3 gives 2, so ring is set back to 5. If that
        // restore fires onChange again, every delta is then zero and nothing more is written.
        int delta_MUSIC=previousVolume_MUSIC-currentVolume_MUSIC;
        int delta_RING=previousVolume_RING-currentVolume_RING;
        int delta_ALARM=previousVolume_ALARM-currentVolume_ALARM;
        int delta_NOTIFICATION=previousVolume_NOTIFICATION-currentVolume_NOTIFICATION;
        int delta_SYSTEM=previousVolume_SYSTEM-currentVolume_SYSTEM;
        int delta_VOICECALL=previousVolume_VOICECALL-currentVolume_VOICECALL;
        
        if(delta_MUSIC!=0){
        	Log.d("slog", "STREAM_MUSIC ====" + previousVolume_MUSIC+"==="+currentVolume_MUSIC);
        	// FLAG_PLAY_SOUND plays the feedback tone at the restored level.
        	audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);
        }
        
        if(delta_RING!=0){
        	Log.d("slog", "STREAM_RING ====" + previousVolume_RING+"==="+currentVolume_RING);
        	audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);
        }
        
        if(delta_ALARM!=0){
        	Log.d("slog", "STREAM_ALARM ====" + previousVolume_ALARM+"==="+currentVolume_ALARM);
        	audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);
        }
        
        if(delta_NOTIFICATION!=0){
        	Log.d("slog", "STREAM_NOTIFICATION ====" + previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
        	audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);
        }
        
        if(delta_SYSTEM!=0){
        	Log.d("slog", "STREAM_SYSTEM ====" + previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
        	audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);
        }
        
        if(delta_VOICECALL!=0){
        	Log.d("slog", "STREAM_VOICE_CALL ====" + previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
        	audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);
        }
        
        
    }
}
