/*
 * Forwards font-loading results from a text appearance to a TextDrawableHelper. An asynchronous
 * result or a failure sets the helper's d flag, so getTextWidth measures again on its next call,
 * and then calls onTextSizeChange on the helper's delegate if it is still reachable.
 */
package com.google.android.material.internal;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

// Marks the owner's text width as dirty and notifies its delegate when the font changes.
class TextDrawableFontCallback extends TextAppearanceFontCallback {
    /**
     * Writes the owner's package-private d and reads its delegate reference directly, so this
     * class has to stay in the helper's package.
     */
    final TextDrawableHelper a;

    TextDrawableFontCallback(TextDrawableHelper owner) {
        this.a = owner;
    }

    @Override
    public void onFontRetrieved(Typeface tf, boolean fontResolvedSynchronously) {
        // Only asynchronous font results invalidate the cached width and notify the delegate; a
        // synchronous result returns early.
        if(fontResolvedSynchronously) {
            return;
        }
        a.d = true;
        // get() returns null once the delegate has been collected or if none was ever set; the
        // flag has already been set either way.
        TextDrawableHelper.TextDrawableDelegate delegate = a.delegate.get();
        if (delegate != null) {
            delegate.onTextSizeChange();
        }
    }

    /**
     * Failed font retrieval also invalidates the width, so the next measure uses the paint's
     * current typeface.
     */
    @Override
    public void onFontRetrievalFailed(int reason) {
        a.d = true;
        // Same steps as an asynchronous success, so a later measure never keeps a width taken
        // before the font request ended.
        TextDrawableHelper.TextDrawableDelegate delegate = a.delegate.get();
        if (delegate != null) {
            delegate.onTextSizeChange();
        }
    }
}
