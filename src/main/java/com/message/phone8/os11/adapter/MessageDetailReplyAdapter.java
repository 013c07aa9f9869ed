/*
 * Adds nothing to MessageDetailAdapter. Its single constructor passes the context, layout resource
 * and Realm results straight to the parent, so the quick-reply bubbles render the same way.
 */
package com.message.phone8.os11.adapter;

import android.content.Context;

import com.message.phone8.os11.model.ItemMessage;

import io.realm.RealmResults;

/**
 * The conversation's bubbles on the quick-reply screen.
 */
public class MessageDetailReplyAdapter extends MessageDetailAdapter {

    public MessageDetailReplyAdapter(Context context, int resource, RealmResults<ItemMessage> results) {
        super(context, resource, results);
    }
}
