/*
 * Quantity picker built in code: a minus button, a number and a plus button in a row. All changes
 * go through setAmount, which clamps the value to between 1 and the storage limit and then shows
 * it.
 */
package com.aldeto.artmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An amount between 1 and the goods' storage, changed with its minus and plus buttons.
 */
public class AmountView extends LinearLayout {

    private int amount = 1;
    /**
     * Upper bound for amount. It starts at 1, so the picker stays at 1 until setGoods_storage is
     * called.
     */
    private int goodsStorage = 1;
    private final TextView amountText;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        amountText = new TextView(context);
        amountText.setGravity(Gravity.CENTER);
        amountText.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));
        amountText.setTextColor(0xFF000000);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(amountText);
        addView(plus);
        minus.setOnClickListener(v -> setAmount(amount - 1));
        plus.setOnClickListener(v -> setAmount(amount + 1));
        setAmount(1);
    }

    public void setGoods_storage(int goodsStorage) {
        this.goodsStorage = goodsStorage;
        // Clamping again lets a lower storage pull the current amount down: amount 5 with a new
        // storage of 3 becomes 3.
        setAmount(amount);
    }

    public int getAmount() {
        return amount;
    }

    private void setAmount(int value) {
        // The lower bound wins: with storage 0, min gives 0 and max raises it to 1.
        amount = Math.max(1, Math.min(value, goodsStorage));
        amountText.setText(String.valueOf(amount));
    }
}
