/*
 * Robolectric tests of the app's behaviour through Phone: what is spoken for calls and SMS, the
 * ring mute, stopping on answer or hang-up, and the preference switches. Each test gets a new
 * Phone, and preferences a test does not set keep their defaults.
 */
package com.seldaro.callernamespeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {
	final Phone phone = new Phone();

	@After
	public void hangUp() {
		// Destroys a SpeechService still live at the end of a test so that its teardown runs
		// there.
		if (phone.speech != null) {
			phone.speech.destroy();
		}
	}

	void set(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(phone.app).edit().putBoolean(key, value).commit();
	}

	boolean ringMuted() {
		return phone.app.getSystemService(AudioManager.class).isStreamMute(AudioManager.STREAM_RING);
	}

	@Test
	public void ringingSpeaksContactNameAgainAndMutesRing() throws Exception {
		phone.addContact("+15550101", "Ann Lee");
		phone.ring("+15550101");
		// The wait lets the announcement repeat; the checks below need at least two utterances,
		// with the last equal to the first.
		Thread.sleep(1000);
		List<String> spoken = phone.spoken();
		assertTrue(spoken.size() >= 2);
		assertEquals("Incoming call from Ann Lee, pick up now", spoken.get(0));
		assertEquals(spoken.get(0), spoken.get(spoken.size() - 1));
		assertTrue(ringMuted());
	}

	@Test
	public void unknownNumberIsSpokenAsNumber() throws Exception {
		phone.ring("+15550199");
		assertEquals("Incoming call from +15550199, pick up now", phone.spoken().get(0));
	}

	@Test
	public void answeringOrHangingUpStopsSpeech() throws Exception {
		// Each pass rings afresh; callState destroyed the previous SpeechService, so this ring
		// creates a new one.
		for (int state : new int[] { TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE }) {
			phone.ring("+15550101");
			assertEquals(1, phone.callState(state));
			assertFalse(ringMuted());
			assertTrue(shadowOf(SpeechService.mTts).isStopped());
			assertTrue(shadowOf(SpeechService.mTts).isShutdown());
			// With the count taken first, an unchanged size after 700 ms shows that no repeat was
			// left scheduled.
			int count = phone.spoken().size();
			Thread.sleep(700);
			assertEquals(count, phone.spoken().size());
		}
	}

	@Test
	public void outgoingCallKeepsNumber() throws Exception {
		phone.send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+15550102"));
		assertEquals("+15550102", CallReceiver.numberToCall);
	}

	@Test
	public void incomingCallOffStartsNoSpeech() throws Exception {
		set("incomingcall", false);
		phone.ring("+15550101");
		// A null speech field means the ring created no SpeechService.
		assertNull(phone.speech);
	}

	@Test
	public void soundOffLeavesRingAlone() throws Exception {
		set("soundd", false);
		phone.ring("+15550101");
		assertFalse(ringMuted());
	}

	@Test
	public void smsSpeaksSenderAndTextThenStops() throws Exception {
		set("msg", true);
		phone.addContact("+15550101", "Ann Lee");
		phone.sms("+15550101", "See you at six");
		assertEquals("You have a message from Ann Lee, thank you. See you at six", phone.spoken().get(0));
		// Waits long enough for the service to call stopSelf after speaking.
		Thread.sleep(2500);
		assertTrue(shadowOf(phone.speech.get()).isStoppedBySelf());
	}

	@Test
	public void smsWithMsgOffLeavesTextOut() throws Exception {
		phone.sms("+15550103", "See you at six");
		// With msg off the text is dropped, but the ". " after "thank you" stays.
		assertEquals("You have a message from +15550103, thank you. ", phone.spoken().get(0));
	}

	@Test
	public void launcherStartsListenerServiceWhoseReceiverStartsSpeech() throws Exception {
		Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// Counted before launch, so the assertion below sees exactly the one receiver that the
		// launched service registers.
		int receivers = shadowOf(phone.app).getReceiversForIntent(phoneState).size();
		phone.launch();
		assertEquals(receivers + 1, shadowOf(phone.app).getReceiversForIntent(phoneState).size());
		phone.ring("+15550101");
		assertTrue(phone.speech.get() instanceof SpeechService);
	}
}
