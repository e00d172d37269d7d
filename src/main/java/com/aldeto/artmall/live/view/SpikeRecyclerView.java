/*
 * A vertical list view for SpikeAdapter that also keeps the adapter in a typed field.
 */
package com.aldeto.artmall.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SpikeRecyclerView extends RecyclerView {
    private SpikeAdapter mAdapter;

    public SpikeRecyclerView(Context context) {
        super(context);
    }

    public SpikeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpikeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload taking SpikeAdapter. Each call also installs a fresh vertical
     * LinearLayoutManager, replacing any earlier one.
     */
    public void setAdapter(SpikeAdapter adapter) {
        super.setAdapter(adapter);
        this.mAdapter = adapter;
        setLayoutManager(new LinearLayoutManager(getContext()));


    }
}
