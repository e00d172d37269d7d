/*
 * Renders the caller's list of chat entities as one TextView per row: the sender's name, tinted,
 * then a space and the content. The adapter keeps the list it was given, not a copy, so the caller
 * adds entities to that same list and then calls notifyDataSetChanged. Every such call also
 * scrolls the ListView to the last row.
 */
package com.aldeto.artmall.mlvb.common.msg;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The room's chat lines: the sender in colour, then the text; the list keeps to its newest line.
 */
public class TCChatMsgListAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    private final ArrayList<TCChatEntity> entities;

    public TCChatMsgListAdapter(Context context, ListView listView, ArrayList<TCChatEntity> entities) {
        this.context = context;
        this.listView = listView;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public TCChatEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; every property is set again below,
        // so nothing from its previous row remains.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        TCChatEntity entity = getItem(position);
        SpannableStringBuilder text = new SpannableStringBuilder(entity.getSenderName() + " ");
        // The span covers only the name and its trailing space: type 0 gets one colour and every
        // other type the other. The span is set before the content is appended and is exclusive at
        // its end, so the appended content takes the plain white text colour.
        text.setSpan(new ForegroundColorSpan(entity.getType() == 0 ? 0xFFFFD54F : 0xFF80DEEA), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(entity.getContent());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setPadding(8, 4, 8, 4);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Selecting the last index keeps the newest line in view; on an empty list the index
        // passed is -1.
        listView.setSelection(getCount() - 1);
    }
}
