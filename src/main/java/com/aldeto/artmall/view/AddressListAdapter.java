/*
 * Lists AddressDto rows in a RecyclerView and marks the one whose ID equals selectedId. Each row
 * is inflated once, with the adapter itself as the click listener of its select and edit areas.
 * Binding writes the row's current position into both areas' tags, and onClick reads it back to
 * call the registered OnItemClickListener. Replacing the list or the selected ID rebinds every
 * row.
 */
package com.aldeto.artmall.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldeto.artmall.R;
import com.aldeto.artmall.dto.AddressDto;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's addresses; the selected one is marked. A row's select and edit areas report their
 * clicks with the row position.
 */
public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final Context mContext;
    private List<AddressDto> mDataSource = new ArrayList<>();
    /**
     * Compared with each AddressDto ID by equals; while it is null, no row is marked.
     */
    private String selectedId;
    private OnItemClickListener mOnItemClickListener;

    public AddressListAdapter(Context context) {
        mContext = context;
    }

    public AddressDto getItem(int position) {
        return mDataSource.get(position);
    }

    public void setmDataSource(List<AddressDto> mDataSource) {
        // The list is kept as given rather than copied, so later changes to it show only after
        // another notify.
        this.mDataSource = mDataSource;
        notifyDataSetChanged();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_address_item, parent, false);
        // The listener is set once per created view. Which row was clicked comes from the tag set
        // during binding, because a view is rebound for other positions.
        view.findViewById(R.id.rl_select_address).setOnClickListener(this);
        view.findViewById(R.id.rl_edit_address).setOnClickListener(this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressDto address = mDataSource.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_address_name)).setText(address.getName() + "  " + address.getTel());
        ((TextView) view.findViewById(R.id.tv_address_detail)).setText(address.getProvince() + address.getCity()
                + address.getCounty() + address.getAddressDetail());
        // An unselected row uses INVISIBLE rather than GONE, so selected and unselected rows keep
        // the same layout.
        view.findViewById(R.id.iv_address_selected).setVisibility(address.getId().equals(selectedId) ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.rl_select_address).setTag(position);
        view.findViewById(R.id.rl_edit_address).setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the Integer position set in onBindViewHolder. Both areas report
            // ViewName.ITEM, and the view passed in lets the listener tell the two apart by ID.
            mOnItemClickListener.onItemClick(v, ViewName.ITEM, (int) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AddressListAdapter.ViewName viewName, int position);

        void onItemLongClick(View view);
    }

    public enum ViewName {ITEM, INNER}
}
