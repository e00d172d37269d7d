package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView (not served): three linked lists in a dialog; choosing in a level
 * refills the levels below it, and confirming tells the listener the chosen indexes.
 */
public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final OnOptionsSelectListener listener;
    private final ListView[] levels = new ListView[3];
    private final int[] chosen = new int[3];
    private final int textColor;
    private final int textSize;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2 = Collections.emptyList();
    private List<List<List<T>>> items3 = Collections.emptyList();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int dividerColor,
                             int textColor, int textSize) {
        this.listener = listener;
        this.textColor = textColor;
        this.textSize = textSize;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF000000);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], v);
        });
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            int level = i;
            levels[i] = new ListView(context);
            levels[i].setDivider(new ColorDrawable(dividerColor));
            levels[i].setDividerHeight(1);
            levels[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            levels[i].setOnItemClickListener((parent, view, position, id) -> choose(level, position));
            wheels.addView(levels[i], new LinearLayout.LayoutParams(0, (int) (200 * context.getResources().getDisplayMetrics().density), 1));
        }
        root.addView(wheels);
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        choose(0, 0);
    }

    public void show() {
        dialog.show();
    }

    private void choose(int level, int position) {
        chosen[level] = position;
        for (int below = level + 1; below < 3; below++) {
            chosen[below] = 0;
        }
        fill(0, items1);
        fill(1, items2.isEmpty() ? Collections.emptyList() : items2.get(chosen[0]));
        fill(2, items3.isEmpty() || items3.get(chosen[0]).isEmpty() ? Collections.emptyList() : items3.get(chosen[0]).get(chosen[1]));
    }

    private void fill(int level, List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        levels[level].setAdapter(new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColor);
                view.setTextSize(textSize * 0.8f);
                return view;
            }
        });
        levels[level].setItemChecked(chosen[level], true);
    }
}
