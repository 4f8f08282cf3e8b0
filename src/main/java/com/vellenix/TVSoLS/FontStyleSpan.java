/*
 * A TypefaceSpan that applies a supplied Typeface object instead of looking up the family by name,
 * using the same step for drawing and measuring so that text width matches what is rendered.
 */
package com.vellenix.TVSoLS;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class FontStyleSpan extends TypefaceSpan {
    private final Typeface font;

    public FontStyleSpan(String family, Typeface font) {
        super(family);
        this.font = font;
    }

    private static void applyStyledTypeface(Paint paint, Typeface font) {
        // Fake the bold/italic style of the old typeface that the new font lacks
        Typeface old = paint.getTypeface();
        // A null old typeface counts as style 0. neededFake keeps the style bits the old typeface
        // had and the new font lacks. For example, old BOLD_ITALIC (3) with a BOLD font (1) gives
        // 3 & ~1 = 2, so only italic is faked.
        int oldStyle = (old == null) ? 0 : old.getStyle();
        int neededFake = (oldStyle & ~font.getStyle());
        if ((neededFake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((neededFake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(font);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyledTypeface(ds, font);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        applyStyledTypeface(ds, font);
    }
}
