/*
 * Shows a list of shelved live commodities, with one of two row layouts per item chosen by its
 * sell type: an auction row or a fixed-price row. getItemViewType returns the item's sell-type
 * code. onCreateViewHolder maps that code to a layout and holder, and onBindViewHolder fills the
 * holder from the item at the same position. Each row's two buttons carry their bound position as
 * a tag and send clicks through the adapter's onClick to one registered listener. The list given
 * to setmDataSource backs the count, view type, id and binding, so all four read the same list.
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
import com.aldeto.artmall.dto.LiveShelvedCommodityDto;
import com.aldeto.artmall.dto.SellTypeEnum;
import com.aldeto.artmall.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NotShownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Starts empty, so getItemCount is 0 before any data arrives. setmDataSource stores the
     * caller's list itself, not a copy.
     */
    private List<LiveShelvedCommodityDto> mDataSource = new ArrayList<>();

    /**
     * Rebinds every row, since the new list may differ in size, order and sell types.
     */
    public void setmDataSource(List<LiveShelvedCommodityDto> mDataSource) {
        this.mDataSource = mDataSource;
        notifyDataSetChanged();
    }
    /**
     * Maps a position, such as the one a listener receives, back to the item's id. A position
     * outside 0..size-1 throws IndexOutOfBoundsException from List.get.
     */
    public String getId(int position){
        return mDataSource.get(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the code from getItemViewType, so an auction item gets the auction layout
        // and a sale item gets the spike layout that SpikeAdapter also uses.
        if(viewType ==  SellTypeEnum.AUCTION.getCode()){
            View itemView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.live_auction_good_layout,parent,false);
            return new AuctionHolder(itemView);
        }else if(viewType ==  SellTypeEnum.SALE.getCode()){
            View itemView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.live_spike_good_layout,parent,false);
            return new SpikeHolder(itemView);
        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder branches below read from this one item.
        LiveShelvedCommodityDto liveShelvedCommodityDto = mDataSource.get(position);
        if(holder instanceof SpikeHolder){
            SpikeHolder spikeHolder = (SpikeHolder) holder;
            spikeHolder.goodTitle.setText(liveShelvedCommodityDto.getTitle());
            // Prices are whole numbers in hundredths, and intValue drops any fraction first.
            // Dividing by 100d gives the display value, so 1999 shows as "19.99" and 50000 as
            // "500.0". The empty-string prefix turns the double into text.
            spikeHolder.goodPrice.setText(""+liveShelvedCommodityDto.getPresentPrice().intValue()/100d);
            // Prefixes the stock count with the stock label 库存：.
            spikeHolder.goodStock.setText("库存："+ liveShelvedCommodityDto.getStockCount() );
            String previewImg = liveShelvedCommodityDto.getSnapshot();

            // A relative snapshot path gets the resource host prepended. Full http or https URLs
            // and null pass through unchanged.
            if (previewImg != null && !previewImg.startsWith("http://") && !previewImg.startsWith("https://")) {
                previewImg = "http://res.shop.example/" + previewImg;

            }
            // Loading into the same view replaces Glide's earlier request on it, so a recycled
            // holder does not keep the previous item's image.
            Glide.with(MainApplication.getContext()).load(previewImg).into(spikeHolder.goodIcon);

            // Both badges are set either way on every bind, because holders are reused and the
            // constructor hides them only once.
            if(liveShelvedCommodityDto.getRefundPromise() == true){
                spikeHolder.tvFreeReturn.setVisibility(View.VISIBLE);
            }else{
                spikeHolder.tvFreeReturn.setVisibility(View.GONE);
            }

            if(liveShelvedCommodityDto.getShippingFree() == true){
                spikeHolder.tvFreeShipping.setVisibility(View.VISIBLE);
            }else{
                spikeHolder.tvFreeShipping.setVisibility(View.GONE);
            }

            // Each button's tag holds the position at bind time, which onClick reads to tell the
            // listener which row was tapped.
            spikeHolder.btnTop.setTag(position);
            spikeHolder.btnOffShelf.setTag(position);

        }
        // The two holder types are distinct classes, so at most one of the two branches runs for a
        // holder.
        if(holder instanceof AuctionHolder){
            AuctionHolder auctionHolder = (AuctionHolder) holder;
            auctionHolder.goodTitle.setText(liveShelvedCommodityDto.getTitle());
            auctionHolder.goodPrice.setText(""+ liveShelvedCommodityDto.getPresentPrice().intValue()/100d);

            // The start price shows only when present; for example, 50000 shows as "￥500.0起". A
            // null value empties the field, which a reused holder may have filled.
            if (liveShelvedCommodityDto.getUpsetPrise()!= null){
                auctionHolder.goodUpsetPrice.setText("￥"+liveShelvedCommodityDto.getUpsetPrise().intValue()/100d+"起");
            }else{
                auctionHolder.goodUpsetPrice.setText("");
            }
            // The bid increment shows as 加￥ plus the value, e.g. 1000 gives "加￥10.0".
            auctionHolder.goodRaisePrice.setText("加￥"+liveShelvedCommodityDto.getRaisePrice().intValue()/100d);

            String previewImg = liveShelvedCommodityDto.getSnapshot();

            // Same snapshot rule as the sale branch.
            if (previewImg != null && !previewImg.startsWith("http://") && !previewImg.startsWith("https://")) {
                previewImg = "http://res.shop.example/" + previewImg;

            }
            Glide.with(MainApplication.getContext()).load(previewImg).into(auctionHolder.goodIcon);

            if(liveShelvedCommodityDto.getRefundPromise() == true){
                auctionHolder.tvFreeReturn.setVisibility(View.VISIBLE);
            }else{
                auctionHolder.tvFreeReturn.setVisibility(View.GONE);
            }

            if(liveShelvedCommodityDto.getShippingFree() == true){
                auctionHolder.tvFreeShipping.setVisibility(View.VISIBLE);
            }else{
                auctionHolder.tvFreeShipping.setVisibility(View.GONE);
            }

            // Same tagging as the sale branch, so the listener gets a position whichever row type
            // was tapped.
            auctionHolder.btnTop.setTag(position);
            auctionHolder.btnOffShelf.setTag(position);
        }
    }



    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The code returned here is compared in onCreateViewHolder with the AUCTION and SALE codes
        // to pick a layout.
        return mDataSource.get(position).getSellTypeEnum().getCode();
    }

    /**
     * One listener serves all rows. It is null until setOnItemClickListener is called, and clicks
     * before then are dropped.
     */
    private  OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set during binding. A view without an int tag would fail here,
        // before the listener check.
        int tag = (int) view.getTag();
        if (mOnItemClickListener != null) {
            // A click whose source is a NotShownRecyclerView is reported as INNER. Any other view,
            // such as a row button, is reported as ITEM.
            if (view instanceof NotShownRecyclerView) {
                mOnItemClickListener.onItemClick(view, ViewName.INNER, tag);
            } else {
                mOnItemClickListener.onItemClick(view, ViewName.ITEM, tag);
            }
        }
    }

    /**
     * Receives the clicked view, whether it came from the list view or from a row control, and the
     * bound position.
     */
    public interface OnItemClickListener {
//        点击回调事件
        void onItemClick(View view, ViewName viewType, int position);

        void onItemLongClick(View view);
    }
    /**
     * Tells a listener where a click came from: ITEM for a row control, INNER for the list view
     * itself.
     */
    public enum ViewName {
        ITEM,
        INNER;
    }

    /**
     * Holder for the fixed-price row. It looks up its views once and sets the parts that do not
     * change per item.
     */
    class SpikeHolder extends RecyclerView.ViewHolder{
        RoundImageView goodIcon;
        TextView goodTitle;
        TextView goodStock;
        TextView goodPrice;
        Button btnTop;
        Button btnOffShelf;
        Button btnEdit;
        TextView tvFreeShipping;
        TextView tvFreeReturn;
        private SpikeHolder(View itemView) {
            super(itemView);

            goodIcon = (RoundImageView) itemView.findViewById(R.id.spike_good_icon);
            goodTitle = (TextView) itemView.findViewById(R.id.spike_good_title);
            goodStock = (TextView) itemView.findViewById(R.id.spike_good_stock);
            goodPrice = (TextView) itemView.findViewById(R.id.spike_good_price);
            btnTop = (Button) itemView.findViewById(R.id.btn_top);
            // Alpha 0 makes the button background transparent, so only its text and icon show.
            btnTop.getBackground().setAlpha(0);
            // In this list the top button reads 编辑并展示 with an edit icon. SpikeAdapter puts pin
            // labels on the same button of the same layout.
            btnTop.setText("编辑并展示");
            Drawable drawable = MainApplication.getContext().getDrawable(R.drawable.ic_edit);
            // setCompoundDrawables needs drawables that already have bounds, so bounds are set to
            // the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnTop.setCompoundDrawables(drawable, null, null, null);
            btnOffShelf = (Button) itemView.findViewById(R.id.btn_off_shelf);
            btnOffShelf.getBackground().setAlpha(0);
            btnEdit= (Button) itemView.findViewById(R.id.btn_edit);
            btnEdit.getBackground().setAlpha(0);
            // The layout's edit button is hidden, leaving the top and off-shelf buttons active.
            btnEdit.setVisibility(View.GONE);
            // Both buttons send clicks to the adapter's onClick, which reads the position tag set
            // on bind.
            btnTop.setOnClickListener(NotShownAdapter.this::onClick);
            btnOffShelf.setOnClickListener(NotShownAdapter.this::onClick);
            tvFreeShipping= (TextView) itemView.findViewById(R.id.tv_spike_free_shipping);
            // Badges start hidden. onBindViewHolder shows or hides them per item.
            tvFreeShipping.setVisibility(View.GONE);
            tvFreeReturn = (TextView) itemView.findViewById(R.id.tv_spike_free_return);
            tvFreeReturn.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for the auction row, adding start-price and raise-price fields. Its buttons are set
     * up like the fixed-price holder's.
     */
    class AuctionHolder extends RecyclerView.ViewHolder{
        RoundImageView goodIcon;
        TextView goodTitle;
        TextView goodPrice;
        TextView goodUpsetPrice;
        TextView goodRaisePrice;

        Button btnTop;
        Button btnOffShelf;
        TextView tvFreeShipping;
        TextView tvFreeReturn;

        private AuctionHolder(View itemView) {
            super(itemView);

            goodIcon = (RoundImageView) itemView.findViewById(R.id.auction_good_icon);
            goodTitle = (TextView) itemView.findViewById(R.id.auction_good_title);
            goodPrice = (TextView) itemView.findViewById(R.id.auction_good_price);
            goodUpsetPrice = (TextView) itemView.findViewById(R.id.auction_good_upset_price);
            goodRaisePrice = (TextView) itemView.findViewById(R.id.auction_good_raise_price);
            btnTop = (Button) itemView.findViewById(R.id.btn_auction_top);
            btnTop.getBackground().setAlpha(0);
            btnTop.setText("编辑并展示");
            Drawable drawable = MainApplication.getContext().getDrawable(R.drawable.ic_edit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnTop.setCompoundDrawables(drawable, null, null, null);
            btnOffShelf = (Button) itemView.findViewById(R.id.btn_auction_off_shelf);
            btnOffShelf.getBackground().setAlpha(0);
            btnTop.setOnClickListener(NotShownAdapter.this::onClick);
            btnOffShelf.setOnClickListener(NotShownAdapter.this::onClick);
            tvFreeShipping= (TextView) itemView.findViewById(R.id.tv_auction_free_shipping);
            tvFreeShipping.setVisibility(View.GONE);
            tvFreeReturn = (TextView) itemView.findViewById(R.id.tv_auction_free_return);
            tvFreeReturn.setVisibility(View.GONE);
        }
    }
}
