/*
 * Shows auto-linked text cut to a fixed length with a trailing "..." when the view is declared
 * with end ellipsizing and a length filter. The attribute constructor reads both settings once,
 * turns off the platform ellipsizing and sets a flag. setAutoLinkText then checks that flag and
 * truncates before handing the text on.
 */
package aam.allabout.me.presentation.ui.widgets.text;

import all.me.core.ui.widgets.autolinklibrary.AutoLinkTextView;

import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.allabout.me.R;

public class EllipsizeAutoLinkTextView extends AutoLinkTextView {

    private int maxLength;
    private boolean ellipsizing;

    /**
     * Leaves ellipsizing false, so setAutoLinkText never truncates for views built this way.
     */
    public EllipsizeAutoLinkTextView(Context context) {
        super(context);
    }

    public EllipsizeAutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isEndEllipsized()) {
            if (captureMaxLength()) {
                ellipsizing = true;
                // Platform ellipsizing is switched off because truncate now shortens the text
                // itself.
                setEllipsize(null);
            }
        }
    }

    @Override
    public void setAutoLinkText(String text) {
        String ellipsizedText = null;
        if (ellipsizing) {
            // The untruncated text goes along as the second argument; when not ellipsizing that
            // argument is null.
            ellipsizedText = text;
            text = truncate(text);
        }
        super.applyAutoLinkText(text, ellipsizedText);
    }

    private boolean isEndEllipsized() {
        TextUtils.TruncateAt ellipsize = getEllipsize();
        return ellipsize != null && ellipsize == TextUtils.TruncateAt.END;
    }

    private boolean captureMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                // LengthFilter.getMax exists only from API 21, so older devices take the length
                // from a resource instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    maxLength = getDefaultMaxLength();
                } else {
                    maxLength = getFilterMax((InputFilter.LengthFilter)filter);
                }
                return true;
            }
        }
        return false;
    }

    private String truncate(String text) {
        // Example: with maxLength 20, a 30-character text keeps its first 16 characters plus
        // "...", 19 in all.
        if (text.length() > maxLength) return text.substring(0, maxLength - 1 - 3).concat("...");
        return text;
    }

    private int getFilterMax(InputFilter.LengthFilter filter) {
        return filter.getMax();
    }

    private int getDefaultMaxLength() {
        return getResources().getInteger(R.integer.default_ellipsize_text_max_length);
    }

}
