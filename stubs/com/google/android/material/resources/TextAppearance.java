// Stand-in for Material's TextAppearance, which no registry here serves: a typeface, a text size and a text colour applied to a paint.
package com.google.android.material.resources;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
    private final Typeface typeface;
    private final float textSize;
    private final int textColor;

    /**
     * Takes raw values, where Material builds one from a context and a style resource.
     */
    public TextAppearance(Typeface typeface, float textSize, int textColor) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /** Applies what text measurement depends on and tells the callback of the font, at hand at once. */
    public void updateMeasureState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        callback.onFontRetrieved(typeface, true);
    }

    /** Applies the measure state and the draw state. */
    public void updateDrawState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, paint, callback);
        paint.setColor(textColor);
    }
}
