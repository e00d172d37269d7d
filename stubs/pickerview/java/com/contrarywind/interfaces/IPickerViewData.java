package com.contrarywind.interfaces;

/** Stand-in for Android-PickerView's wheel items: the text an item shows. */
public interface IPickerViewData {
    String getPickerViewText();
}
