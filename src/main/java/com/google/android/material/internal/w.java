package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/**
 * Measures text with a shared paint and notifies a delegate when the text appearance changes.
 */
public class w {

    /**
     * A single paint is reused for every measurement, so appearance changes apply to all later
     * widths.
     */
    private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float c;
    private c.a.a.a.m.f f;

    // Notified when the font of the text appearance changes
    private final c.a.a.a.m.h b = new v(this);

    boolean d = true;
    /**
     * Held weakly so this measurer never keeps its delegate alive; starts empty, so get() returns
     * null until one is set.
     */
    WeakReference<w.a_2> e = new WeakReference<>(null);

    /**
     * Null text measures as 0 rather than throwing.
     */
    private float a(CharSequence text) {
        return text == null
                ? 0.0F
                : a.measureText(text, 0, text.length());
    }

    /**
     * The width is cached until d becomes true again; d starts true, so the first call always
     * measures.
     */
    public float a(String text) {
        if (!d) {
            return this.c;
        }
        this.c = a((CharSequence) text);
        this.d = false;
        return c;
    }

    public c.a.a.a.m.f a() {
        return this.f;
    }

    public void a(Context context) {
        this.f.b(context, a, b);
    }

    public void a(c.a.a.a.m.f textAppearance, Context context) {
        // Passing the current instance again does nothing. Passing null clears the appearance but
        // still notifies the delegate.
        if (this.f != textAppearance) {
            this.f = textAppearance;
            if(textAppearance != null) {
                textAppearance.c(context, a, b);
                a_2 delegate = e.get();
                if (delegate != null) {
                    // The delegate's drawable state is copied into the paint between the two
                    // appearance calls, so the second call sees it.
                    a.drawableState = delegate.getState();
                }
                textAppearance.b(context, a, b);
                d = true;
            }

            a_2 delegate = e.get();
            if (delegate != null) {
                delegate.a();
                delegate.onStateChange(delegate.getState());
            }
        }
    }

    public w(w.a_2 delegate) {
        this.a(delegate);
    }

    public void a(a_2 delegate) {
        this.e = new WeakReference<>(delegate);
    }

    public void a(boolean value) {
        this.d = value;
    }

    public TextPaint b() {
        return a;
    }

    /**
     * Delegate that supplies the drawable state and is told when text metrics change.
     */
    public interface a_2 {
        int[] getState();

        boolean onStateChange(int[] state);

        void a();
    }
}
