// Stand-in for Android-PickerView 4.x com.contrarywind.interfaces.IPickerViewData (not served by Maven
// Central): an item that gives the text a picker wheel shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
