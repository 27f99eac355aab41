/*
 * Opens MainActivity when the launching intent's DO extra is "volume", then always finishes
 * itself.
 */
package com.pelvaro.VolumeControl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationReturnSlot extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing DO extra comes back as null, which equals() treats as no match, so only the
		// finish runs.
		if ("volume".equals(getIntent().getStringExtra("DO"))) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
