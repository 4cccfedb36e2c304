/*
 * Demonstration run of the whole app under Robolectric: it loads contacts, sets the msg
 * preference, launches the app, rings, hangs up and sends an SMS, printing what the speech engine
 * said.
 */
package com.seldaro.callernamespeaker;

import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app and does the phone's part with the values given as -D options; see README. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		Phone phone = new Phone();
		for (String contact : System.getProperty("contacts").split(",")) {
			// The limit of 2 keeps any further '=' inside the name; an entry with no '=' throws
			// ArrayIndexOutOfBoundsException.
			String[] numberAndName = contact.split("=", 2);
			phone.addContact(numberAndName[0], numberAndName[1]);
		}
		PreferenceManager.getDefaultSharedPreferences(phone.app).edit()
				.putBoolean("msg", Boolean.getBoolean("msg")).commit();
		phone.launch();
		phone.ring(System.getProperty("call"));
		System.out.println("Ringing, spoken: " + phone.spoken().get(0));
		System.out.println("Hung up, speech stopped: " + (phone.callState(TelephonyManager.CALL_STATE_IDLE) > 0));
		phone.sms(System.getProperty("sms"), System.getProperty("text"));
		System.out.println("SMS, spoken: " + phone.spoken().get(0));
		phone.speech.destroy();
	}
}
