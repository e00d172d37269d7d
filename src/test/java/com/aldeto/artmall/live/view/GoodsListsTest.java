/*
 * Binds one row of each goods adapter to a first goods and then to a second goods with different
 * data. It checks that nothing from the first goods survives, including which position a click
 * reports. The factory methods build goods that differ only in the fields under test.
 */
package com.aldeto.artmall.live.view;

import android.view.View;
import android.widget.FrameLayout;

import com.aldeto.artmall.dto.LiveSaleCommodityDto;
import com.aldeto.artmall.dto.LiveShelvedCommodityDto;
import com.aldeto.artmall.dto.SellTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The goods lists' rows, bound again for other goods as a RecyclerView reuses them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {

    /**
     * Used only as the parent for inflating rows; it is never attached to a window.
     */
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * With promises true, both the free-shipping and the refund-promise flags are set; the tests'
     * second rows use false and no snapshot.
     */
    private static LiveSaleCommodityDto sale(String snapshot, boolean promises) {
        LiveSaleCommodityDto goods = new LiveSaleCommodityDto();
        goods.setTitle("山水小品");
        goods.setSnapshot(snapshot);
        goods.setPresentPrice(9900);
        goods.setStockCount(3);
        goods.setShippingFree(promises);
        goods.setRefundPromise(promises);
        return goods;
    }

    /**
     * An auction goods whose starting price may be null, to test the empty label.
     */
    private static LiveShelvedCommodityDto auction(Integer upsetPrice) {
        LiveShelvedCommodityDto goods = new LiveShelvedCommodityDto();
        goods.setSellTypeEnum(SellTypeEnum.AUCTION);
        goods.setTitle("花鸟扇面");
        goods.setSnapshot("goods/2.png");
        goods.setPresentPrice(10000);
        goods.setUpsetPrise(upsetPrice);
        goods.setRaisePrice(500);
        goods.setShippingFree(false);
        goods.setRefundPromise(false);
        return goods;
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnGoods() {
        SpikeListAdapter viewerList = new SpikeListAdapter(RuntimeEnvironment.getApplication());
        viewerList.setmDataSource(Arrays.asList(sale("goods/1.png", true), sale(null, false)));
        // A one-element array lets the anonymous listener write the result; -1 shows that no click
        // arrived.
        int[] bought = {-1};
        viewerList.setOnItemClickListener(new SpikeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, SpikeListAdapter.ViewName viewType, int position) {
                bought[0] = position;
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });
        SpikeListAdapter.RecyclerHolder viewerRow = viewerList.onCreateViewHolder(parent, 0);
        viewerList.onBindViewHolder(viewerRow, 0);
        // The same holder is bound again for position 1, as a RecyclerView does when it reuses a
        // row.
        viewerList.onBindViewHolder(viewerRow, 1);
        // Row 0 showed free shipping and row 1 has none, so the label must be hidden again.
        assertEquals(View.GONE, viewerRow.tvFreeShipping.getVisibility());
        viewerRow.btnBuyNow.performClick();
        // The click must report the last bound position, 1, not the position the holder was first
        // bound for.
        assertEquals(1, bought[0]);

        SpikeAdapter anchorList = new SpikeAdapter();
        anchorList.setmDataSource(Arrays.asList(sale("goods/1.png", true), sale(null, false)));
        SpikeAdapter.RecyclerHolder anchorRow = anchorList.onCreateViewHolder(parent, 0);
        anchorList.onBindViewHolder(anchorRow, 0);
        anchorList.onBindViewHolder(anchorRow, 1);
        assertEquals(View.GONE, anchorRow.tvFreeReturn.getVisibility());

        NotShownAdapter notShown = new NotShownAdapter();
        notShown.setmDataSource(Arrays.asList(auction(50000), auction(null)));
        // Asking for the auction view type must give an AuctionHolder, or the cast fails.
        NotShownAdapter.AuctionHolder auctionRow = (NotShownAdapter.AuctionHolder) notShown.onCreateViewHolder(parent, SellTypeEnum.AUCTION.getCode());
        notShown.onBindViewHolder(auctionRow, 0);
        // A starting price of 50000 is expected to show as 500.0, that is divided by 100, with the
        // currency sign and the 起 suffix.
        assertEquals("￥500.0起", auctionRow.goodUpsetPrice.getText().toString());
        notShown.onBindViewHolder(auctionRow, 1);
        // A null starting price must clear the text left by row 0.
        assertEquals("", auctionRow.goodUpsetPrice.getText().toString());
    }
}
