/*
 * Shows six volume sliders (media, ring, alarm, notification, system, voice call), a lock toggle
 * per stream and three ringer-mode buttons. onCreate restores saved levels from the "MyPrefsFile"
 * preferences into fields of the shared application object, using the current stream volume when a
 * saved value is -1. It then attaches slider listeners that write each move both to AudioManager
 * and to those fields. Lock toggles and mode buttons change flags on the application object and
 * then call ServiceControl, which starts and binds ServiceClass when any stream lock is set and
 * stops it when none are. onResume pushes the stored levels back to the streams, and onPause saves
 * them and asks the home-screen widget to refresh.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

public class MainActivity extends Activity {
	/**
	 * Toggles the mode lock, which locks the ring, notification and system streams together; it is
	 * hidden in normal ringer mode.
	 */
	ImageView ibtnModeLock;
	
	ImageView ibtnSound;
	ImageView mImageRing;
	ImageView mImageAlarm;
	ImageView mImageNotification;
	ImageView mImageVoiceCall;
	ImageView mImageMedia;
	ImageView mImageSystem;

	TextView mode_title;
	RelativeLayout main_upmenu1;
	RelativeLayout main;

	boolean mbVibrate = false;
	boolean mbComboClick = false;
	TextView mtxtRing;
	TextView mtxtAlarm;
	TextView mtxtNotification;
	TextView mtxtVoiceCall;
	TextView mtxtMedia;
	TextView mtxtSystem;
	
    SeekBar mSliderRing;
    SeekBar mSliderAlarm;
    SeekBar mSliderNotification;
    SeekBar mSliderVoiceCall;
    SeekBar mSliderMedia;
    SeekBar mSliderSystem;
        
	/**
	 * Maximum index of each stream, read once in onCreate. Each one is the slider's max and the
	 * denominator of its "level/max" label.
	 */
	int nMaxRing;
	int nMaxAlarm;
	int nMaxNotification;
	int nMaxVoicecall;
	int nMaxMedia;
	int nMaxSystem;

	/**
	 * Stream volumes at creation time, used only as fallbacks when no level was saved for that
	 * stream.
	 */
	int nCurrentVoicecall;
	int nCurrentRing;
	int nCurrentAlarm;
	int nCurrentNotification;
	int nCurrentMedia;
	int nCurrentSystem;

	ImageView ibtnNormal;
	ImageView ibtnVibrate;
	ImageView ibtnSilent; 
	AudioManager audioManager;
	
    // AdMob Banner//애드몹배너	
	AdView adView;
	/**
	 * Ad unit id given to the banner in LoadAdvertise.
	 */
	private static final String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; 
	
	MyApplication myApp;
	Ringtone mRingtoneBell = null;
	Ringtone mRingtoneAlarm = null;
	
	RingtoneManager rm;
	/**
	 * Holds a value only after mConnection reports a connection, so it may be used only while
	 * mBound is true.
	 */
	ServiceClass mService;
    boolean mBound = false;
	/**
	 * Feedback switch persisted under the "Sound" key. When true, dragging a slider plays a tone,
	 * preview or click for that stream.
	 */
	boolean mbSound = false;
	/**
	 * True only between the start and end of a finger drag, so previews play for user drags and
	 * not for setProgress calls made by the mode buttons.
	 */
	boolean mbTouch = false;
	/**
	 * The one preview player. It is released before each new preview and when a ring, alarm or
	 * notification drag ends, so at most one preview plays at a time.
	 */
	MediaPlayer mMP;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		// Must follow setContentView, because LoadAdvertise looks up the ad container view in the
		// inflated layout.
		LoadAdvertise();
		myApp = (MyApplication)getApplicationContext();
        // Marks this screen as alive on the application object; onDestroy clears the flag.
        myApp.setStateMainActivity(true);
		SharedPreferences pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		mbSound = pref.getBoolean("Sound", false);
        // -1 means no level was saved for the stream yet; the checks after the AudioManager reads
        // replace it.
        myApp.nMedia = pref.getInt("Media", -1);
        myApp.nRing = pref.getInt("Ring", -1);
        myApp.nAlarm = pref.getInt("Alarm", -1);
        myApp.nNotification = pref.getInt("Notification", -1);
        myApp.nSystem = pref.getInt("System", -1);
        myApp.nVoiceCall = pref.getInt("VoiceCall", -1);
        // Headset values are only loaded into the application object here; this activity does not
        // read them further.
        myApp.bHeadSet_Apply = pref.getBoolean("HeadsetApply", false);
        myApp.nMedia_Headset = pref.getInt("Headset_Media", -1);
        myApp.nRing_Headset = pref.getInt("Headset_Ring", -1);
        myApp.nAlarm_Headset = pref.getInt("Headset_Alarm", -1);
        myApp.nVoiceCall_Headset = pref.getInt("Headset_VoiceCall", -1);
        myApp.nNotification_Headset = pref.getInt("Headset_Notification", -1);
        myApp.nSystem_Headset = pref.getInt("Headset_System", -1);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        nMaxMedia = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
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
		
		// Example: on a first run "Media" is missing, so nMedia is -1 and takes the current media
		// volume, say 7, and the label below then reads "7/15" if the max is 15.
		if (myApp.nMedia == -1)
			myApp.nMedia =  nCurrentMedia;
		if (myApp.nRing == -1)
			myApp.nRing =  nCurrentRing;
		if (myApp.nAlarm == -1)
			myApp.nAlarm =  nCurrentAlarm;
		if (myApp.nNotification == -1)
			myApp.nNotification =  nCurrentNotification;
		if (myApp.nSystem == -1) 
			myApp.nSystem =  nCurrentSystem;
		if (myApp.nVoiceCall == -1)
			myApp.nVoiceCall =  nCurrentVoicecall;
		
		rm = new RingtoneManager(this);

		System.out.println("getRingerMode = "+audioManager.getRingerMode()+"================");

		main_upmenu1 = (RelativeLayout) findViewById(R.id.main_upmenu1);
		mode_title = (TextView)findViewById(R.id.mode_title);
		main = (RelativeLayout) findViewById(R.id.main);

        mImageRing = (ImageView) findViewById(R.id.imagebutton_ring);
        
        mImageMedia = (ImageView) findViewById(R.id.imagebutton_media);		

        mImageAlarm = (ImageView) findViewById(R.id.imagebutton_alarm);		
		
        mImageVoiceCall = (ImageView) findViewById(R.id.imagebutton_voicecall);

        mImageNotification = (ImageView) findViewById(R.id.imagebutton_notification);
        
        mImageSystem = (ImageView) findViewById(R.id.imagebutton_system);

		
        mtxtMedia = (TextView) findViewById(R.id.txt_media);
        // Labels show the stored level, which can differ from the live stream volume until
        // onResume writes the stored levels back.
        mtxtMedia.setText(myApp.nMedia + "/" + nMaxMedia);

		mtxtRing = (TextView) findViewById(R.id.txt_ring);
        mtxtRing.setText(myApp.nRing + "/" + nMaxRing);
        
        mtxtAlarm = (TextView) findViewById(R.id.txt_alarm);
        mtxtAlarm.setText(myApp.nAlarm + "/" + nMaxAlarm);
        
		mtxtNotification = (TextView) findViewById(R.id.txt_notification);
        mtxtNotification.setText(myApp.nNotification + "/" + nMaxNotification);        

        mtxtSystem = (TextView) findViewById(R.id.txt_system);
        mtxtSystem.setText(myApp.nSystem + "/" + nMaxSystem);        
        
        mtxtVoiceCall = (TextView) findViewById(R.id.txt_voicecall);
        mtxtVoiceCall.setText(myApp.nVoiceCall + "/" + nMaxVoicecall);
		
        mSliderMedia = (SeekBar) findViewById(R.id.seek_media);
        // The max is set before the progress so the saved level is positioned against the real
        // stream range; SeekBar clamps any progress above max down to max.
        mSliderMedia.setMax(nMaxMedia);
        mSliderMedia.setProgress(myApp.nMedia);

        mSliderRing = (SeekBar) findViewById(R.id.seek_ring);
        mSliderRing.setMax(nMaxRing);
        mSliderRing.setProgress(myApp.nRing);
        
        mSliderAlarm = (SeekBar) findViewById(R.id.seek_alarm);
        mSliderAlarm.setMax(nMaxAlarm);
        mSliderAlarm.setProgress(myApp.nAlarm);
        
        mSliderNotification = (SeekBar) findViewById(R.id.seek_notification);
        mSliderNotification.setMax(nMaxNotification);
        mSliderNotification.setProgress(myApp.nNotification);

        mSliderSystem = (SeekBar) findViewById(R.id.seek_system);
        mSliderSystem.setMax(nMaxSystem);
        mSliderSystem.setProgress(myApp.nSystem);        
        
        mSliderVoiceCall = (SeekBar) findViewById(R.id.seek_voicecall);
        mSliderVoiceCall.setMax(nMaxVoicecall);
        // The listeners are attached only after this initial positioning, so restoring the sliders
        // writes no volume and plays no sound.
        mSliderVoiceCall.setProgress(myApp.nVoiceCall);
        
        ibtnNormal = (ImageView) findViewById(R.id.img_normal);
        ibtnSilent = (ImageView) findViewById(R.id.img_silent);
        ibtnVibrate = (ImageView) findViewById(R.id.img_vibrate);
        ibtnModeLock = (ImageView)findViewById(R.id.img_mode_lock);
        
        ibtnSound = (ImageView)findViewById(R.id.main_btn_sound);
        // The icon mirrors the persisted feedback switch.
        if(mbSound) {
            ibtnSound.setImageResource(R.drawable.ic_normal);		                	
        }
        else {
        	ibtnSound.setImageResource(R.drawable.ic_silent);
        }
        
        // Each progress change writes the stream at once, and releasing the slider calls
        // ServiceControl so a running service can refresh its display or be stopped.
        mSliderMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	mbTouch = false;
                ServiceControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            	mbTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}
               	mtxtMedia.setText(progress + "/" + nMaxMedia );

               	if (mbSound) {
					// With feedback on, FLAG_PLAY_SOUND asks the system to play its own tone at
					// the new media level; no MediaPlayer is used for this stream.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);                                                    	
				}else {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);                                                    	
				}
               	myApp.nMedia = progress;
            }
        });
        
        // Ring moves change the ring stream only in normal ringer mode. In silent or vibrate only
        // the label and the stored value change.
        mSliderRing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}
               	
				// Ends the ringtone preview when the finger lifts, so it does not keep playing
				// after the drag.
				if (mMP != null) { 
					mMP.release();
					mMP = null;
				}
            	mbTouch = false;
                ServiceControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            	mbTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}
               	
               	mtxtRing.setText(progress + "/" + nMaxRing );
                if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                	if(mbSound) {
                		audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
        				if(mbTouch) {
        					// Previews the default ringtone on the ring stream only during a drag.
        					// Each step restarts it, because playSound releases the previous
        					// player first.
        					playSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), AudioManager.STREAM_RING);
        				}
                	}else {
                		audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
					}
                }
                
                if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
					{
               		//Do nothing
					}
					else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
					{
					}  
               	
               	// Stored even when the stream was left alone; onResume later writes this value to
               	// the ring stream whatever the ringer mode.
               	myApp.nRing = progress;
            }
        });
        
        // Unlike the ring slider, alarm moves are written in every ringer mode, with the default
        // alarm sound as the preview while dragging.
        mSliderAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}
				if (mMP != null) { 
					mMP.release();
					mMP = null;
				}
            	mbTouch = false;
                ServiceControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            	mbTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}
               	
               	mtxtAlarm.setText(progress + "/" + nMaxAlarm );
                
               	if (mbSound) {
					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
					if(mbTouch) {
						playSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), AudioManager.STREAM_ALARM);
					}															
				}else {
					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);	
				}
               	
               	myApp.nAlarm = progress;
            }
        });


		// The notification slider previews the default notification sound on its own stream and
		// releases the player when the drag ends.
		mSliderNotification.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
				if (mMP != null) { 
					mMP.release();
					mMP = null;
				}
            	mbTouch = false;
                ServiceControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            	mbTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}               	
               	mtxtNotification.setText(progress + "/" + nMaxNotification );
               	
               	if(mbSound) {
					audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
					if(mbTouch) {
						playSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), AudioManager.STREAM_NOTIFICATION);
					}					
				}else {
					audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
				}
              	
               	
               	myApp.nNotification = progress;
            }
        });
				
        // System moves always write the system stream. With feedback on, each step plays a
        // key-click sound effect instead of a MediaPlayer preview.
        mSliderSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	mbTouch = false;
                ServiceControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            	mbTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}               	
               	mtxtSystem.setText(progress + "/" + nMaxSystem );
               	audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
               	
               	if (mbSound) 
					audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, progress);
               	
               	myApp.nSystem = progress;
            }
        });

        // Voice-call volume has no MediaPlayer preview. During a drag with feedback on, the second
        // write carries FLAG_PLAY_SOUND so the system plays its tone.
        mSliderVoiceCall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            	mbTouch = false;
                ServiceControl();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            	mbTouch = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               	if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
				{
					mRingtoneBell.stop();
				}               	
               	mtxtVoiceCall.setText(progress + "/" + nMaxVoicecall );
               	if (mbSound) {
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
					if(mbTouch) {
						audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, AudioManager.FLAG_PLAY_SOUND);
					} else {
						audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
					}
				}else {
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);	
				}
               	myApp.nVoiceCall = progress;
            }
        });
        
        

		// Mode 0, 1 and 2 map to normal, silent and vibrate. Ring, system and notification sliders
		// are usable only in normal mode.
		if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			setModeButton(0);
			mSliderRing.setEnabled(true);
			mSliderSystem.setEnabled(true);
			mSliderNotification.setEnabled(true);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			setModeButton(1);
			mSliderRing.setEnabled(false);
			mSliderSystem.setEnabled(false);
			mSliderNotification.setEnabled(false);
		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			setModeButton(2);
			mSliderRing.setEnabled(false);
			mSliderSystem.setEnabled(false);
			mSliderNotification.setEnabled(false);
		}
		
        backPressCloseHandler = new BackPressCloseHandler(this);

		// When the service is already running, for example from an earlier session, the lock icons
		// are redrawn from the flags kept on the application object.
		if(isMyServiceRunning()) {
	        LockIconSetting();	        
		}
    }
    	
	/**
	 * Releases any earlier player, then creates a new one. A null uri leaves an idle player that
	 * plays nothing. If setDataSource throws, the player stays idle and prepare then throws
	 * IllegalStateException, which is caught, so nothing plays. prepare runs synchronously on the
	 * calling thread.
	 */
	public void playSound(Uri alert, int streamtype) { 
	    if (mMP != null) { 
	        mMP.release();
	        mMP = null;
	    }
		mMP = new MediaPlayer();
		if (alert != null) {
			try {
				mMP.setDataSource(alert.toString());
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();					
			} catch (IOException e1) {
				e1.printStackTrace();					
			}
			
			mMP.setAudioStreamType(streamtype);
			mMP.setLooping(false);
			try {
				mMP.prepare();
				mMP.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }		
	}

	/**
	 * Highlights the chosen mode button with the blue outline and the other two with white, then
	 * records the mode on the application object. Only mode 0 clears the mode lock flag, resets
	 * its icon and hides it; modes 1 and 2 show it and keep its state. Any other value changes
	 * nothing.
	 */
	public void setModeButton(int mode) {
		
		switch(mode)
		{
			case 0:
				ibtnNormal.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
				ibtnSilent.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
				ibtnVibrate.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
				myApp.setStateMode(mode);
				myApp.setStateLockMode(false);
				ibtnModeLock.setImageResource(R.drawable.ic_lock_open);
				ibtnModeLock.setVisibility(View.GONE);
				break;
			case 1:
				ibtnNormal.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
				ibtnSilent.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
				ibtnVibrate.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
				myApp.setStateMode(mode);
				ibtnModeLock.setVisibility(View.VISIBLE);					
				break;
			case 2:
				ibtnNormal.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
				ibtnSilent.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_white);
				ibtnVibrate.setBackgroundResource(R.drawable.custom_btn_arsenic_alp_circle_outline_blue);
				myApp.setStateMode(mode);
				ibtnModeLock.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the mode lock and the notification, system and ring lock flags to the same value and
	 * updates their icons. These are the three streams whose sliders are disabled outside normal
	 * mode. Media, alarm and voice-call locks are left unchanged.
	 */
	public void setLockMode(boolean bValue) {
		if (bValue) {
			myApp.setStateLockMode(bValue);
			ibtnModeLock.setImageResource(R.drawable.ic_lock_1);
			mImageNotification.setImageResource(R.drawable.ic_lock_1);
			myApp.setStateLockNotification(bValue);
			mImageSystem.setImageResource(R.drawable.ic_lock_1);
			myApp.setStateLockSystem(bValue);
			mImageRing.setImageResource(R.drawable.ic_lock_1);					
			myApp.setStateLockRing(bValue);
		} else {
			myApp.setStateLockMode(bValue);
			ibtnModeLock.setImageResource(R.drawable.ic_lock_open);
			mImageNotification.setImageResource(R.drawable.ic_lock_open);
			myApp.setStateLockNotification(bValue);
			mImageSystem.setImageResource(R.drawable.ic_lock_open);
			myApp.setStateLockSystem(bValue);
			mImageRing.setImageResource(R.drawable.ic_lock_open);					
			myApp.setStateLockRing(bValue);
			
		}
	}
    
    /**
     * Single click handler that dispatches on the clicked view's id. Every lock and mode branch
     * ends in ServiceControl so the service state follows the new flags.
     */
    public void mOnClick(View v) {
    	switch(v.getId()) {    
        case R.id.image_ring:
        	// Request code 999 is the one onActivityResult accepts.
        	Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        	startActivityForResult(intent, 999);
        	break;
    	case R.id.imagebutton_ring:
    		// While the mode lock is on, the ring lock cannot be flipped on its own, but
    		// ServiceControl still runs.
    		if(myApp.getStateLockMode() == false) {
        		if (myApp.getStateLockRing() == false) {
            		mImageRing.setImageResource(R.drawable.ic_lock_1);			        	
            		myApp.setStateLockRing(true);
        		} else {
            		mImageRing.setImageResource(R.drawable.ic_lock_open);
            		myApp.setStateLockRing(false);
        		}
    		}
            ServiceControl();
            break;
		// Media, alarm and voice-call locks are not gated by the mode lock.
		case R.id.imagebutton_media:
    		if (myApp.getStateLockMedia() == false) {
        		mImageMedia.setImageResource(R.drawable.ic_lock_1);			        	
        		myApp.setStateLockMedia(true);
    		} else {
        		mImageMedia.setImageResource(R.drawable.ic_lock_open);
        		myApp.setStateLockMedia(false);
    		}
            ServiceControl();
            break;
    	
		case R.id.imagebutton_alarm:
    		if (myApp.getStateLockAlarm() == false) {
        		mImageAlarm.setImageResource(R.drawable.ic_lock_1);			        	
        		myApp.setStateLockAlarm(true);
    		} else {
        		mImageAlarm.setImageResource(R.drawable.ic_lock_open);
        		myApp.setStateLockAlarm(false);
    		}
            ServiceControl();
            break;
    	
		case R.id.imagebutton_voicecall:
    		if (myApp.getStateLockVoiceCall() == false) {
        		mImageVoiceCall.setImageResource(R.drawable.ic_lock_1);			        	
        		myApp.setStateLockVoiceCall(true);
    		} else {
        		mImageVoiceCall.setImageResource(R.drawable.ic_lock_open);
        		myApp.setStateLockVoiceCall(false);
    		}
            ServiceControl();
            break;
        case R.id.imagebutton_notification:
            if(myApp.getStateLockMode() == false) {
            	if (myApp.getStateLockNotification() == false){
            		mImageNotification.setImageResource(R.drawable.ic_lock_1);			        	
            		myApp.setStateLockNotification(true);
            	}
            	else {
            		mImageNotification.setImageResource(R.drawable.ic_lock_open);
            		myApp.setStateLockNotification(false);
            	}
            }
            ServiceControl();
            break;
            
        case R.id.imagebutton_system:
            if(myApp.getStateLockMode() == false) {
            	if (myApp.getStateLockSystem() == false){
            		mImageSystem.setImageResource(R.drawable.ic_lock_1);			        	
            		myApp.setStateLockSystem(true);
            	}
            	else {
            		mImageSystem.setImageResource(R.drawable.ic_lock_open);
            		myApp.setStateLockSystem(false);
            	}
            }
            ServiceControl();
            break;
            
        //----- Top Menu START --------
        case R.id.main_btn_setting:
           	System.out.println("======= main_btn_setting = Click =======");
        	Intent intentSetting = new Intent(this, Setting.class);
        	startActivity(intentSetting);
            break;
            
        case R.id.main_btn_sound:
        	// The switch is committed at once so the next onCreate restores it.
        	if(mbSound) {
				SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor edit=settings.edit();	         
				edit.putBoolean("Sound", false);
				edit.commit();
				ibtnSound.setImageResource(R.drawable.ic_silent);
				mbSound = false;
			}
        	else {
				SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
				SharedPreferences.Editor edit=settings.edit();	         
				edit.putBoolean("Sound", true);
				edit.commit();
				ibtnSound.setImageResource(R.drawable.ic_normal);		                	
				mbSound = true;
        	}
            break;
            //----- Top Menu END --------
        case R.id.img_normal:
        	// Clears the mode lock before leaving silent or vibrate. The sliders are then re-read
        	// after the ringer-mode change so they show what the system reports for the new mode.
        	// These setProgress calls run the listeners with mbTouch false, so volumes are written
        	// but no preview plays.
        	mbComboClick = true;
        	if(myApp.getStateLockMode())
        		setLockMode(false);
        	audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mSliderSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            mSliderNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            mSliderRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));            
            mSliderRing.setEnabled(true);
        	mSliderSystem.setEnabled(true);
	        mSliderNotification.setEnabled(true);
            mbVibrate = false;
			setModeButton(0);
			ServiceControl();            
            break;
        case R.id.img_silent:
        	// The silent and vibrate buttons disable the ring, system and notification sliders and
        	// release any mode lock, so ServiceControl can stop the service if no other lock
        	// remains.
        	mbComboClick = false;
        	audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            mSliderSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            mSliderNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            mSliderRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));          
            mSliderRing.setEnabled(false);
	        mSliderSystem.setEnabled(false);
	        mSliderNotification.setEnabled(false);
            mbVibrate = false;
			setModeButton(1);			
			if(myApp.getStateLockMode())
				setLockMode(false);
			ServiceControl();            
            break;
        case R.id.img_vibrate:
        	mbComboClick = false;
        	audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            mSliderSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
            mSliderNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
            mSliderRing.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
	        mSliderRing.setEnabled(false);
	        mSliderSystem.setEnabled(false);
	        mSliderNotification.setEnabled(false);
            mbVibrate = true;
			setModeButton(2);						
			if(myApp.getStateLockMode())
				setLockMode(false);
			ServiceControl();            
            break;
        case R.id.img_mode_lock:
        	// Flips four lock flags at once through setLockMode. ServiceControl then starts the
        	// service, for example when this is the first lock, or stops it when it was the last.
        	if(myApp.getStateLockMode() == true) {
        		setLockMode(false);
        	} else {
        		setLockMode(true);
        	}
			ServiceControl();            
            break;
    }    	
    	
	}	
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Only a successful result is handled. Code 999 makes the picked uri the system default
        // ringtone.
        if (resultCode == RESULT_OK)
        {
        	if(requestCode == 999) {
                Uri ringtone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                // The picker returns a null uri when its silent entry is chosen; in that case only
                // a toast is shown.
                if (ringtone != null)
                {
                	 RingtoneManager.setActualDefaultRingtoneUri(MainActivity.this, RingtoneManager.TYPE_RINGTONE, ringtone);
				}
                else
                {
           			Toast.makeText(getApplicationContext(), "No Ringtone Path Found!",Toast.LENGTH_LONG).show();
				}					
        	}
			else {
				Toast.makeText(getApplicationContext(), "Request Code is Bad",Toast.LENGTH_LONG).show();
			} 
        	super.onActivityResult(requestCode, resultCode, intent);        	
        }
    }
       
  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys are reported as handled and never passed to super.onKeyDown. Only the
		// enabled state of the ring, system and notification sliders is refreshed from the current
		// ringer mode.
		boolean eventConsumed = true;		
		
		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				mSliderRing.setEnabled(true);
				mSliderSystem.setEnabled(true);
		        mSliderNotification.setEnabled(true);	
			} else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				mSliderRing.setEnabled(false);
				mSliderSystem.setEnabled(false);
		        mSliderNotification.setEnabled(false);					
			} else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				mSliderRing.setEnabled(false);
				mSliderSystem.setEnabled(false);
		        mSliderNotification.setEnabled(false);
			}
		} else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
			if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				mSliderRing.setEnabled(true);
				mSliderSystem.setEnabled(true);
		        mSliderNotification.setEnabled(true);
			} else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
				mSliderRing.setEnabled(false);
				mSliderSystem.setEnabled(false);
		        mSliderNotification.setEnabled(false);					
			} else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				mSliderRing.setEnabled(false);
				mSliderSystem.setEnabled(false);
		        mSliderNotification.setEnabled(false);
			}
		}
		else 
			eventConsumed = super.onKeyDown(keyCode, event);
		return eventConsumed;
	}	  
  
    @Override
    public void onStart() {
        super.onStart();
        
        // Binds only to a service that is already running; ServiceControl handles starting it.
        if (isMyServiceRunning()) {
            // Bind to LocalService
            Intent intent = new Intent(this, ServiceClass.class);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onStop() {
		if ((mRingtoneBell != null) && (mRingtoneBell.isPlaying()))
		{
			mRingtoneBell.stop();
		}
		super.onStop();
        // Unbind from the service
        if(mBound) {
            // While bound, the service is told to restore its previous volumes before the
            // connection is dropped. mBound is cleared so ServiceControl does not unbind twice.
            mService.SetPreviousVolume();
            unbindService(mConnection);
			mBound = false;
		}
	}
	
	@Override
	public void onResume() {
	    // Reapplies all six stored levels each time the screen returns. These come from
	    // preferences or from the latest slider moves, so the streams match the labels again.
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, myApp.nMedia, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, myApp.nAlarm, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, myApp.nNotification, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_RING, myApp.nRing, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, myApp.nSystem, 0);
	    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, myApp.nVoiceCall, 0);	    
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	@Override
	public void onPause() {
		System.out.println("======================onPause==========================");
		if (adView != null) {
			adView.pause();
		}
		// ask the widget to refresh
		AppWidgetManager mgr = AppWidgetManager.getInstance(this);
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.setClass(this, AppWidget.class);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mgr
				.getAppWidgetIds(new ComponentName(this, AppWidget.class)));
		this.sendBroadcast(update);        
		// Saves the six stream levels. The "Sound" switch is saved when toggled, and the headset
		// values are not written here.
		SharedPreferences pref = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("Media", myApp.nMedia);
		edit.putInt("Ring", myApp.nRing);
		edit.putInt("Alarm", myApp.nAlarm);
		edit.putInt("VoiceCall", myApp.nVoiceCall);
		edit.putInt("Notification", myApp.nNotification);
		edit.putInt("System", myApp.nSystem);
		edit.commit();
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Clears the flag set in onCreate so other components can tell this screen is gone.
		myApp.setStateMainActivity(false);
		
		super.onDestroy();
    }

    /**
     * The cast to LocalBinder works only because the service runs in this app's process. mService
     * stays set after a disconnect, so mBound is the flag to check.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, 
                IBinder service) {
            // Bound to the local service: cast the IBinder and get the service instance
            ServiceClass.LocalBinder binder = (ServiceClass.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };    
    
    /**
     * Looks for ServiceClass by class name in the system's list of running services.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceClass.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Four cases: running with no lock set stops the service and unbinds; running with a lock set
	 * asks ServiceClass to refresh its UI on API 11 and later; stopped with a lock set starts and
	 * binds it; stopped with no lock does nothing. startService comes before bindService so the
	 * service keeps running after onStop unbinds, until stopService is called.
	 */
	private void ServiceControl() {
		
        if(isMyServiceRunning()) {
        	if(isMyServiceRunningChecking() == false) {
        		stopService(new Intent(this, ServiceClass.class));
		        if(mBound) {
		        	unbindService(mConnection);
	    			mBound = false;
        		}
	        } else {	//Service Running
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					ServiceClass.updateUI();
				}
	    	}
       	} else {	//Service NOT Running
	       	// True when at least one per-stream lock flag is set.
	       	if(isMyServiceRunningChecking() == true) {		// 1개라도 checkbox가 true이면
	    		startService(new Intent(this, ServiceClass.class));
	            Intent intent = new Intent(this, ServiceClass.class);
	            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	       	}
		}
	}

	/**
	 * True when any of the six per-stream lock flags is set. The mode lock counts only through the
	 * three flags that setLockMode sets with it.
	 */
	private boolean isMyServiceRunningChecking() {		
		if (myApp.getStateLockRing() == true ||
				myApp.getStateLockMedia() == true ||
				myApp.getStateLockAlarm() == true ||
				myApp.getStateLockVoiceCall() == true ||
				myApp.getStateLockNotification() == true ||
				myApp.getStateLockSystem() == true)
		{
			return true;
		}
		return false;
	}

	/**
	 * Redraws all seven lock icons from the flags on the application object, so a new screen shows
	 * the state a running service is keeping.
	 */
	private void LockIconSetting() {
		if (myApp.getStateLockRing() == true) {
    		mImageRing.setImageResource(R.drawable.ic_lock_1);			        	
    	}
    	else {
    		mImageRing.setImageResource(R.drawable.ic_lock_open);
    	}
		
		if(myApp.getStateLockMedia() == true) {
    		mImageMedia.setImageResource(R.drawable.ic_lock_1);			        	
    	}
    	else {
    		mImageMedia.setImageResource(R.drawable.ic_lock_open);
    	}
    	
    	if(myApp.getStateLockAlarm() == true) {
    		mImageAlarm.setImageResource(R.drawable.ic_lock_1);			      
    	}
    	else {
    		mImageAlarm.setImageResource(R.drawable.ic_lock_open);
    	}
    	
    	if(myApp.getStateLockVoiceCall() == true) {
    		mImageVoiceCall.setImageResource(R.drawable.ic_lock_1);			        	
    	}
    	else {
    		mImageVoiceCall.setImageResource(R.drawable.ic_lock_open);
    	}
    	
    	if(myApp.getStateLockNotification() == true) {
    		mImageNotification.setImageResource(R.drawable.ic_lock_1);			        	
    	}
    	else {
    		mImageNotification.setImageResource(R.drawable.ic_lock_open);
    	}

    	if(myApp.getStateLockSystem() == true) {
    		mImageSystem.setImageResource(R.drawable.ic_lock_1);			        	
    	}
    	else {
    		mImageSystem.setImageResource(R.drawable.ic_lock_open);
    	}
    	
        if(myApp.getStateLockMode()== true) {
			ibtnModeLock.setImageResource(R.drawable.ic_lock_1);
        } else {
			ibtnModeLock.setImageResource(R.drawable.ic_lock_open);
        }
	}
	    
    BackPressCloseHandler backPressCloseHandler;

	@Override
	public void onBackPressed() {
		backPressCloseHandler.onBackPressed();
	}
	
    /**
     * Exits only on a second back press within 2000 ms of the first. Example: a press at t=0 shows
     * the hint, a press at t=1500 finishes, and a press at t=2500 would instead show the hint
     * again and restart the window.
     */
    public class BackPressCloseHandler {
        /**
         * Starts at 0, so the first press is always past the window and shows the hint, which also
         * creates the toast used by the finish branch.
         */
        private long backKeyPressedTime = 0;
        private Toast toast;
 
        private Activity activity;
        
       public BackPressCloseHandler(Activity context) {
            this.activity = context;
        }
 
        public void onBackPressed() {
            if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
                backKeyPressedTime = System.currentTimeMillis();
                showGuide();
                return;
            }
            if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {                        
                activity.finish();                
                // Hides the hint toast that is still visible as the activity closes.
                toast.cancel();           
            }
        }
 
        private void showGuide() {
            toast = Toast.makeText(activity, getString(R.string.finish_text), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    
    /**
     * Skin 1 and 2 recolor the top menu, mode title and main background. Any other value leaves
     * the colors unchanged.
     */
    public void setSkin(int skin) {
    	switch(skin){
		case 1:
			main_upmenu1.setBackgroundColor(Color.parseColor("#000000"));
			mode_title.setBackgroundColor(Color.parseColor("#4D6578"));
			main.setBackgroundColor(Color.parseColor("#494b55"));
			break;
		case 2:
			main_upmenu1.setBackgroundColor(Color.parseColor("#4D6578"));
			mode_title.setBackgroundColor(Color.parseColor("#4D6578"));
			main.setBackgroundColor(Color.parseColor("#000000"));
			break;
		default:
			break;
		}
    }
    
    
	/**
	 * Builds the banner in code and adds it to the ad container at its bottom center. The
	 * container is hidden when loading fails and shown once an ad loads, so a failed request
	 * leaves no empty space.
	 */
	private void LoadAdvertise() {
		// Create the adView 배너
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(MY_AD_UNIT_ID);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.adlayout);
		layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				layout.setVisibility(View.GONE);
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				layout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}
		});
	}
}
