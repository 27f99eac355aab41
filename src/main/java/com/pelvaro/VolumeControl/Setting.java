/*
 * Shows and changes the device's default ringtone, notification and alarm sounds and the
 * vibrate-when-ringing switch, and offers rate, share, more-apps and feedback actions. onCreate
 * reads the three current default sounds through RingtoneManager, trims each title with strPaser
 * and fills the description rows. Clicks arrive in mOnClick by view id. A sound row launches the
 * system ringtone picker with request code 0, 1 or 2, and onActivityResult uses the same code to
 * pick which default to overwrite and which row to refresh. The vibrate row flips
 * VIBRATE_WHEN_RINGING and swaps the check image, while CustomDlg is an inner dialog whose type
 * number picks its texts and its second button's action.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Setting extends Activity{
	
	/**
	 * Description rows for each sound: onCreate fills them with trimmed titles and
	 * onActivityResult replaces them with the picked sound's full title.
	 */
	private TextView tvRing, tvNoti, tvAlarm, tvVibration;
	private ImageView ivVibratorCheck;
	private boolean  mbVibratorCheck = false;
	/**
	 * Set to this activity in onCreate; mOnClick uses it for the audio service and the settings
	 * lookup, so it is null until onCreate has run.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		context = this;
		
		tvRing = (TextView)findViewById(R.id.setting_ring_description);
		tvNoti = (TextView)findViewById(R.id.setting_noti_description);
		tvAlarm = (TextView)findViewById(R.id.setting_alarm_description);
		tvVibration = (TextView)findViewById(R.id.setting_vibration_description);
		ivVibratorCheck = (ImageView)findViewById(R.id.setting_vibrator_check);

		// VIBRATE_WHEN_RINGING exists from API 16 (Jelly Bean), so on older releases the check
		// image is hidden instead of showing a state that cannot be read.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
			ivVibratorCheck.setVisibility(View.GONE);
		}else{
			
				
			// A missing setting reads as the default 0, shown unchecked; any nonzero value counts
			// as on.
			boolean vibrateWhenRinging = (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) != 0);  
			//status of "VIBRATE_WHEN_RINGING" in Settings Database		
			if(vibrateWhenRinging){
				ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_on);
			}else{
				ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_off);
				
			}
		}
		
		// Each default sound is resolved to a Ringtone only for its display title, and only the
		// part inside the first parentheses is shown, so a title without both parentheses leaves
		// its row empty.
		Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		Ringtone ringtone = RingtoneManager.getRingtone(this, defaultRingtoneUri);  
		String ringToneName = ringtone.getTitle(this);
		ringToneName = strPaser(ringToneName);
		tvRing.setText(ringToneName);
		
		Uri defaultNotifyUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
		Ringtone ringtone1 = RingtoneManager.getRingtone(this, defaultNotifyUri);  
		String ringToneNotiName = ringtone1.getTitle(this);
		ringToneNotiName = strPaser(ringToneNotiName);		
		tvNoti.setText(ringToneNotiName);
		
		Uri defaultAlarmeNotifyUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM); 
		Ringtone ringtone2 = RingtoneManager.getRingtone(this, defaultAlarmeNotifyUri);  
		String ringToneAlarmName = ringtone2.getTitle(this);
		ringToneAlarmName = strPaser(ringToneAlarmName);		
		tvAlarm.setText(ringToneAlarmName);	
		
	}

	/**
	 * The request code matches the one mOnClick used (0 ringtone, 1 notification, 2 alarm) and
	 * decides which system default is overwritten and which row is updated. A cancelled picker, or
	 * a null picked URI as the picker returns for its silent choice, leaves both untouched. Unlike
	 * onCreate, the new row text is the full title, not passed through strPaser.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		Uri uri;
	    switch (requestCode) {
	        case 0:{  
	            // Testing RESULT_OK first also avoids reading data on a cancelled result, where
	            // the Intent can be null.
	            if (resultCode == Activity.RESULT_OK) {  
	                uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);  
	                if (uri != null) {  
	                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
	                    Ringtone ringtone = RingtoneManager.getRingtone(this, uri);  
	                    String strRingtone = ringtone.getTitle(this);	
	                    tvRing.setText(strRingtone);
	                }  
	            }  
	            break;  
	        }
	        case 1:{
	        	if (resultCode == Activity.RESULT_OK) {  
	                uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);  
	                if (uri != null) {  
	                	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uri);
	                    Ringtone ringtone = RingtoneManager.getRingtone(this, uri);  
	                    String strRingtone = ringtone.getTitle(this);	
	                    tvNoti.setText(strRingtone);
	                }  
	            }  
	            break; 
	        }
	        case 2:{
	        	if (resultCode == Activity.RESULT_OK) {  
	                uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);  
	                if (uri != null) {  
	                	RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
	                    Ringtone ringtone = RingtoneManager.getRingtone(this, uri);  
	                    String strRingtone = ringtone.getTitle(this);	
	                    tvAlarm.setText(strRingtone);
	                }  
	            }  
	            break; 
	        }	        
	    }  
	} 
	
	/**
	 * Message dialog whose nType picks its use: 1 asks for a rating, 2 asks for feedback, 3 shows
	 * the about text with the second button hidden. Any other nType keeps the layout's default
	 * texts with both buttons active. As a non-static inner class, its getText and startActivity
	 * calls go to the enclosing Setting activity.
	 */
	public class CustomDlg extends Dialog implements View.OnClickListener
	{
		Context mContext;
		Button okButton, anyButton;
		int ntype;
		TextView tvMessage;
		
		public CustomDlg(Context context, int nType) 
		{
			super(context);
			mContext = context;
			ntype = nType;
			
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.dlg_message); 

			tvMessage = (TextView)findViewById(R.id.dlg_text);

			okButton = (Button)findViewById(R.id.dlg_okbutton);
			anyButton = (Button)findViewById(R.id.dlg_anybutton);	
			
			if(ntype == 1)	//rate
			{
				okButton.setText(getText(R.string.cancel_text));
				tvMessage.setText(getText(R.string.ratestar_text));

				anyButton.setText(getText(R.string.rateok_text));
			}
			else if(ntype == 2){	//피드백
				okButton.setText(getText(R.string.cancel_text));
				tvMessage.setText(getText(R.string.feedback_text));

				anyButton.setText(getText(R.string.feedbackok_text));
			}
			else if(ntype == 3){	//about
				// The about variant sets no text on okButton, so that button keeps whatever label
				// the layout gives it.
				tvMessage.setText(getText(R.string.about_text));

				anyButton.setText(getText(R.string.close_text));
				anyButton.setVisibility(View.GONE);
			}
			
			okButton.setOnClickListener(this);  
			anyButton.setOnClickListener(this);  
		}
	
		/**
		 * The first button just dismisses. The second starts the type's intent, if it has one, and
		 * then dismisses, so for type 3 it is a plain dismiss.
		 */
		public void onClick(View view) 
		{
			switch (view.getId()){
			case R.id.dlg_okbutton:

				CustomDlg.this.dismiss();
				break;

			case R.id.dlg_anybutton:
				if(ntype == 1){	//rate
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelvaro.VolumeControl");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);					
				}
				else if(ntype == 2){	//피드백
					Uri uri = Uri.parse("mailto:feedback@mail.example");
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(intent);
				}
				else if(ntype == 3){
					
				}
				
				CustomDlg.this.dismiss();
			
				break;
			}
		}
	}
	
	/**
	 * Routes the screen's clicks by view id. Sound rows start the picker with the request code
	 * that onActivityResult switches on. The rate row opens a type 1 CustomDlg that a touch
	 * outside cannot close.
	 */
	public void mOnClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.setting_btn_back:
			finish();
			break;
			
		case R.id.setting_star:
		{
			CustomDlg rateDlg = new CustomDlg(this, 1);
			rateDlg.setCanceledOnTouchOutside(false);
			rateDlg.show();
			break;
		}
		case R.id.setting_more_app:
		{
			 Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper");
			 Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			 startActivity(intent);
			 break;
		}
		case R.id.setting_share:
		{
			Intent msg = new Intent(Intent.ACTION_SEND);
			msg.addCategory(Intent.CATEGORY_DEFAULT);
			// The share text is the localized prefix followed directly by the store link, with no
			// separator added here.
			msg.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text)+"https://play.google.com/store/apps/details?id=com.pelvaro.VolumeControl");
			msg.setType("text/plain");
			startActivity(Intent.createChooser(msg,"Share VolumeControl app with your friends"));
			break;
		}
		
		case R.id.r_layout_setting_ring:
		{	
            Intent intentRing = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); 
            // The picker lists both ringtones and alarm sounds and opens with the current default
            // ringtone marked as both the existing and the default choice.
            intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);  
            intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");  
            Uri urie = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
            intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie);  
            intentRing.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie);  
            startActivityForResult(intentRing, 0);  
			break;
		}
		case R.id.r_layout_setting_noti:
		{		
			Intent intentNoti = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); 
            intentNoti.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);  
            intentNoti.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Notification");  
            Uri urie1 = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
            intentNoti.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie1);  
            intentNoti.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie1);  
            startActivityForResult(intentNoti, 1);  
			break;
		}
		case R.id.r_layout_setting_alarm:
		{			
			Intent intentAlarm = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); 
            // Same combined ringtone-and-alarm list as the ring row, but preselected with the
            // current alarm default and returned under request code 2.
            intentAlarm.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);  
            intentAlarm.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alarm");  
            Uri urie2 = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
            intentAlarm.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie2);  
            intentAlarm.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie2);  
            startActivityForResult(intentAlarm, 2);  
			break;
		}
		case R.id.r_layout_setting_vibration:
		{			
			Intent intentVibration = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER); 
			// Opens a picker over every sound type under request code 3, with no preselected
			// sound.
			intentVibration.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);  
			startActivityForResult(intentVibration, 3);
			break;
		}
		case R.id.r_layout_setting_vibrator:
		{	
			// The current VIBRATE_WHEN_RINGING value is read before anything is written. The
			// ringer and notification vibrate settings and the stored value are then all set to
			// its opposite, and the check image shows the new state. For example, a stored 1 turns
			// both vibrate types off, writes 0 and shows the unchecked image.
			AudioManager audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			boolean vibrateWhenRinging = (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) != 0);  
			audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrateWhenRinging ? AudioManager.VIBRATE_SETTING_OFF : AudioManager.VIBRATE_SETTING_ON);  
			audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrateWhenRinging ? AudioManager.VIBRATE_SETTING_OFF : AudioManager.VIBRATE_SETTING_ON);  
			
			//status of "VIBRATE_WHEN_RINGING" in Settings Database		
			if(vibrateWhenRinging){
				ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_off);
				Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);				

			}else{
				ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_on);
				Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);

				
			}
			
			break;
		}
		}
	}
	
	/**
	 * Returning false reports every touch on the activity window as unhandled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		return false; 
	}
	
	
    @Override
    public void onStart(){
        super.onStart();
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
	/**
	 * Returns the text between the first '(' and the first ')' in str, or an empty string when
	 * either is missing. For "Tone (Chime)" the indexes are 5 and 11, so substring(6, 11) gives
	 * "Chime". A ')' that comes before the first '(' makes substring throw, and a null str throws
	 * at indexOf.
	 */
	public String strPaser(String str){
		String strResult = "";
		
		int nStart = str.indexOf("(");  int nEnd = str.indexOf(")");
		if(nStart != -1 && nEnd != -1) strResult = str.substring(nStart+1, nEnd);
		return strResult;
	}
	
}
