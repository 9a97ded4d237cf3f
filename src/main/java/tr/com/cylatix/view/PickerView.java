package tr.com.cylatix.view;

import android.widget.ArrayAdapter;

/** Declared in Java so Kotlin callers may use .selectedItemIndex and .adapter on CKPicker. */
public interface PickerView {
    int getSelectedItemIndex();

    ArrayAdapter<String> getAdapter();

    void setAdapter(ArrayAdapter<String> adapter);
}
