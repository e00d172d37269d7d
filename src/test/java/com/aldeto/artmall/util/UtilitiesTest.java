/*
 * Robolectric tests for Pref's store, read and remove on one key, for reading a JSON asset with
 * GetJsonDataUtil, and for the default look of the goods card view.
 */
package com.aldeto.artmall.util;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.aldeto.artmall.R;
import com.aldeto.artmall.tim.CustomGoodsMessageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The utilities and the goods card view that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void prefStoresReadsAndRemoves() {
        // The key starts unset because Robolectric gives each test a fresh application.
        assertNull(Pref.getString(Pref.TIM_USER_ID));
        Pref.putString(Pref.TIM_USER_ID, "buyer01");
        assertEquals("buyer01", Pref.getString(Pref.TIM_USER_ID));
        Pref.removeKey(Pref.TIM_USER_ID);
        assertNull(Pref.getString(Pref.TIM_USER_ID));
        Pref.putBoolean("shown", true);
        assertTrue(Pref.getBoolean("shown"));
    }

    @Test
    public void theProvinceAssetIsReadAsOneLine() {
        String json = new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "province.json");
        // The asset comes back as one line with no newlines; a missing asset gives "" rather than
        // an error.
        assertTrue(json.startsWith("[") && json.contains("\"name\": \"浙江省\"") && !json.contains("\n"));
        assertEquals("", new GetJsonDataUtil().getJson(RuntimeEnvironment.getApplication(), "missing.json"));
    }

    @Test
    public void theGoodsCardOffersToSend() {
        CustomGoodsMessageLayout card = new CustomGoodsMessageLayout(RuntimeEnvironment.getApplication());
        assertEquals("发送商品", ((Button) card.findViewById(R.id.goods_message_button)).getText().toString());
        // A new card offers "发送商品" and has a GradientDrawable background.
        assertTrue(card.getBackground() instanceof GradientDrawable);
    }
}
