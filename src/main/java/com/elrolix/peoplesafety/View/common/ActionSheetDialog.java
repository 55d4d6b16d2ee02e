/*
 * Builds a bottom sheet entirely in code. builder must come first: it creates the dialog and the
 * vertical layout that setCancelable, setCanceledOnTouchOutside, addSheetItem and show all use.
 * builder puts in the "取消" row. Each addSheetItem then inserts its row just above that row and
 * numbers it by the order of adding.
 */
package com.elrolix.peoplesafety.View.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;

/**
 * A sheet of choices that rises from the bottom of the screen: one row per added item, then
 * "取消". Tapping a row closes the sheet and tells the item's listener the row's 1-based index.
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout sheet;
    /**
     * Counts the items added so far and gives each its number; builder does not reset it.
     */
    private int count;

    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        TextView cancel = row("取消", Color.GRAY);
        // The cancel row only closes the sheet; no item listener hears it.
        cancel.setOnClickListener(v -> dialog.dismiss());
        sheet.addView(cancel);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            // The dialog's window is pinned to the bottom-start of the screen; the sheet fills its
            // width.
            dialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // Pre-increment, so the first item added is 1, the second 2, and so on.
        final int which = ++count;
        // A null colour falls back to Blue; the enum's hex string is parsed to a colour int here.
        TextView item = row(name, Color.parseColor((color == null ? SheetItemColor.Blue : color).color));
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(which);
            }
            dialog.dismiss();
        });
        // the items stand above "取消"
        sheet.addView(item, sheet.getChildCount() - 1);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(18);
        row.setGravity(Gravity.CENTER);
        // 14dp in pixels: at density 3 this is 42px of padding on every side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }
}
