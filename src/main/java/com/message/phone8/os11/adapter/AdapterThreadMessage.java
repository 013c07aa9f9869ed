/*
 * Keeps the live results from the database and copies the threads that match the search text into
 * `listFilter`. Count, items, ids and row positions all read that copy. The copy only changes
 * through `filterMessage`, so a change to the results shows only after `changeData` runs again.
 * The edit flag and each thread's `isDel` decide the tick drawn on every row. A long press on an
 * avatar reports the row's data to the registered listener.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.controller.ThemeControler;
import com.message.phone8.os11.model.ItemThreadMessage;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Conversation rows over the live thread list, narrowed by the search text. Positions index the
 * narrowed list.
 */
public class AdapterThreadMessage extends BaseAdapter {

    private RealmResults<ItemThreadMessage> itemThreadMessages;
    /**
     * Rebuilt by every `filterMessage` call and never changed elsewhere.
     */
    private ArrayList<ItemThreadMessage> listFilter = new ArrayList<>();
    private Context context;
    /**
     * Kept so that `changeData` can reapply the last search.
     */
    private String query = "";
    private boolean flagDel;
    private OnListenerLongClickImage onListenerLongClickImage;

    public AdapterThreadMessage(RealmResults<ItemThreadMessage> itemThreadMessages, Context context) {
        this.itemThreadMessages = itemThreadMessages;
        this.context = context;
        // Every string contains "", so all threads are listed at the start.
        filterMessage("");
    }

    /**
     * The live list changed: the search text is applied again.
     */
    public void changeData() {
        filterMessage(query);
    }

    /**
     * Keeps the threads whose name, number or preview contains the lower-case query.
     */
    public void filterMessage(String lowerCaseQuery) {
        // Only the item text is lower-cased here, so the caller must lower-case the query: "Bob"
        // would never match.
        query = lowerCaseQuery;
        listFilter.clear();
        for (ItemThreadMessage item : itemThreadMessages) {
            // The fields are joined with newlines, so a query matches across two fields only if it
            // contains a newline itself.
            String text = item.name + "\n" + item.number + "\n" + item.body;
            if (text.toLowerCase(Locale.getDefault()).contains(query)) {
                listFilter.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isFlagDel() {
        return flagDel;
    }

    /**
     * true = edit mode: each row shows its delete tick.
     */
    public void setFlagDel(boolean flagDel) {
        this.flagDel = flagDel;
        notifyDataSetChanged();
    }

    public void setOnListenerLongClickImage(OnListenerLongClickImage onListenerLongClickImage) {
        this.onListenerLongClickImage = onListenerLongClickImage;
    }

    @Override
    public int getCount() {
        return listFilter.size();
    }

    @Override
    public ItemThreadMessage getItem(int position) {
        return listFilter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the thread id, not the row position.
        return getItem(position).threadId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_thread_message, parent, false);
        }
        final ItemThreadMessage item = getItem(position);
        TextView txtName = convertView.findViewById(R.id.txt_name);
        TextView txtBody = convertView.findViewById(R.id.txt_body);
        TextView txtDate = convertView.findViewById(R.id.txt_date);
        ImageView imgDel = convertView.findViewById(R.id.img_del);
        ImageView imgAvatar = convertView.findViewById(R.id.img_avatar);

        // A thread with no contact name shows its number instead.
        txtName.setText(TextUtils.isEmpty(item.name) ? item.number : item.name);
        // An empty preview is shown as the MMS placeholder text.
        txtBody.setText(TextUtils.isEmpty(item.body) ? context.getString(R.string.this_is_mms_message) : item.body);
        java.text.DateFormat day = DateFormat.getDateFormat(context);
        String text = day.format(new Date(item.date));
        // If the message's date formats the same as today's date, only the time is shown.
        // Otherwise the date is shown.
        txtDate.setText(text.equals(day.format(new Date())) ? DateFormat.getTimeFormat(context).format(new Date(item.date)) : text);
        txtName.setTextColor(ThemeControler.getInstance().getColorTitleSms());
        txtBody.setTextColor(ThemeControler.getInstance().getColorContentSms());
        txtDate.setTextColor(ThemeControler.getInstance().getColorContentSms());
        // A thread with a read flag of 0 shows the unread dot.
        convertView.findViewById(R.id.img_unread).setVisibility(item.read == 0 ? View.VISIBLE : View.INVISIBLE);
        imgDel.setVisibility(flagDel ? View.VISIBLE : View.GONE);
        imgDel.setImageResource(item.isDel ? R.drawable.ic_check_on : R.drawable.ic_check_off);
        setAvatar(imgAvatar, item.uriPhoto);
        // The listener is set again on every bind, so a recycled row reports its current position
        // and item. The long-press listener must be set before any avatar is long-pressed.
        imgAvatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onListenerLongClickImage.onLongClickImage(item.name, item.number, item.uriPhoto, position,
                        item.threadId, item.isDel);
                return true;
            }
        });
        return convertView;
    }

    /**
     * The contact photo, or the plain avatar when there is none or it cannot be read.
     */
    public static void setAvatar(ImageView imageView, String uriPhoto) {
        // If the photo cannot be read, the image view is left without a drawable, which the check
        // below catches.
        if (!TextUtils.isEmpty(uriPhoto)) {
            imageView.setImageURI(Uri.parse(uriPhoto));
        }
        if (TextUtils.isEmpty(uriPhoto) || imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.ic_avatar_default);
        }
    }

    public interface OnListenerLongClickImage {
        void onLongClickImage(String name, String number, String uriAvatar, int position, long threadId, boolean isChecked);
    }
}
