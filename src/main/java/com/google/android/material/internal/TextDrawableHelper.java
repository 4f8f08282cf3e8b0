/*
 * Measures a string's width with one TextPaint and caches the result until the d flag is set
 * again. The flag is set by setTextWidthDirty, by a new non-null text appearance, or by
 * TextDrawableFontCallback when a font arrives or fails. setTextAppearance pushes measure and draw
 * state into the paint, copying the delegate's drawable state in between, then tells the delegate
 * that size and state changed. The delegate is held weakly, so every notification first checks
 * that it still exists.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text with a shared paint and notifies a delegate when the text appearance changes.
 */
public class TextDrawableHelper {

    /**
     * A single paint is reused for every measurement, so appearance changes apply to all later
     * widths.
     */
    private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The last measured width, returned for as long as d stays false.
     */
    private float c;
    private TextAppearance textAppearance;

    // Notified when the font of the text appearance changes
    private final TextAppearanceFontCallback fontCallback = new TextDrawableFontCallback(this);

    /**
     * Dirty flag for c; package-private so the font callback can set it directly.
     */
    boolean d = true;
    /**
     * Held weakly so this measurer never keeps its delegate alive; starts empty, so get() returns
     * null until one is set.
     */
    WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);

    /**
     * Null text measures as 0 rather than throwing.
     */
    private float calculateTextWidth(CharSequence text) {
        return text == null
                ? 0.0F
                : a.measureText(text, 0, text.length());
    }

    /**
     * The width is cached until d becomes true again; d starts true, so the first call always
     * measures.
     */
    public float getTextWidth(String text) {
        if (!d) {
            // The cache ignores the argument: after measuring "Derby", a call with "Derby tonight"
            // returns the same width until d is set again.
            return this.c;
        }
        this.c = calculateTextWidth(text);
        this.d = false;
        return c;
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public void updateTextPaintDrawState(Context context) {
        // Needs setTextAppearance to have stored a non-null appearance first, because
        // textAppearance is dereferenced here without a check.
        this.textAppearance.updateDrawState(context, a, fontCallback);
    }

    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        // Passing the current instance again does nothing. Passing null clears the appearance but
        // still notifies the delegate.
        if (this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if(textAppearance != null) {
                textAppearance.updateMeasureState(context, a, fontCallback);
                TextDrawableDelegate delegate = this.delegate.get();
                if (delegate != null) {
                    // The delegate's drawable state is copied into the paint between the two
                    // appearance calls, so the second call sees it.
                    a.drawableState = delegate.getState();
                }
                textAppearance.updateDrawState(context, a, fontCallback);
                // Only a non-null appearance marks the width dirty; clearing to null keeps
                // whatever width was cached.
                d = true;
            }

            // Runs for null too, so clearing the appearance still notifies. getState is asked
            // again here, after the paint has been updated.
            TextDrawableDelegate delegate = this.delegate.get();
            if (delegate != null) {
                delegate.onTextSizeChange();
                delegate.onStateChange(delegate.getState());
            }
        }
    }

    public TextDrawableHelper(TextDrawableDelegate delegate) {
        // A null delegate is accepted; it is wrapped like any other, and every later get() returns
        // null until setDelegate is called again.
        this.setDelegate(delegate);
    }

    public void setDelegate(TextDrawableDelegate delegate) {
        // The old reference is replaced, not updated, so the previous delegate stops receiving
        // notifications at once.
        this.delegate = new WeakReference<>(delegate);
    }

    public void setTextWidthDirty(boolean value) {
        this.d = value;
    }

    public TextPaint getTextPaint() {
        return a;
    }

    /**
     * Delegate that supplies the drawable state and is told when text metrics change.
     */
    public interface TextDrawableDelegate {
        int[] getState();

        boolean onStateChange(int[] state);

        void onTextSizeChange();
    }
}
