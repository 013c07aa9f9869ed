/*
 * Reads phone numbers from the contacts provider on a background thread, pairs each with its
 * display name, and delivers the list to a listener on the main thread. Rows without a number are
 * skipped, and dashes and spaces are stripped from the rest.
 */
package com.message.phone8.os11.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.message.phone8.os11.model.ItemContact;

import java.util.ArrayList;

public class ReadContactAsyncTask extends AsyncTask<Void, Void, ArrayList<ItemContact>> {

    private Context context;
    private OnListenerReadContact onListenerReadContact;

    public ReadContactAsyncTask(Context context, OnListenerReadContact onListenerReadContact) {
        this.context = context;
        this.onListenerReadContact = onListenerReadContact;
    }

    @Override
    protected ArrayList<ItemContact> doInBackground(Void... voids) {
        ArrayList<ItemContact> list = new ArrayList<>();
        String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Null selection and sort order fetch all phone rows in provider order. Projection index 0
        // is the name and index 1 the number, which the getString calls below rely on.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String num = cursor.getString(1);
                if (num != null) {
                    // Example: "555-123 4567" becomes "5551234567"; other characters such as
                    // parentheses or a leading plus are kept.
                    num = num.replace("-", "");
                    num = num.replace(" ", "");
                    ItemContact itemContact = new ItemContact(cursor.getString(0), num);
                    list.add(itemContact);
                }
            }
            cursor.close();
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<ItemContact> list) {
        super.onPostExecute(list);
        onListenerReadContact.onComplete(list);
    }


    public interface OnListenerReadContact {
        void onComplete(ArrayList<ItemContact> list);
    }
}
