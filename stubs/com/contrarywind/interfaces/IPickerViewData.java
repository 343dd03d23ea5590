/*
 * Stand-in for Android-PickerView's IPickerViewData (com.contrarywind:Android-PickerView, not served
 * by a registry): the text an item shows in a picker wheel.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
