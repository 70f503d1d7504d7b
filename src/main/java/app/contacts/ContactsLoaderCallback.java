/*
 * Reads device contacts that have a phone number and turns them into ContactModel objects
 * delivered to the ContactsReader held in callback. The loader's cursor is sorted by lookup key,
 * and onLoadFinished copies it into an in-memory MatrixCursor and hands that copy to a
 * ContactsCursorTask on the background pool. An empty or null result is answered at once with an
 * empty list. buildContacts groups rows per contact and drops spam when filtering is enabled. It
 * then queries the phone table and emits one contact copy per non-empty normalized number.
 */
package app.contacts;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;

import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.crash.CrashHandler;
import app.util.Utils;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.models.AppParamModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactsLoaderCallback  implements LoaderManager.LoaderCallbacks{
	
	/**
	 * Receives the contact list on every path through onLoadFinished and buildContacts, including
	 * the empty-list case.
	 */
	public ContactsReader callback;
	
	public ContactsLoaderCallback(ContactsReader call){
		callback = call;
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		// Loads the contacts that have a phone number
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
	
		// A null projection means all contact columns are returned; sorting by lookup key keeps
		// the rows of one contact adjacent, which the grouping in buildContacts relies on.
		return new CursorLoader(JoyrideApplication.instance, uri, null, ContactsContract.Contacts.HAS_PHONE_NUMBER +" = 1", null, ContactsContract.Data.LOOKUP_KEY);
		
	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {		
			Cursor c = (Cursor) cursor;
			// Only a non-empty cursor is copied and processed off the main thread, so the copy
			// handed on always has at least one row.
			if (c != null && c.getCount() != 0) {
				ThreadManager.getInstance().backgroundPool.execute(new ContactsCursorTask(this,
						Priority.HIGH, copyCursor(c)));
			}
			else {
				if (c == null) {
					CrashHandler.reportException(new Exception("Null cursor returned"));
				}
				List<ContactModel> contacts = new LinkedList<ContactModel>();
				callback.onContactsLoaded(contacts);
			}
	}

	/**
	 * Nothing to release here, since only the MatrixCursor copy is kept and never the loader's own
	 * cursor.
	 */
	@Override
	public void onLoaderReset(Loader loader) {
		
	}
	
	/**
	 * The cursor must hold at least one row: the result of moveToFirst is not checked and the
	 * do-while reads the first row unconditionally.
	 */
	public final void buildContacts(Cursor cursor) {
		// Records the raw contact row count, not the size of the list finally delivered.
		ContactSyncManager.getInstance().contactsFetchedCount = cursor.getCount();
		List<ContactModel> result = new LinkedList<ContactModel>();
		String phoneNumber = "";
		int phoneNumberIndex = cursor.getColumnIndex(Phone.NUMBER);
		phoneNumberIndex = cursor.getColumnIndex(Phone.NUMBER);
		int nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME);
		int lkIndex = cursor.getColumnIndex(Contacts.LOOKUP_KEY);
		int ind = cursor.getColumnIndex(Contacts.Data.MIMETYPE);
		int contactId = cursor.getColumnIndex(Contacts._ID);
		cursor.moveToFirst();
		ContactModel contact = null;
		String lk = "", lkTemp;
		// Map of contact_id to ContactModel
		Map<String, ContactModel> contactsMap = new HashMap<String, ContactModel>();
		String conId = "";
		do {
			lkTemp = cursor.getString(lkIndex);
			// A new lookup key starts a new contact; later rows with the same key reuse contact
			// and conId, so the map put below only repeats.
			if (!lk.equals(lkTemp)) {
				lk = lkTemp;
				// Here phoneNumber holds the display name, split on single spaces: "Ann Marie Lee"
				// gives a=Ann, c=Marie, b=Lee; "Ann Lee" gives a=Ann, b=Lee and c empty; one word
				// fills only a.
				phoneNumber = cursor.getString(nameIndex);
				conId = cursor.getString(contactId);
				String[] name = phoneNumber.trim().split(" ");
				String a = (name.length > 0 ? name[0] : "");
				String b = (name.length > 1 ? name[name.length - 1] : "");
				String c = (name.length > 2 ? name[1] : "");
				contact = new ContactModel(conId, "", a, c, b, "", null);
				if (TextUtils.isEmpty(contact.getUserABContactId())) {
					// Inside a do-while, continue still runs moveToNext, so a contact with an
					// empty id is skipped without ending the loop.
					continue;
				}
			}
			if (contact != null
					&& !(contact.isSpam(true, false) && AppParamModel
							.getInstance()
							.isFilterSpamContactsEnabled())) {
				// Keyed by contact id so that the phone rows below, which carry contact_id, can
				// find their contact.
				contactsMap.put(conId, contact);
			}
		} while (cursor.moveToNext());

		if (contactsMap.size() > 0) {
			// Fetches the phone entries to attach numbers to the collected contacts
			Cursor pCursor;

			pCursor = JoyrideApplication
					.instance
					.getContentResolver()
					.query(Phone.CONTENT_URI, null, null, null,
							null);

			// Every phone row on the device is scanned, and rows whose contact_id is not in the
			// map are ignored.
			while (pCursor.moveToNext()) {

				phoneNumber = pCursor.getString(pCursor.getColumnIndex(Phone.NORMALIZED_NUMBER));
				String conId1 = pCursor.getString(pCursor.getColumnIndex("contact_id"));
				if (!TextUtils.isEmpty(phoneNumber)) {

					ContactModel contactModel = contactsMap.get(conId1);
					if (contactModel != null) {
						// Each number gets its own copy with that single number added, so a
						// contact with two numbers yields two entries in result.
						contact = contactModel.cloneBasicProperties();
						contact.addPhone(phoneNumber);
						// This second spam check uses different flags and runs after the number is
						// attached.
						if (contact.isSpam(false, true)
								&& AppParamModel.getInstance()
										.isFilterSpamContactsEnabled()) 
							continue;
						contact.initializeSocialProperties();
						result.add(contact);
					}
				}
			}
			pCursor.close();
		}

		StringBuilder builder = Utils.newBuilderString("Contacts Fetched From store - count = ");
		builder.append(result.size());
		builder.toString();
		callback.onContactsLoaded(result);
	}
	
	public static void  handleCursor(ContactsLoaderCallback callback, Cursor cursor) {
		callback.buildContacts(cursor);
	}

	/**
	 * Copies every row so the background task does not depend on the loader-owned cursor, which
	 * the loader may close or replace. Blob columns stay byte arrays; every other column, numbers
	 * included, is stored as a string.
	 */
	private static Cursor copyCursor(Cursor c) {
		String[] columns = c.getColumnNames();
		MatrixCursor copy = new MatrixCursor(columns, c.getCount());
		// Rewinds to before the first row so the loop copies from the start, wherever the loader
		// left the position.
		c.moveToPosition(-1);
		while (c.moveToNext()) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = c.getType(i) == Cursor.FIELD_TYPE_BLOB ? c.getBlob(i) : c.getString(i);
			}
			copy.addRow(row);
		}
		return copy;
	}
	

}
