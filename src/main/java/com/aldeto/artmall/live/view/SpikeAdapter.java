/*
 * Binds fixed-price live commodities into rows of one layout, each with a top button and an
 * off-shelf button. The public haveOnTop flag decides whether row 0 gets the unpin label; every
 * other row shows the pin label. Button clicks go through onClick, which reads the position tag
 * set during binding and forwards it to the single registered listener. That listener can map the
 * position back to an id with getId.
 */
package com.aldeto.artmall.live.view;

import android.graphics.drawable.Drawable;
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

public class SpikeAdapter extends RecyclerView.Adapter<SpikeAdapter.RecyclerHolder> implements View.OnClickListener{
    private  OnItemClickListener mOnItemClickListener;
    private List<LiveSaleCommodityDto> mDataSource = new ArrayList<>();
   /**
    * When true, row 0 gets the 取消置顶 label and icon. Changing the flag does not rebind anything, so
    * set it before the data is bound or follow it with a notify call.
    */
   public boolean haveOnTop = false;

   public  String getId(int position){
        return mDataSource.get(position).getId();
    }
    /**
     * Keeps the caller's list itself and rebinds every row. The first row's label then follows
     * haveOnTop as it stands at that moment.
     */
    public void setmDataSource(List<LiveSaleCommodityDto> mDataSource) {
        this.mDataSource = mDataSource;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates the spike layout that NotShownAdapter
        // uses for sale items.
        View itemView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.live_spike_good_layout, parent, false);
        return new RecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        LiveSaleCommodityDto spkeData = mDataSource.get(position);
        holder.goodTitle.setText(spkeData.getTitle());
        // Price is in hundredths, e.g. 2550 displays as "25.5".
        holder.goodPrice.setText(""+spkeData.getPresentPrice().intValue()/100d);
        holder.goodStock.setText("库存："+ spkeData.getStockCount() );

        // Both branches set the text and icon on every bind, since a recycled holder may carry the
        // other label. For example, with haveOnTop true, position 0 reads 取消置顶 and position 1
        // reads 置顶.
        if(haveOnTop&&position==0){
            holder.btnTop.setText("取消置顶");
            Drawable drawable = MainApplication.getContext().getDrawable(R.drawable.ic_cancel_on_top);
            // setCompoundDrawables needs bounds already set, here taken from the drawable's
            // minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btnTop.setCompoundDrawables(drawable, null, null, null);
        }else{
            holder.btnTop.setText("置顶");
            Drawable drawable = MainApplication.getContext().getDrawable(R.drawable.ic_on_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btnTop.setCompoundDrawables(drawable, null, null, null);
        }


        // The tags carry the bind-time position, which onClick passes to the listener.
        holder.btnOffShelf.setTag(position);
        holder.btnTop.setTag(position);

        String previewImg = spkeData.getSnapshot();

        // A null snapshot loads nothing, which clears a reused holder's image; both badges below
        // are still set. A relative snapshot path is prefixed with the resource host; a full http
        // or https URL passes through.
        if(previewImg != null && !previewImg.startsWith("http://") && !previewImg.startsWith("https://"))
        {
            previewImg = "http://res.shop.example/" + previewImg;
        }

        Glide.with(MainApplication.getContext()).load(previewImg).into(holder.goodIcon);

        // Both badges are set either way on each bind, because the holder may have shown another
        // item.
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
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    /**
     * Looks up the row views once. It makes the button backgrounds transparent and hides the edit
     * button and both badges until binding.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder{
        RoundImageView goodIcon;
        TextView goodTitle;
        TextView goodStock;
        TextView goodPrice;
        Button btnTop;
        Button btnOffShelf;
        Button btnEdit;
        TextView tvFreeShipping;
        TextView tvFreeReturn;
        private RecyclerHolder(View itemView) {
            super(itemView);
            goodIcon = (RoundImageView) itemView.findViewById(R.id.spike_good_icon);
            goodTitle = (TextView) itemView.findViewById(R.id.spike_good_title);
            goodStock = (TextView) itemView.findViewById(R.id.spike_good_stock);
            goodPrice = (TextView) itemView.findViewById(R.id.spike_good_price);
            btnTop = (Button) itemView.findViewById(R.id.btn_top);
            btnTop.getBackground().setAlpha(0);
            btnTop.setOnClickListener(SpikeAdapter.this::onClick);
            btnOffShelf = (Button) itemView.findViewById(R.id.btn_off_shelf);
            btnOffShelf.setOnClickListener(SpikeAdapter.this::onClick);
            btnOffShelf.getBackground().setAlpha(0);
            btnEdit = (Button) itemView.findViewById(R.id.btn_edit);
            btnEdit.getBackground().setAlpha(0);
            btnEdit.setVisibility(View.GONE);
            tvFreeShipping= (TextView) itemView.findViewById(R.id.tv_spike_free_shipping);
            tvFreeShipping.setVisibility(View.GONE);
            tvFreeReturn = (TextView) itemView.findViewById(R.id.tv_spike_free_return);
            tvFreeReturn.setVisibility(View.GONE);
        }
    }
    /**
     * Callback for row clicks. This adapter calls onItemClick with the tapped button and its row
     * position.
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
        // Unboxes the position tag, so only views tagged during binding should reach here.
        int tag = (int) view.getTag();
        if (mOnItemClickListener != null) {
            // INNER when the source is a SpikeRecyclerView, ITEM for the row buttons.
            if (view instanceof SpikeRecyclerView) {
                mOnItemClickListener.onItemClick(view, ViewName.INNER, tag);
            } else {
                mOnItemClickListener.onItemClick(view, ViewName.ITEM, tag);
            }
        }
    }

    /**
     * Nested in this adapter, so it is a separate type from the same-named enums in the other
     * adapters and not interchangeable with them.
     */
    public enum ViewName {
        ITEM,
        INNER;
    }
}
