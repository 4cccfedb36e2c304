/*
 * Simulates the phone around the app under Robolectric: a contacts provider, the launcher,
 * call-state and SMS broadcasts, and a text-to-speech engine. Every action that may start services
 * ends in runStartedServices, which drains the main looper, creates each service the app started
 * and fires the engine's init callback for SpeechService. callState then plays the system's part
 * in stopping a service: it counts stop requests and destroys the speech service. The speech field
 * therefore tracks whether a SpeechService is live, and it must be nulled whenever that service is
 * destroyed.
 */
package com.seldaro.callernamespeaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import contacts.ContactsProvider;

import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The phone's part, for the tests and the example: contacts, launcher, calls, SMS, speech engine. */
class Phone {
	final Application app = RuntimeEnvironment.getApplication();
	final TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
	/**
	 * Null until a SpeechService is created, and null again after callState destroys it;
	 * runStartedServices uses it to create that service only once.
	 */
	ServiceController<? extends Service> speech;

	Phone() {
		// Routes the app's contact lookups to the stub provider.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
	}

	void addContact(String number, String name) {
		ContentValues values = new ContentValues();
		values.put(PhoneLookup.NUMBER, number);
		values.put(PhoneLookup.DISPLAY_NAME, name);
		app.getContentResolver().insert(PhoneLookup.CONTENT_FILTER_URI, values);
	}

	void launch() throws Exception {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).create();
		runStartedServices();
	}

	void ring(String number) throws Exception {
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	void sms(String number, String text) throws Exception {
		byte[] pdu = SmsMessage.getSmsPdu(0, SmsManager.STATUS_ON_ICC_UNREAD, null, number, text, 0)
				.encodedMessage;
		// The leading byte stays 0, an empty service-centre field, which a received PDU carries
		// ahead of the part that getSmsPdu encodes.
		byte[] delivered = new byte[pdu.length + 1]; // no service centre
		System.arraycopy(pdu, 0, delivered, 1, pdu.length);
		send(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { delivered }).putExtra("format", "3gpp"));
	}

	void send(Intent broadcast) throws Exception {
		app.sendBroadcast(broadcast);
		runStartedServices();
	}

	/** Creates the services the app started; the speech engine then reports that it is ready. */
	void runStartedServices() throws Exception {
		// Broadcasts are delivered on the main looper, so it must be idled before the receivers
		// have started anything.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (speech != null && i.getComponent().getClassName().equals(SpeechService.class.getName())) {
				continue; // already running: the phone creates a service once
			}
			ServiceController<? extends Service> service = Robolectric.buildService(
					Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i).create();
			if (service.get() instanceof SpeechService) {
				speech = service;
				shadowOf(SpeechService.mTts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			}
		}
	}

	/** Sets the call state; when the app stops SpeechService, destroys it. Returns how often it was stopped. */
	int callState(int state) {
		shadowOf(telephony).setCallState(state);
		int stopped = 0;
		while (shadowOf(app).getNextStoppedService() != null) {
			stopped++;
		}
		if (stopped > 0) {
			// Destroying here stands in for the system, which destroys a stopped service; nulling
			// the field lets the next ring create a new one.
			speech.destroy();
			speech = null;
		}
		return stopped;
	}

	List<String> spoken() {
		return shadowOf(SpeechService.mTts).getSpokenTextList();
	}
}
