// Stand-in for Material's Snackbar, which no registry here serves: a dark bar with one text view,
// shown at the bottom of the window's content and removed after its duration.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    /** Milliseconds on screen. */
    public static final int LENGTH_LONG = 2750;

    private final View anchor;
    private final FrameLayout bar;
    private final int duration;

    private Snackbar(View anchor, CharSequence text, int duration) {
        this.anchor = anchor;
        this.duration = duration;
        bar = new FrameLayout(anchor.getContext());
        bar.setBackgroundColor(Color.rgb(50, 50, 50));
        TextView textView = new TextView(anchor.getContext());
        // The app declares this id; the stand-in has no R of its own.
        textView.setId(anchor.getResources().getIdentifier("snackbar_text", "id", anchor.getContext().getPackageName()));
        textView.setText(text);
        textView.setPadding(32, 28, 32, 28);
        bar.addView(textView);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public View getView() {
        return bar;
    }

    public void show() {
        ViewGroup content = anchor.getRootView().findViewById(android.R.id.content);
        // Each show adds its own bar, so two can overlap, unlike Material, which queues snackbars
        // and shows one at a time.
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(() -> content.removeView(bar), duration);
    }
}
