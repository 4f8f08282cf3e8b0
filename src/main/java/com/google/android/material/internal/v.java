package com.google.android.material.internal;

import android.graphics.Typeface;

// Marks the owner's text width as dirty and notifies its delegate when the font changes.
class v extends c.a.a.a.m.h {
    final w a;

    v(w owner) {
        this.a = owner;
    }

    @Override
    public void a(Typeface tf, boolean fontResolvedSynchronously) {
        // Only asynchronous font results invalidate the cached width and notify the delegate; a
        // synchronous result returns early.
        if(fontResolvedSynchronously) {
            return;
        }
        a.d = true;
        w.a_2 delegate = a.e.get();
        if (delegate != null) {
            delegate.a();
        }
    }

    /**
     * Failed font retrieval also invalidates the width, so the next measure uses the paint's
     * current typeface.
     */
    @Override
    public void a(int reason) {
        a.d = true;
        w.a_2 delegate = a.e.get();
        if (delegate != null) {
            delegate.a();
        }
    }
}
