/*
 * Handles phone broadcasts in three steps. If the "incomingcall" preference is on, which is the
 * default, it sets the shared "call" flag and starts SpeechService. For an outgoing-call broadcast
 * it keeps the dialed number in a static field. It then puts in a fresh CallStateListener that
 * stops the service as the call moves on.
 */
package com.seldaro.callernamespeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Timer;

public class CallReceiver extends BroadcastReceiver {
	

	static String numberToCall;
	static Camera.Parameters params;
	static boolean enabled = true;
	static Timer timer;
	static CallStateListener phoneListener;
	Handler handler;
	SharedPreferences pref;

	Runnable runable;

	@Override
	public void onReceive(Context context, Intent intent) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();

		if (pref.getBoolean("incomingcall", true)) {

			Intent i = new Intent(context, SpeechService.class);

			// The flag is committed before startService so that SpeechService.onInit reads "call"
			// as true and speaks a call announcement rather than an SMS one.
			editor.putBoolean("call", true);
			editor.commit();

			context.startService(i);
		}

		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {// outgoing
																					// calls
			// receive the number of outgoing call
			numberToCall = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		}

		// Each broadcast registers a new listener in place of the last one. It stops SpeechService
		// when the phone goes idle or off-hook.
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (phoneListener != null) {
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		// It gets the application context because the listener outlives this onReceive call and
		// later uses that context to stop SpeechService.
		phoneListener = new CallStateListener(context.getApplicationContext());
		telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

}
