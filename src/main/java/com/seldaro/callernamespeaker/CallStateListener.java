/*
 * Turns call-state callbacks into control of SpeechService: idle and off-hook both stop the
 * service. The last reported number and a one-letter call type, "I" for ringing and "O" for idle,
 * are kept in static fields for other classes to read.
 */
package com.seldaro.callernamespeaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class CallStateListener extends PhoneStateListener {

	SharedPreferences pref;
	private Context context;

	public CallStateListener(Context ctx) {
		super();
		Log.i("CallRecorder", "PhoneListner constructor");
		this.context = ctx;

	}

	static String num;
	static String calltype;
	Boolean stopped;

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		// SpeechService looks up the contact name from num, so num holds the number from whichever
		// callback came last.
		num = incomingNumber;

		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:

			Intent intent = new Intent(context, SpeechService.class);
			context.stopService(intent);

			calltype = "O";
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:

			Intent offhookIntent = new Intent(context, SpeechService.class);
			context.stopService(offhookIntent);

			break;

		case TelephonyManager.CALL_STATE_RINGING:
			calltype = "I";
			break;

		default:

		}
	}
}
