// Stand-in for Android-PickerView 3.x (not served): a one-column options picker. The dialog shows the items given
// to setPicker in a NumberPicker; confirm calls onOptionsSelect with the chosen index (the second and third columns
// are not used, so they are 0).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private String cancelText;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final List<T> items = new ArrayList<>();
    private NumberPicker picker;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.titleText, builder.cancelText, null, 0, 0);
        listener = builder.listener;
    }

    public void setPicker(List<T> options) {
        items.clear();
        if (options != null) items.addAll(options);
    }

    @Override
    protected View createContent() {
        picker = new NumberPicker(context);
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
            picker.setMinValue(0);
            picker.setMaxValue(labels.length - 1);
            picker.setDisplayedValues(labels);
            picker.setValue(0);
        }
        return picker;
    }

    @Override
    protected void onSubmit(View submit) {
        if (items.isEmpty() || listener == null) return;
        listener.onOptionsSelect(picker.getValue(), 0, 0, submit);
    }
}
