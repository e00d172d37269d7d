/*
 * Pages a ViewPager through a list of RecyclerViews, using each RecyclerView as both the page view
 * and its key object. Titles are built on demand from the page's concrete RecyclerView subclass
 * and its adapter's current item count, so a title reflects the adapter as it is at the moment it
 * is requested.
 */
package com.aldeto.artmall.live;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.aldeto.artmall.live.view.AuctionRecyclerView;
import com.aldeto.artmall.live.view.NotShownRecyclerView;
import com.aldeto.artmall.live.view.SpikeRecyclerView;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<RecyclerView> mViewList;

    public MyViewPagerAdapter(List<RecyclerView> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only when the view is the same object instantiateItem returned, since the page view
        // itself serves as the key.
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        RecyclerView recyclerView = mViewList.get(position);
        // A page with no adapter counts as 0 items and so gets the bare label.
        int count = 0;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            count = adapter.getItemCount();
        }
        // Example: a SpikeRecyclerView whose adapter holds 3 items yields its label followed by
        // "(3)"; with 0 items the count is omitted. An unmatched RecyclerView type gets the
        // fallback text.
        if (recyclerView instanceof SpikeRecyclerView) {
            if (count == 0) return "秒杀中";
            return "秒杀中(" + count + ")";
        }
        if (recyclerView instanceof AuctionRecyclerView) {
            if (count == 0) return "拍卖中";
            return "拍卖中(" + count + ")";
        }
        if (recyclerView instanceof NotShownRecyclerView) {
            if (count == 0) return "未展示";
            return "未展示(" + count + ")";
        }
        return "TEXT";
    }
}
