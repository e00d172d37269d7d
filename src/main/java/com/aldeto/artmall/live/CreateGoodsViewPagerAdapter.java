/*
 * Supplies a ViewPager with a fixed list of prebuilt RelativeLayout pages, where each page's key
 * object is the layout itself. Pages are added to the container when instantiated and removed by
 * position when destroyed, and each page's title is chosen from its layout id rather than from its
 * position.
 */
package com.aldeto.artmall.live;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aldeto.artmall.R;

import java.util.List;

public class CreateGoodsViewPagerAdapter extends PagerAdapter {
    public final static String AUCTION_GOODS = "拍卖";
    public final static String SPIKE_GOODS = "秒杀";
    /**
     * Held by reference, not copied; every position the pager passes indexes straight into this
     * list.
     */
    private List<RelativeLayout> mViewList;

    public CreateGoodsViewPagerAdapter(List<RelativeLayout> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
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
        // A layout whose id matches neither known id gets the fallback title.
        int id = mViewList.get(position).getId();
        switch (id) {
            case R.id.auction_good_layout:
                return AUCTION_GOODS;
            case R.id.spike_good_layout:
                return SPIKE_GOODS;
        }
        return "TEXT";
    }
}
