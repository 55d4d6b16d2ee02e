// Stand-in for Android-PickerView 3.x (not served): a date/time picker. The dialog shows one NumberPicker for each
// field switched on by setType (year, month, day, hour, minute, second), starting at setDate (default now), kept
// within setRangDate; confirm calls onTimeSelect with the chosen time, clamped to the range.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        private int cancelColor;
        private int submitColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            if (type == null || type.length != 6) throw new IllegalArgumentException("type must have 6 entries");
            this.type = type.clone();
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context, "", null, null, builder.cancelColor, builder.submitColor);
        listener = builder.listener;
        type = builder.type;
        startDate = builder.startDate;
        endDate = builder.endDate;
        date = builder.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    protected View createContent() {
        Calendar initial = clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance());
        int now = Calendar.getInstance().get(Calendar.YEAR);
        int minYear = startDate != null ? startDate.get(Calendar.YEAR) : Math.min(now, initial.get(Calendar.YEAR)) - 100;
        int maxYear = endDate != null ? endDate.get(Calendar.YEAR) : Math.max(now, initial.get(Calendar.YEAR)) + 100;
        int[][] ranges = {{minYear, maxYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(ranges[i][0]);
            picker.setMaxValue(ranges[i][1]);
            int value = initial.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            picker.setValue(value);
            pickers[i] = picker;
            if (type[i]) row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        pickers[0].setOnValueChangedListener((p, o, n) -> fitDays());
        pickers[1].setOnValueChangedListener((p, o, n) -> fitDays());
        fitDays();
        return row;
    }

    /** Keeps the day wheel within the chosen month's length. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View submit) {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        if (listener != null) listener.onTimeSelect(clamp(chosen).getTime(), submit);
    }

    private Calendar clamp(Calendar c) {
        if (startDate != null && c.before(startDate)) return (Calendar) startDate.clone();
        if (endDate != null && c.after(endDate)) return (Calendar) endDate.clone();
        return c;
    }
}
