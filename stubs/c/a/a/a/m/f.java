// Stand-in for Material's obfuscated text appearance (TextAppearance), which no registry here
// serves: a typeface, a text size and a text colour applied to a paint.
package c.a.a.a.m;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public class f {
    private final Typeface typeface;
    private final float textSize;
    private final int textColor;

    public f(Typeface typeface, float textSize, int textColor) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /** Applies what text measurement depends on and tells the callback of the font, at hand at once. */
    public void c(Context context, TextPaint paint, h callback) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        callback.a(typeface, true);
    }

    /** Applies the measure state and the draw state. */
    public void b(Context context, TextPaint paint, h callback) {
        c(context, paint, callback);
        paint.setColor(textColor);
    }
}
