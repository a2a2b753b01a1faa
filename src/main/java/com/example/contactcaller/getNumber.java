/*
 * Looks up a contact's display name for a phone number, like call_service.contacts, but takes its
 * ContentResolver from the Context given to the constructor and shows no toast.
 */
package com.example.contactcaller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class getNumber {

	private Context context;
	public getNumber(Context context) {
		this.context = context;
	}
	
	
	public String contacts(String incomingNumber){
		
		Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		String _ID = ContactsContract.Contacts._ID;
		String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
		Uri PhoneCONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String Phone_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
		String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
		String name_contact = null;

		ContentResolver contentResolver = context.getContentResolver();
		// The comparison is plain string equality, so differently formatted forms of one number,
		// such as with and without a leading "+", do not match each other.
		Cursor cursor = contentResolver.query(PhoneCONTENT_URI,null,NUMBER+" = ?", new String[] {incomingNumber}, null);
		
		if(cursor.getCount()>0)
		{
			while (cursor.moveToNext()) {
				String contact_id = cursor.getString(cursor.getColumnIndex(Phone_CONTACT_ID));
				Cursor cName = contentResolver.query(CONTENT_URI, null,_ID+" = ?", new String[] {contact_id}, null);
				
				while(cName.moveToNext())
				{
					// Each matching contact overwrites the name, so with several matching phone
					// rows the last one read is returned.
					name_contact =cName.getString( cName.getColumnIndex(DISPLAY_NAME));
				}
				cName.close();
			}
			// The inner cursor is closed on every pass, and the outer one on both the match and
			// no-match paths.
			cursor.close();
			return name_contact;
		}
		else{
			cursor.close();
			return name_contact;
		}
	}
	
	

}
