/*
 * Settings screen that shows and changes the device's default ringtone, notification sound and
 * alarm sound, toggles vibrate-when-ringing, and offers rate, more-apps and share actions.
 * onCreate reads the current default sound titles and the vibrate flag into the views. mOnClick
 * dispatches on the clicked view's id and launches the system ringtone picker with request codes
 * 0, 1 and 2. onActivityResult matches those codes, saves the chosen URI as the new default and
 * refreshes the matching label. The view fields are filled in onCreate and read by the later
 * callbacks, so those callbacks rely on onCreate having run first.
 */
package com.SyriTor.VolumeControl;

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

// 환결설정 Activity
public class Setting extends Activity  {
	
	/**
	 * Set to this activity in onCreate and used for content resolver and system service lookups in
	 * the click handler.
	 */
	private Context context;
	
	private ImageView ivVibratorCheck;
	private boolean mbVibratorCheck = false;
	private TextView tvRing;
	private TextView tvNoti;
	private TextView tvAlarm;
	private TextView tvVibration;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        
        context = this;
        tvRing = (TextView)findViewById(R.id.setting_ring_description);
        tvNoti = (TextView)findViewById(R.id.setting_noti_description);
        tvAlarm = (TextView)findViewById(R.id.setting_alarm_description);
        tvVibration = (TextView)findViewById(R.id.setting_vibration_description);

        ivVibratorCheck = (ImageView)findViewById(R.id.setting_vibrator_check);
        
        // Before Jelly Bean the check image is hidden. Otherwise it mirrors the system
        // VIBRATE_WHEN_RINGING value: any nonzero value counts as on, and a missing setting reads
        // as 0, which is off.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
        	ivVibratorCheck.setVisibility(View.GONE);
		else
		{
			boolean vibrate = (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) != 0);
	    	if(vibrate)
	    		ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_on);
	    	else
	    		ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_off);
		}
       
       //벨소리 정보 가져오기
       Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
       Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
       // strPaser keeps only the text inside the first pair of parentheses in the title, so a
       // title without parentheses shows as an empty label.
       String ringToneName = strPaser(ringtone.getTitle(this));
       tvRing.setText(ringToneName);

       // 메지지 정보 가져오기
       Uri uri_noti = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
       Ringtone ringtone_noti = RingtoneManager.getRingtone(this, uri_noti);
       // Same parsing as the ringtone label, so the same empty-label case applies.
       String ringToneNotiName = strPaser(ringtone_noti.getTitle(this));
       tvNoti.setText(ringToneNotiName);
       
       // 알람 정보 가져오기
       Uri uri_alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
       Ringtone ringtone_alarm = RingtoneManager.getRingtone(this, uri_alarm);
       String ringToneAlarmName = strPaser(ringtone_alarm.getTitle(this));
       tvAlarm.setText(ringToneAlarmName);
    }
    
	 // 선택된 벨소리 정보 세팅하기
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 
         // Request codes match those passed to startActivityForResult in mOnClick: 0 is ringtone,
         // 1 is notification and 2 is alarm. Code 3 from the vibration row has no case here, so
         // its result is ignored.
         switch (requestCode) 
         {
             // 벨소리 설정 결과
	          case 0:
	        	  if (resultCode == Activity.RESULT_OK) 
	        	  {
	                  // The picker returns a null URI when silent is chosen; in that case the
	                  // default and the label are left as they were.
	                  Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	                  if(ringtoneUri != null)
	                  {
	                      // Writing the system default requires permission to modify system
	                      // settings. The title is then shown in full, without the strPaser
	                      // trimming done in onCreate.
	                      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
	                      Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
	                      String ringToneName = ringtone.getTitle(this);
	                      tvRing.setText(ringToneName);
	                  }
	        	  }
	             break;
	        // 메지지 설정 결과 
	          case 1:
	        	  if (resultCode == Activity.RESULT_OK) 
	        	  {
	                  Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	                  if(ringtoneUri != null)
	                  {
	                      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
	                      Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
	                      String ringToneName = ringtone.getTitle(this);
	                      tvNoti.setText(ringToneName);
	                  }
	        	  }
	            break;
	         // 알람 설정 결과
	          case 2:
	        	  if (resultCode == Activity.RESULT_OK) 
	        	  {
	                  Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
	                  if(ringtoneUri != null)
	                  {
	                      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, ringtoneUri);
	                      Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
	                      String ringToneName = ringtone.getTitle(this);
	                      tvAlarm.setText(ringToneName);
	                  }
	        	  }
	              break;
         } 
    }
    // 버튼클릭 이벤트 처리하기
    public void mOnClick(View v) 
    {
    	// Each case handles one clickable row or button; any other id matches no case and does
    	// nothing.
    	switch(v.getId())
    	{
    		// 뒤로가기
    		case R.id.setting_btn_back:
    		{
    		   finish();
    		   break;
    		}
    		////// 로컬버튼 처리///////////////////////////////////////////////	
    		// 전체App 평가하기
    		case R.id.setting_star:
    		{
    			// Type 1 sets the dialog up for rating. Touching outside is disabled, so only its
    			// buttons close it.
    			CustomDlg rateDlg = new CustomDlg(this, 1);
    	        rateDlg.setCanceledOnTouchOutside(false);
    	        rateDlg.show();
    	        
    			break;
    		}
    		// 전체App 더 보기
    		case R.id.setting_more_app:
    		{
    			Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			startActivity(it);
    			break;
    		}
    		case R.id.setting_share:
    		{
    			Intent msg = new Intent(Intent.ACTION_SEND);
    		    msg.addCategory(Intent.CATEGORY_DEFAULT);
    		    // The store link is appended directly after the localized share text, so any
    		    // separating space must come from that string.
    		    msg.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) +
    		        		"https://play.google.com/store/apps/details?id=com.example.VolumeControl");
    		    msg.setType("text/plain");
    		    // The chooser asks the user to pick the sending app each time, even when a default
    		    // handler exists.
    		    startActivity(Intent.createChooser(msg, "Share VolumeControl app with your friends"));
    			break;
    		}
    		
    		////// 벨소리 변경 처리///////////////////////////////////////////////
    		// 벨소리 설정
    		case R.id.r_layout_setting_ring:
    		{
    			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // The type is a bitmask that combines ringtone and alarm, so the picker lists both
                // kinds of sound. The current default is passed as both the preselected entry and
                // the default entry.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Ringtone");
                Uri urie = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie);
                // Request code 0 routes the picked URI to the ringtone case in onActivityResult.
                startActivityForResult(intent, 0);
    			break;
    		}
    		// NOTIFICATION 설정
    		case R.id.r_layout_setting_noti:
    		{
    			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // This picker lists only notification sounds, and its result comes back under
                // request code 1.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Notification");
                Uri urie = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie);
                startActivityForResult(intent, 1);
    			break;
    		}
    		// 알람 설정
    		case R.id.r_layout_setting_alarm:
    		{
    			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                // Uses the same ringtone-or-alarm mask as the ringtone row but preselects the
                // alarm default; the result comes back under request code 2.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Alarm");
                Uri urie = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, urie);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, urie);
                startActivityForResult(intent, 2);
    			break;
    		}
    		// 진동알림
    		case R.id.r_layout_setting_vibration:
    		{
    			// Opens a picker over all sound types with no title or preselection. Request code
    			// 3 has no case in onActivityResult, so the pick changes nothing.
    			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
                startActivityForResult(intent, 3);
    			break;
    		}
    		// 벨소리 및 진동 설정
    		case R.id.r_layout_setting_vibrator:
    		{
    			// Toggle that reads the current flag and writes its opposite. Example: a stored 1
    			// means vibrate is on, so ringer and notification vibration are set off, the check
    			// shows off, and 0 is stored.
    			AudioManager audioManager =(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    			boolean vibrate = (Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0) != 0);
    			// The AudioManager vibrate settings and the stored system flag are both derived
    			// from the single value read above, so they change together.
    			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, 
    					vibrate ? AudioManager.VIBRATE_SETTING_OFF : AudioManager.VIBRATE_SETTING_ON);
    			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, 
    					vibrate ? AudioManager.VIBRATE_SETTING_OFF : AudioManager.VIBRATE_SETTING_ON);
            	
    	    	if(vibrate)
    	    	{
    	    		ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_off);
    	    		Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
    	    	}
    	    	else
    	    	{
    	    		ivVibratorCheck.setImageResource(R.drawable.btn_custom_check_on);
    	    		Settings.System.putInt(getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 1);
    	    	}
    			break;
    		}
    	}
    }
    
    // Event touch영역 설정
    public boolean onTouchEvent(MotionEvent event) 
    {
        // Returns false for every touch, which reports it as unhandled.
        return false;
    }
    
    public void onStart() 
    {
        super.onStart();
    }
    
    public void onStop()
    {
        super.onStop();

    }
    
    // 괄호 안의 문자열만 추출하기
    public String strPaser(String str)
    {
    	// Returns the text between the first '(' and the first ')'. Example: "Ring (Classic)"
    	// gives "Classic". If either bracket is missing, the result stays the empty string.
    	String strResult = "";
    	int nStart = str.indexOf("(");
    	int nEnd = str.indexOf(")");
    	
    	if(nStart != -1 && nEnd != -1)
    		strResult = str.substring(nStart+1, nEnd);
    	
    	return strResult;
    }
    
    // checkAlertDlg 커스텀 다이얼로그
	public class CustomDlg extends Dialog implements View.OnClickListener
	{
		/**
		 * Left button. Types 1 and 2 label it cancel, type 3 keeps the layout's label, and
		 * pressing it only dismisses the dialog.
		 */
		Button okButton;
		Button anyButton;
		/**
		 * Dialog type from the constructor: 1 is rate, 2 is feedback and 3 is about. It picks the
		 * texts here and the action of anyButton in onClick, and any other value keeps the layout
		 * texts.
		 */
		int ntype = 0;
		Context mContext;
		
		TextView tvMessage;

		public CustomDlg(Context context, int type) 
		{
			super(context);
			mContext = context;
			ntype = type;
	        
			// Must precede setContentView, as in the activity.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.dlg_message);
			
			tvMessage = (TextView)findViewById(R.id.dlg_text);
			
			okButton = (Button)findViewById(R.id.dlg_okbutton);
			anyButton = (Button)findViewById(R.id.dlg_anybutton);
			
			if(ntype == 1)
			{
				// getText resolves to the enclosing Setting activity, because Dialog itself is not
				// a Context.
				okButton.setText(getText(R.string.cancel_text));
				tvMessage.setText(getText(R.string.ratestar_text));
				anyButton.setText(getText(R.string.rateok_text));
			}
			else if(ntype == 2)
			{
				okButton.setText(getText(R.string.cancel_text));
				tvMessage.setText(getText(R.string.feedback_text));
				anyButton.setText(getText(R.string.feedbackok_text));
			}
			else if(ntype == 3)
			{
				tvMessage.setText(getText(R.string.about_text));
				anyButton.setText(getText(R.string.close_text));
				// The about type hides the second button, so only the left button can close that
				// dialog.
				anyButton.setVisibility(View.GONE);
			}
				
			// Both buttons share this one listener, and onClick tells them apart by id.
			okButton.setOnClickListener(this);
			anyButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
			    // 취소
				case R.id.dlg_okbutton:
					dismiss();
					break;
				// 평가
				case R.id.dlg_anybutton:
					// startActivity resolves to the enclosing activity's method, so the view
					// intent is launched from Setting.
					if(ntype == 1)
					{
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.VolumeControl");
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
					}
					else if(ntype == 2)
					{
						// ACTION_SENDTO with a mailto URI opens an email composer addressed to the
						// feedback address.
						Uri uri = Uri.parse("mailto:feedback@mail.example");
				        Intent it = new Intent(Intent.ACTION_SENDTO,uri);
				        startActivity(it);
					}
					else if(ntype == 3)
					{
						
					}
					// Every press of anyButton dismisses the dialog after any launch, including
					// type 3, where nothing is launched.
					dismiss();
					break;
			}
		}
	}
}
