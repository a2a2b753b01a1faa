/*
 * Drives the announcer service under Robolectric. The stub provider supplies saved contacts, the
 * shadowed telephony manager changes the call state, and the shadowed text-to-speech records each
 * spoken line. The tests cover name lookup for local and international numbers, silence for
 * unsaved local numbers, stopping speech on answer or hang-up, silence after destroy, and the
 * getNumber lookup on its own.
 */
package com.example.contactcaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import contacts.ContactsProvider;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class call_serviceTest {

	private ContactsProvider contacts;
	private ServiceController<call_service> service;
	private ShadowTextToSpeech tts;
	private ShadowTelephonyManager phone;

	@Before
	public void setUp() {
		// Registered under the real contacts authority, so the service's lookups reach this stub.
		contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		service = Robolectric.buildService(call_service.class).create();
		// create() must come first, because the shadow is taken from the last TextToSpeech built.
		tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Delivers a successful init to the listener by hand.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
	}

	/** Rings from the number, hangs up, and gives what that call spoke. */
	private List<String> ring(String number) {
		// The count before ringing makes the returned slice hold only this call's speech. For
		// example, after 16 earlier lines, the next call gives subList(16, 32).
		int before = tts.getSpokenTextList().size();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		List<String> spoken = tts.getSpokenTextList();
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		return spoken.subList(before, spoken.size());
	}

	@Test
	public void ringingFromLocalNumberAnnouncesSavedName() {
		contacts.addContact("Ali", "+923001234567");
		contacts.addContact("Bilal", "03001234567");
		contacts.addContact("Sara", "03111111111");

		// The local number resolves to Ali's +92 entry rather than Bilal's identical local entry,
		// and the greeting is queued 16 times.
		assertEquals(Collections.nCopies(16, "You have a call from Ali"), ring("03001234567"));
		assertEquals(TextToSpeech.QUEUE_ADD, tts.getQueueMode());
		assertEquals(Collections.nCopies(16, "You have a call from Sara"), ring("03111111111"));
		// Unsaved local numbers and an empty number speak nothing.
		assertEquals(Collections.emptyList(), ring("03219999999"));
		assertEquals(Collections.emptyList(), ring(""));
	}

	@Test
	public void ringingFromInternationalNumberAnnouncesNameOrUnknown() {
		contacts.addContact("Ali", "00923001234567");

		assertEquals(Collections.nCopies(16, "You have a call from Ali"), ring("00923001234567"));
		assertTrue(ShadowToast.showedToast("International Call- 00923001234567"));
		// An unsaved 00-prefixed number still announces, as unknown, unlike an unsaved local one.
		assertEquals(Collections.nCopies(16, "you have an unknown call"), ring("00441234567890"));
	}

	@Test
	public void answeringOrHangingUpStopsSpeech() {
		contacts.addContact("Ali", "+923001234567");

		// Both answering and hanging up must end the queued announcement.
		for (int state : new int[] {TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE}) {
			phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "03001234567");
			assertFalse(tts.isStopped());
			phone.setCallState(state);
			assertTrue(tts.isStopped());
		}
	}

	@Test
	public void destroyedServiceAnnouncesNoCall() {
		contacts.addContact("Ali", "+923001234567");
		// Once destroyed, the service shows its toast and ignores later rings.
		service.destroy();

		assertEquals("Call Announcer is de-activated", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), ring("03001234567"));
	}

	@Test
	public void getNumberGivesSavedNameOrNull() {
		contacts.addContact("Ali", "+923001234567");
		getNumber lookup = new getNumber(RuntimeEnvironment.getApplication());

		assertEquals("Ali", lookup.contacts("+923001234567"));
		// contacts() matches only the stored form, so the local form gives null. The +92 rewrite
		// seen in ring happens before this lookup.
		assertNull(lookup.contacts("03001234567"));
	}
}
