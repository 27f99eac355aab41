/*
 * Content observer that holds the volume levels of six audio streams. When notified of a change
 * while the main activity is not active, it sets each stream whose level moved back to the held
 * level. The snapshot is taken in the constructor and again only when SetPreviousVolume is called.
 * Callers therefore refresh it after any intended volume change, or that change is undone on the
 * next notification. The context given to the constructor must be the MyApplication instance,
 * because onChange casts it.
 */
package com.SyriTor.VolumeControl;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

// 볼륨 변경 이벤트 Observer Class
public class SettingsContentObserver extends ContentObserver 
{
	/**
	 * Reassigned on each onChange from the stored context.
	 */
	MyApplication myApp;
	boolean mBoundMainActivity = false;
	Context context;
	
    //init current sound volumes
    int previousVolume_MUSIC;
    /**
     * Snapshot levels, one per stream. onChange restores a stream to its value here whenever the
     * current level differs.
     */
    int previousVolume_RING;
    int previousVolume_ALARM;
    int previousVolume_NOTIFICATION;
    int previousVolume_SYSTEM;
    int previousVolume_VOICECALL;

    public SettingsContentObserver(Context c, Handler handler) 
    {
        super(handler);
        context = c;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        
        //init current sound volumes
        previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }
    
    /**
     * Re-reads all six levels as the new baseline, so a volume change made before this call is
     * kept rather than reverted.
     */
    public void SetPreviousVolume()
    {
    	AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        
        //init current sound volumes
        previousVolume_MUSIC = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        previousVolume_RING = audio.getStreamVolume(AudioManager.STREAM_RING);
        previousVolume_ALARM = audio.getStreamVolume(AudioManager.STREAM_ALARM);
        previousVolume_NOTIFICATION = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        previousVolume_SYSTEM = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        previousVolume_VOICECALL = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }
    
    public void SetMainActivity(boolean bBound)
    {
    	mBoundMainActivity = bBound;
    }
    
    /**
     * Returns the base class value unchanged.
     */
    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) 
    {
        super.onChange(selfChange);
        
        // The cast throws ClassCastException if the constructor was given any context other than
        // the MyApplication object.
        myApp = (MyApplication)context;
        
        // While MyApplication reports the main activity as active, changes are left alone, so
        // volume edits made there are not reverted.
        if(!myApp.getStateMainActivity())
        {
	        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        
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
	
	        if (delta_MUSIC != 0) {
	            Log.d("slog","STREAM_MUSIC ===="+previousVolume_MUSIC+"==="+currentVolume_MUSIC);
	            // FLAG_PLAY_SOUND plays a sound as the level is restored. If the restore triggers
	            // another callback, the level then equals the snapshot and nothing more happens.
	            audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume_MUSIC, AudioManager.FLAG_PLAY_SOUND);
	        }
	
	        if (delta_RING != 0) {
	        	Log.d("slog","STREAM_RING ===="+previousVolume_RING+"==="+currentVolume_RING);
	            audio.setStreamVolume(AudioManager.STREAM_RING, previousVolume_RING, AudioManager.FLAG_PLAY_SOUND);
	        }
	
	        if (delta_ALARM != 0) {
	        	Log.d("slog","STREAM_ALARM ===="+previousVolume_ALARM+"==="+currentVolume_ALARM);
	            audio.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume_ALARM, AudioManager.FLAG_PLAY_SOUND);
	        }
	
	        if (delta_NOTIFICATION != 0) {
	        	Log.d("slog","STREAM_NOTIFICATION ===="+previousVolume_NOTIFICATION+"==="+currentVolume_NOTIFICATION);
	            audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, previousVolume_NOTIFICATION, AudioManager.FLAG_PLAY_SOUND);
	        }
	
	        if (delta_SYSTEM != 0) {
	        	Log.d("slog","STREAM_SYSTEM ===="+previousVolume_SYSTEM+"==="+currentVolume_SYSTEM);
	            audio.setStreamVolume(AudioManager.STREAM_SYSTEM, previousVolume_SYSTEM, AudioManager.FLAG_PLAY_SOUND);
	        }
	
	        // Same check-and-restore as the other streams; the six streams are handled
	        // independently, so several can be restored in one callback.
	        if (delta_VOICECALL != 0) {
	        	Log.d("slog","STREAM_VOICE_CALL ===="+previousVolume_VOICECALL+"==="+currentVolume_VOICECALL);
	            audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume_VOICECALL, AudioManager.FLAG_PLAY_SOUND);
	        }
        }
    }

}
