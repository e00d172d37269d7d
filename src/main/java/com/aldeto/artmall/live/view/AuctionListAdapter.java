/*
 * Binds live auction commodities to audience-facing rows showing prices, an image, free-shipping
 * and free-return badges, and a bid button. setmDataSource replaces the list and rebinds all rows.
 * Each bind writes the row position into the bid button's tag, and the shared onClick reads it
 * back and passes it to the registered listener, which can then fetch the row's data through
 * getItem or getId.
 */
package com.aldeto.artmall.live.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.dto.LiveAuctionCommodityDto;
import com.aldeto.artmall.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AuctionListAdapter extends RecyclerView.Adapter<AuctionListAdapter.RecyclerHolder> implements View.OnClickListener {
    private Context context;
    private List<LiveAuctionCommodityDto> mDataSource;
    private OnItemClickListener mOnItemClickListener;

    public AuctionListAdapter(Context context) {
        // Empty until setmDataSource is called, so no rows appear before data arrives.
        mDataSource = new ArrayList<>();
        this.context = context;
    }

    public String getId(int index) {
        return mDataSource.get(index).getId();
    }

    /**
     * Returns the stored object itself, so changes made to it affect what later binds display.
     */
    public LiveAuctionCommodityDto getItem(int index) {
        return mDataSource.get(index);
    }

    public void setmDataSource(List<LiveAuctionCommodityDto> mDataSource) {
        // Stores the given list by reference and rebinds every row; a null list makes getItemCount
        // throw.
        this.mDataSource = mDataSource;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View auctionItemView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.live_audience_auction_commodity_layout, parent, false);
        return new RecyclerHolder(auctionItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        LiveAuctionCommodityDto dto = mDataSource.get(position);
        holder.goodTitle.setText(dto.getTitle());
        // Integer hundredths divided by 100.0: 5000 shows as 50.0 and 199 as 1.99.
        holder.goodPrice.setText(dto.getPresentPrice().intValue() / 100.0 + "");
        holder.goodUpsetPrice.setText("￥" + dto.getUpsetPrice().intValue() / 100.0 + "起");
        holder.goodRaisePrice.setText("加￥" + dto.getRaisePrice().intValue() / 100.0);
        String snapshot = dto.getSnapshot();
        // Values lacking an http or https scheme are taken as relative paths under the fixed
        // resource host; a null snapshot throws.
        if (!snapshot.startsWith("http://") && !snapshot.startsWith("https://")) {
            snapshot = "http://res.example/" + snapshot;
        }
        Glide.with(MainApplication.getContext()).load(snapshot).into(holder.goodIcon);
        // Visibility is set in both branches because a reused holder may still show a badge from
        // an earlier item.
        if (dto.getRefundPromise()){
            holder.tvFreeReturn.setVisibility(View.VISIBLE);
        }else {
            holder.tvFreeReturn.setVisibility(View.GONE);
        }
        if (dto.getShippingFree()){
            holder.tvFreeShipping.setVisibility(View.VISIBLE);
        }else {
            holder.tvFreeShipping.setVisibility(View.GONE);
        }
        // Refreshed on each bind so that a recycled bid button reports the row it now shows.
        holder.btnBid.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Unboxing needs an Integer tag, which the bid button, the only view wired to this
        // listener here, gets from onBindViewHolder.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // An AuctionRecyclerView source yields INNER and any other view yields ITEM, each with
            // the tagged position.
            if (v instanceof AuctionRecyclerView) {
                mOnItemClickListener.onItemClick(v, ViewName.INNER, position);
            } else {
                mOnItemClickListener.onItemClick(v, ViewName.ITEM, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AuctionListAdapter.ViewName name, int position);

        void onItemLongClick(View view);
    }

    public enum ViewName {ITEM, INNER}

    class RecyclerHolder extends RecyclerView.ViewHolder {
        RoundImageView goodIcon;
        TextView goodTitle;
        TextView goodPrice;
        TextView goodUpsetPrice;
        TextView goodRaisePrice;
        TextView tvFreeShipping;
        TextView tvFreeReturn;
        Button btnBid;

        private RecyclerHolder(View view) {
            super(view);
            goodIcon = (RoundImageView) view.findViewById(R.id.auction_good_icon);
            goodTitle = (TextView) view.findViewById(R.id.auction_good_title);
            goodPrice = (TextView) view.findViewById(R.id.auction_good_price);
            goodUpsetPrice = (TextView) view.findViewById(R.id.auction_good_upset_price);
            goodRaisePrice = (TextView) view.findViewById(R.id.auction_good_raise_price);
            tvFreeShipping = (TextView) view.findViewById(R.id.tv_auction_free_shipping);
            // Badges start hidden until a bind decides their visibility per item.
            tvFreeShipping.setVisibility(View.GONE);
            tvFreeReturn = (TextView) view.findViewById(R.id.tv_auction_free_return);
            tvFreeReturn.setVisibility(View.GONE);
            btnBid = (Button) view.findViewById(R.id.btn_bid);
            btnBid.setOnClickListener(AuctionListAdapter.this::onClick);
        }
    }
}
