/*
 * Subclass of DecoratedBarcodeView that adds no behaviour; each constructor passes its arguments
 * to the matching parent constructor, so the view works unchanged under this name.
 */
package com.example.verifysdk.scancode.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

public class CompoundBarcodeView extends DecoratedBarcodeView {
    public CompoundBarcodeView(Context context) {
        super(context);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
