/*
 * Binds a list of live auction commodities to rows showing prices, an image, free-shipping and
 * free-return badges, and pin and off-shelf buttons. Data arrives through setmDataSource, which
 * swaps the list and rebinds every row, while haveOnTop switches the first row's pin button to its
 * cancel form. Each bind stores the row position in both button tags, and the shared onClick reads
 * that tag back and hands the position to the registered listener, which can resolve the row
 * through getId.
 */
package com.aldeto.artmall.live.view;

import android.content.Context;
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
import com.aldeto.artmall.dto.LiveAuctionCommodityDto;
import com.aldeto.artmall.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class AuctionAdapter extends RecyclerView.Adapter<AuctionAdapter.RecyclerHolder> implements View.OnClickListener {
    private Context context;
    private List<LiveAuctionCommodityDto> mDataSource;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read on each bind; when true, position 0 is treated as the pinned item.
     */
    public boolean haveOnTop = false;

    public AuctionAdapter(Context context) {
        // Starts empty so getItemCount returns 0 until setmDataSource supplies data.
        mDataSource = new ArrayList<>();
        this.context = context;
    }

    /**
     * The index must lie within the current list, as a position taken from a click tag does.
     */
    public String getId(int index) {
        return mDataSource.get(index).getId();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View auctionItemView = LayoutInflater.from(MainApplication.getContext()).inflate(R.layout.live_auction_good_layout, parent, false);
        return new RecyclerHolder(auctionItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        LiveAuctionCommodityDto dto = mDataSource.get(position);
        holder.goodTitle.setText(dto.getTitle());
        // Prices are integer hundredths divided by 100.0, so 12345 shows as 123.45 and 1200 as
        // 12.0.
        holder.goodPrice.setText(dto.getPresentPrice().intValue() / 100.0 + "");
        holder.goodUpsetPrice.setText("￥" + dto.getUpsetPrice().intValue() / 100.0 + "起");
        holder.goodRaisePrice.setText("加￥" + dto.getRaisePrice().intValue() / 100.0);
        if (haveOnTop && position == 0) {
            holder.btnTop.setText("取消置顶");
            Drawable drawable = MainApplication.getContext().getDrawable(R.drawable.ic_cancel_on_top);
            // Bounds are set explicitly because setCompoundDrawables draws the drawable with
            // whatever bounds it already has.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btnTop.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.btnTop.setText("置顶");
            Drawable drawable = MainApplication.getContext().getDrawable(R.drawable.ic_on_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.btnTop.setCompoundDrawables(drawable, null, null, null);
        }
        // Tags are rewritten on every bind because a recycled holder otherwise keeps the position
        // of the row it showed before.
        holder.btnOffShelf.setTag(position);
        holder.btnTop.setTag(position);
        String snapshot = dto.getSnapshot();
        // A snapshot without an http or https scheme is treated as a relative path and gets the
        // fixed resource host prefixed; a null snapshot would throw here.
        if (!snapshot.startsWith("http://") && !snapshot.startsWith("https://")) {
            snapshot = "http://res.example/" + snapshot;
        }
        Glide.with(MainApplication.getContext()).load(snapshot).into(holder.goodIcon);
        // Both branches set visibility because holders are reused and a badge shown for one row
        // must be hidden for the next.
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
    }

    public void setmDataSource(List<LiveAuctionCommodityDto> dataSource) {
        // Keeps the caller's list by reference and rebinds every row; a null list makes
        // getItemCount throw.
        this.mDataSource = dataSource;
        notifyDataSetChanged();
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
        // The clicked view must carry an Integer tag, which onBindViewHolder sets on both buttons.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            // An AuctionRecyclerView source is reported as INNER and any other view as ITEM, with
            // the tagged position either way.
            if (v instanceof AuctionRecyclerView) {
                mOnItemClickListener.onItemClick(v, ViewName.INNER, position);
            } else {
                mOnItemClickListener.onItemClick(v, ViewName.ITEM, position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName name, int position);

        void onItemLongClick(View view);
    }

    public enum ViewName {ITEM, INNER}

    class RecyclerHolder extends RecyclerView.ViewHolder {
        RoundImageView goodIcon;
        TextView goodTitle;
        TextView goodPrice;
        TextView goodUpsetPrice;
        TextView goodRaisePrice;
        Button btnTop;
        Button btnOffShelf;
        TextView tvFreeShipping;
        TextView tvFreeReturn;

        private RecyclerHolder(View view) {
            super(view);
            goodIcon = (RoundImageView) view.findViewById(R.id.auction_good_icon);
            goodTitle = (TextView) view.findViewById(R.id.auction_good_title);
            goodPrice = (TextView) view.findViewById(R.id.auction_good_price);
            goodUpsetPrice = (TextView) view.findViewById(R.id.auction_good_upset_price);
            goodRaisePrice = (TextView) view.findViewById(R.id.auction_good_raise_price);
            btnTop = (Button) view.findViewById(R.id.btn_auction_top);
            // Alpha 0 makes the button background fully transparent, leaving only its text and
            // icon visible.
            btnTop.getBackground().setAlpha(0);
            btnTop.setOnClickListener(AuctionAdapter.this::onClick);
            btnOffShelf = (Button) view.findViewById(R.id.btn_auction_off_shelf);
            btnOffShelf.getBackground().setAlpha(0);
            btnOffShelf.setOnClickListener(AuctionAdapter.this::onClick);
            tvFreeShipping = (TextView) view.findViewById(R.id.tv_auction_free_shipping);
            // Badges start hidden, and onBindViewHolder shows or hides them per item.
            tvFreeShipping.setVisibility(View.GONE);
            tvFreeReturn = (TextView) view.findViewById(R.id.tv_auction_free_return);
            tvFreeReturn.setVisibility(View.GONE);
        }
    }
}
