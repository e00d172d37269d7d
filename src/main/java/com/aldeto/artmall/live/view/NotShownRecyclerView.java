/*
 * A vertical list view that keeps a typed reference to its NotShownAdapter, so callers get it back
 * without casting.
 */
package com.aldeto.artmall.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NotShownRecyclerView extends RecyclerView {
    private NotShownAdapter mAdapter;

    public NotShownRecyclerView(Context context) {
        super(context);
    }

    public NotShownRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotShownRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload, not an override, so only calls with a NotShownAdapter come here. Each call also
     * installs a new vertical LinearLayoutManager.
     */
    public void setAdapter(NotShownAdapter adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
        setLayoutManager(new LinearLayoutManager(getContext()));


    }

    @Override
    public NotShownAdapter getAdapter() {
        return mAdapter;
    }
}
