/*
 * Launcher entry point whose only job is starting the background service when opened, then
 * finishing so no activity stays on screen.
 */
package com.seldaro.callernamespeaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts ListenerService, which registers CallReceiver, and shows no screen.
		startService(new Intent(this, ListenerService.class));
		finish();
	}

}
