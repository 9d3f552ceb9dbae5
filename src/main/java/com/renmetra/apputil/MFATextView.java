/*
 * Thin AppCompatTextView subclass that adds no behaviour; each constructor passes its arguments
 * straight to the matching super constructor.
 */
package com.renmetra.apputil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used in layouts (fragment_category_filter); callers only set its text.
 */
public class MFATextView extends AppCompatTextView {

    public MFATextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the two-argument form, so XML attributes reach the superclass.
     */
    public MFATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFATextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
