/*
 * Announces incoming callers aloud. On creation it starts a TextToSpeech engine and registers a
 * call-state listener. When the phone rings, the listener looks the number up in the contacts
 * provider and speaks the matching display name. Idle and off-hook states stop any queued speech.
 * onDestroy unregisters the listener and then shuts the engine down, and the name field holds the
 * latest lookup result.
 */
package com.example.contactcaller;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

public class call_service extends Service implements OnInitListener{

	
	 private TextToSpeech tts;
	 private String name =null;
	 
	 @Override
	 public IBinder onBind(Intent intent) {
		 return null;
	 }
	
	 public void onCreate() {

		Toast.makeText(this, "Call Anouncer is activated", Toast.LENGTH_SHORT).show();
		
		// Engine start-up is asynchronous: passing this as the listener makes onInit below receive
		// the status once it finishes.
		tts = new TextToSpeech(getApplicationContext(),this);
		
		TelephonyManager tm = (TelephonyManager)
				getSystemService(Context.TELEPHONY_SERVICE);
				// From here until onDestroy passes LISTEN_NONE, each ringing, off-hook or idle
				// change reaches the listener field's onCallStateChanged.
				tm.listen(listener,PhoneStateListener.LISTEN_CALL_STATE);
		

	}
	
	public void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(listener, PhoneStateListener.LISTEN_NONE);
		// The listener is removed first, so no later ringing event can queue speech on the engine
		// after it is shut down.
		tts.shutdown();
		Toast.makeText(this, "Call Announcer is de-activated", Toast.LENGTH_LONG).show();
	}
	
	private final PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {

			//Not on call

			case TelephonyManager.CALL_STATE_IDLE: 

				if(tts != null) {
					// Clearing the queue matters because speakOut enqueues many repeats that would
					// otherwise keep playing.
					tts.stop();
				}

				break;

			//A call is dialing, active or on hold

			case TelephonyManager.CALL_STATE_OFFHOOK:

				if(tts != null) {

					tts.stop();

				}

				break;

			//Phone is ringing

			case TelephonyManager.CALL_STATE_RINGING:

				// Numbers beginning with "00" are looked up exactly as received; when nothing
				// matches, speakOut is called with null and announces an unknown call.
				if(incomingNumber.startsWith("00")) {

					Toast. makeText (getApplicationContext(), "International Call- "+incomingNumber, 

							Toast.LENGTH_LONG).show();

					name = contacts(incomingNumber);
					speakOut(name);
					
				}

				else {

					// The empty check avoids substring(1) throwing on an empty string; for
					// example, "0123" becomes "123" and is then tried as "+92123".
					String no = incomingNumber.isEmpty() ? incomingNumber : incomingNumber.substring(1);

					//try the number with the +92 prefix in place of its first digit, then as it came in
					 name = contacts("+92"+no);
					 String name2 = contacts(incomingNumber);

					// The prefixed match takes priority over the raw one; if neither matches, this
					// branch speaks nothing.
					if(name != null) {
						speakOut(name);
					}

					else
					{
						if(name2 != null) {

							speakOut(name2);
						}
					}

				}

				break;

			default: break;

			}

		}	

	};
	
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// The language result is only logged, so speech may still be attempted with an
			// unsupported locale.
			int result = tts.setLanguage(Locale.US);

			tts.setPitch(1);

			tts.setSpeechRate(0);

			if (result == TextToSpeech.LANG_MISSING_DATA || 

					result == TextToSpeech.LANG_NOT_SUPPORTED) {

				Log.e("TTS", "Language is not supported");
			}
		} 
		else {

			Log.e("TTS", "Initilization Failed");
		}
	}

	private void speakOut(String msg) {

		Toast.makeText(getApplicationContext(), "on speakOUt"+msg, Toast.LENGTH_LONG).show();
		
		// The loop runs for i from 0 to 15, queuing the phrase 16 times with QUEUE_ADD so the
		// copies play back to back until stop() clears them.
		for(int i=0;i<=15;i++)

		{
			if(msg != null) {

				String message= "You have a call from " + msg;
				tts.speak(message,TextToSpeech.QUEUE_ADD, null);
			}
			
			
			else {
				tts.speak("you have an unknown call", TextToSpeech.QUEUE_ADD, null);

			}

		}

	}
	
	/**
	 * Matches phone rows whose stored NUMBER equals the string exactly, then reads each row's
	 * contact DISPLAY_NAME; the last name read wins, and null is returned when no row matches.
	 */
	public String contacts(String incomingNumber){
		
		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
		String name_contact = null;

		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(PhoneCONTENT_URI,null,NUMBER+" = ?", new String[] {incomingNumber}, null);
		
		if(cursor.getCount()>0)
		{
			while (cursor.moveToNext()) {
				String contact_id = cursor.getString(cursor.getColumnIndex(Phone_CONTACT_ID));
				Cursor cName = contentResolver.query(CONTENT_URI, null,_ID+" = ?", new String[] {contact_id}, null);
				Toast.makeText(getApplicationContext(), _ID + "and" + contact_id, Toast.LENGTH_LONG).show();
				while(cName.moveToNext())
				{
					name_contact =cName.getString( cName.getColumnIndex(DISPLAY_NAME));
				}
				cName.close();
			}
			cursor.close();
			return name_contact;
		}
		else{
			cursor.close();
			return name_contact;
		}
	}

}
