package com.aldeto.artmall.live.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that remembers its AuctionAdapter and lays rows out vertically.
 */
public class AuctionRecyclerView extends RecyclerView {
    private AuctionAdapter mAdapter;
    public AuctionRecyclerView(Context context) {
        super(context);
    }

    public AuctionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuctionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This is an overload, not an override. Only this path stores mAdapter and installs the layout
     * manager.
     */
    public void setAdapter(AuctionAdapter adapter){
        super.setAdapter(adapter);
        mAdapter = adapter;
        setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
