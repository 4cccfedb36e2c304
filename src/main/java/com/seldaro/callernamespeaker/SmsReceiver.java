/*
 * Handles each incoming SMS broadcast: it rebuilds the full text from its parts, stores the sender
 * and text in static fields, marks the event as a message in the default preferences and starts
 * SpeechService.
 */
package com.seldaro.callernamespeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Static and overwritten by every broadcast, so only the latest message is kept.
	 */
	static String senderNum;
	static String senderMessage;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A long message comes in parts, which are joined in order.
		StringBuilder message = new StringBuilder();
		for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			// Reassigned for each part, so the sender of the last part is the one that remains.
			senderNum = sms.getDisplayOriginatingAddress();
			message.append(sms.getDisplayMessageBody());
		}
		senderMessage = message.toString();

		// The flag is committed before startService, so onInit announces a message rather than a
		// call.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("call", false);
		editor.commit();

		context.startService(new Intent(context, SpeechService.class));
	}

}
