/*
 * Shows fixed-price live commodities to the audience, one row per item with a buy button.
 * setmDataSource supplies the list. Binding fills title, price, stock, image and badges, then tags
 * the buy button with its position. A click on that button reaches onClick, which passes the
 * position to the registered listener, and getItem or getId turn it back into the item.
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
import com.aldeto.artmall.dto.LiveSaleCommodityDto;
import com.aldeto.artmall.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class SpikeListAdapter extends RecyclerView.Adapter<SpikeListAdapter.RecyclerHolder> implements View.OnClickListener{
    private Context mContext;
    public SpikeListAdapter(Context context) {
        this.mContext = context;
    }



    private  OnItemClickListener mOnItemClickListener;
    /**
     * Empty until setmDataSource is called, so getItemCount is 0 before then.
     */
    private List<LiveSaleCommodityDto> mDataSource = new ArrayList<>();

   public  String getId(int position){
        return mDataSource.get(position).getId();
    }
   /**
    * Returns the stored element, not a copy. An out-of-range position throws from List.get.
    */
   public  LiveSaleCommodityDto getItem(int position){
        return mDataSource.get(position);
    }
    public void setmDataSource(List<LiveSaleCommodityDto> mDataSource) {
        this.mDataSource = mDataSource;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder looks up the same title, price, stock and icon ids as the host's spike list,
        // plus btn_buy_now.
        View itemView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.live_audience_spike_commodity_layout, parent, false);
        return new RecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        LiveSaleCommodityDto spkeData = mDataSource.get(position);
        holder.goodTitle.setText(spkeData.getTitle());
        // Hundredths to display value: 990 shows as "9.9".
        holder.goodPrice.setText(""+spkeData.getPresentPrice().intValue()/100d);
        holder.goodStock.setText("库存："+ spkeData.getStockCount() );
        String previewImg = spkeData.getSnapshot();

        // A null snapshot loads nothing, which clears a reused holder's image; the badges and the
        // buy-button tag below are still set.
        // A relative path gains the resource host prefix; http and https URLs are used as given.
        if(previewImg != null && !previewImg.startsWith("http://") && !previewImg.startsWith("https://"))
        {
            previewImg = "http://res.shop.example/" + previewImg;
        }

        Glide.with(MainApplication.getContext()).load(previewImg).into(holder.goodIcon);

        // Each badge is set either way, since holders are recycled.
        if(spkeData.getRefundPromise() == true){
            holder.tvFreeReturn.setVisibility(View.VISIBLE);
        }else{
            holder.tvFreeReturn.setVisibility(View.GONE);
        }

        if(spkeData.getShippingFree() == true){
            holder.tvFreeShipping.setVisibility(View.VISIBLE);
        }else{
            holder.tvFreeShipping.setVisibility(View.GONE);
        }


        // The buy button's tag is the bind-time position, which onClick reads back.
        holder.btnBuyNow.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder{
        RoundImageView goodIcon;
        TextView goodTitle;
        TextView goodStock;
        TextView goodPrice;
        Button btnBuyNow;
        TextView tvFreeShipping;
        TextView tvFreeReturn;
        private RecyclerHolder(View itemView) {
            super(itemView);
            goodIcon = (RoundImageView) itemView.findViewById(R.id.spike_good_icon);
            goodTitle = (TextView) itemView.findViewById(R.id.spike_good_title);
            goodStock = (TextView) itemView.findViewById(R.id.spike_good_stock);
            goodPrice = (TextView) itemView.findViewById(R.id.spike_good_price);
            btnBuyNow = (Button) itemView.findViewById(R.id.btn_buy_now);
            // Only the buy button forwards clicks to the adapter; the row itself gets no listener
            // here.
            btnBuyNow.setOnClickListener(SpikeListAdapter.this::onClick);
            tvFreeShipping= (TextView) itemView.findViewById(R.id.tv_spike_free_shipping);
            tvFreeShipping.setVisibility(View.GONE);
            tvFreeReturn = (TextView) itemView.findViewById(R.id.tv_spike_free_return);
            tvFreeReturn.setVisibility(View.GONE);


        }
    }
    /**
     * Callback for buy clicks, given the button and its row position.
     */
    public interface OnItemClickListener{
//        点击回调事件
        void onItemClick(View view, ViewName viewType, int position);

        void onItemLongClick(View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the position tag set in onBindViewHolder.
        int tag = (int) view.getTag();
        if (mOnItemClickListener != null) {
            // Checks for SpikeRecyclerView, as SpikeAdapter does, so a buy-button click is
            // reported as ITEM.
            if (view instanceof SpikeRecyclerView) {
                mOnItemClickListener.onItemClick(view, ViewName.INNER, tag);
            } else {
                mOnItemClickListener.onItemClick(view, ViewName.ITEM, tag);
            }
        }
    }

    /**
     * A separate type from the enums of the same name in the other adapters.
     */
    public enum ViewName {
        ITEM,
        INNER;
    }
}
