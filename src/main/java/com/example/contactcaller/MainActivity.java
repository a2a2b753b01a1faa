package com.example.contactcaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: each tap switches the announcer, call_service, on when it is off and off when it
 * runs. Nothing is shown.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent service = new Intent(this, call_service.class);
		if(!stopService(service)) {
			startService(service);
		}
		finish();
	}

}
