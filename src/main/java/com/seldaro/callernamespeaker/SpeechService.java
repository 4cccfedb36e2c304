package com.seldaro.callernamespeaker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Speaks the caller or sender name once the text-to-speech engine is ready, using the settings
 * read in onCreate.
 */
public class SpeechService extends Service implements TextToSpeech.OnInitListener {
	static TextToSpeech mTts;
	SharedPreferences pref;
	String after, before,aftersms, beforesms;
	Timer timer;
	String name;
	int result;
	double pitch, speed;

	private void repeatCallAnnouncement(final String msg) {

		// Repeats the call announcement every 500 ms whenever the engine is idle, until onDestroy
		// cancels the timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (mTts.isSpeaking()) {
					
				} else {
					System.out.println("in the speech");
					mTts.speak(before + name + after, TextToSpeech.QUEUE_FLUSH,
							null);

				}

			}
		}, 0, 500);
	}

	private void stopAfterSpeaking() {

		// A Timer lets you schedule a repeating task
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Stop the service once speaking has finished
				if (mTts.isSpeaking()) {
					
				} else {
					SpeechService.this.stopSelf();

				}

			}
		}, 1000, 1000);
	}

	@Override
	public void onCreate() {
		timer = new Timer();
		// Setup the Text to Speech engine
		mTts = new TextToSpeech(this, this);

		pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		after = pref.getString("after", getString(R.string.pick_up_now));
		before = pref.getString("before", getString(R.string.incoming_call));
		aftersms = pref.getString("aftersms", getString(R.string.thank_you));
		beforesms = pref.getString("beforesms", getString(R.string.you_have_a_message_from));
		// The stored value is offset by one and scaled: the default 9 gives (9+1)/10 = 1.0, and 0
		// gives 0.1.
		pitch = ((double) pref.getInt("pitch", 9) + 1) / 10;
		speed = ((double) pref.getInt("speed", 9) + 1) / 10;
		// With "soundd" on, which is the default, the ring stream is muted until onDestroy.
		if(pref.getBoolean("soundd",true)){
			AudioManager mAudioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setStreamMute(AudioManager.STREAM_RING,true); 

		}
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// The language result is kept for the check below.
			result = mTts.setLanguage(Locale.US);
			mTts.setPitch((float) pitch);
			mTts.setSpeechRate((float) speed);
			Log.d("pitch" + (float) pitch, "speed" + (float) speed);

			// The TTS engine has successfully started
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				// Language data is missing or the language is not supported.
			} else {
				// Check if the user wanted to be notified about incoming calls
				if (pref.getBoolean("call", true)) {
					// CallReceiver writes the "call" flag before starting this service. A call is
					// spoken now and then repeated by repeatCallAnnouncement.
					name = getContactName(CallStateListener.num);
					mTts.speak(before + name + after,
							TextToSpeech.QUEUE_FLUSH, null);

					repeatCallAnnouncement(before + name + after);

				} 
				else if (pref.getBoolean("msg", false)) {
					// With "msg" on, the message text follows the sender name. The service stops
					// after speaking.
					name = getContactName(SmsReceiver.senderNum);
					mTts.speak(beforesms + name + aftersms +SmsReceiver.senderMessage,
							TextToSpeech.QUEUE_FLUSH, null);
					stopAfterSpeaking();
				}
				else{
					name = getContactName(SmsReceiver.senderNum);
					mTts.speak(beforesms + name + aftersms,
							TextToSpeech.QUEUE_FLUSH, null);
					stopAfterSpeaking();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
	
		// Cancelling the timer ends any repeating announcement.
		if (timer != null) {
			timer.cancel();
		}
		if (pref.getBoolean("soundd", true)) {
			((AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_RING, false);
		}
		stopSelf();
		super.onDestroy();
	}


	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/**
	 * Returns the matching contact's name, or the number itself when nothing matches.
	 */
	public String getContactName(String phoneNumber) {
		Uri mBaseUri = Contacts.Phones.CONTENT_FILTER_URL;
		String[] projection = new String[] { Contacts.Phones.NAME, };
		// Prefer the newer ContactsContract lookup when it is available
		try {
			// Uses ContactsContract.PhoneLookup when the class exists. On any failure, the older
			// Contacts.Phones URI and NAME column stay in use. The field is static, so the
			// argument to get is ignored.
			Class<?> phoneLookup = Class
					.forName("android.provider.ContactsContract$PhoneLookup");
			mBaseUri = (Uri) phoneLookup.getField("CONTENT_FILTER_URI").get(
					mBaseUri);
			projection = new String[] { "display_name" };
		} catch (Exception e) {

		}

		Uri uri = Uri.withAppendedPath(mBaseUri, Uri.encode(phoneNumber));
		Cursor cursor = getContentResolver().query(uri, projection, null, null,
				null);

		String contactName = phoneNumber;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(0);
		}
		cursor.close();

		return contactName;
	}
}
