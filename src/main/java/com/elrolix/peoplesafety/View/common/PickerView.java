package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column value picker (the reminder's hour and minute): shows the selected value; a tap
 * moves to the next value and tells the listener the value now selected.
 */
public class PickerView extends AppCompatTextView {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private int selected;
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!data.isEmpty()) {
                setSelected((selected + 1) % data.size());
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
            }
        });
    }

    public void setData(List<String> datas) {
        data.clear();
        data.addAll(datas);
        setSelected(0);
    }

    public void setSelected(int position) {
        if (position >= 0 && position < data.size()) {
            selected = position;
            setText(data.get(position));
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }
}
