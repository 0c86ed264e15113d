/*
 * Answers contacts queries with one fixed contact whose id is "7". A query on the phone-number URI
 * returns that contact's number only when its first selection argument is "7". Any other URI
 * returns the id and display-name row.
 */
package com.ralvivo.labelprinter.main.view.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** The phone's contacts, as the contact picker and the contacts provider answer: one contact. */
public class ContactsStandIn extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // This branch reads args[0], so a phone query must pass a selection argument; any other
        // value gives an empty cursor.
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("7".equals(args[0])) phones.addRow(new Object[]{"13800000000"});
            return phones;
        }
        MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME});
        contact.addRow(new Object[]{"7", "Li Lei"});
        return contact;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
