/*
 * Finds a Toolbar's title or subtitle TextView by comparing the toolbar's current text with each
 * child TextView's text. Both public methods go through the one private scan.
 */
package com.google.android.material.internal;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class ToolbarUtils {
    public static TextView getSubtitleTextView(Toolbar toolbar) {
        // With no subtitle set, getSubtitle returns null. A TextView's text is never null, so
        // TextUtils.equals never matches and the result is null.
        return getTextView(toolbar, toolbar.getSubtitle());
    }

    // Returns the first child TextView whose text equals expectedText, or null.
    private static TextView getTextView(Toolbar toolbar, CharSequence expectedText) {
        // Children are scanned in index order, so if two TextViews show identical text the lower
        // index wins; null when none match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView childTextView = (TextView) child;
                if (TextUtils.equals(childTextView.getText(), expectedText)) {
                    return childTextView;
                }
            }
        }
        return null;
    }

    /**
     * Finds the title view by its current text, so an empty title can match any empty TextView.
     */
    public static TextView getTitleTextView(Toolbar toolbar) {
        return getTextView(toolbar, toolbar.getTitle());
    }
}
