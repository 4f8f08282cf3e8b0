// Stand-in for Material's TextAppearanceFontCallback, which no registry here serves.
package com.google.android.material.resources;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    /** The font is ready; fontResolvedSynchronously when it came without waiting. */
    public abstract void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously);

    /** The font could not be retrieved. */
    public abstract void onFontRetrievalFailed(int reason);
}
