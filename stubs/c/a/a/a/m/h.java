// Stand-in for Material's obfuscated font callback (TextAppearanceFontCallback), which no registry
// here serves.
package c.a.a.a.m;

import android.graphics.Typeface;

public abstract class h {
    /** The font is ready; fontResolvedSynchronously when it came without waiting. */
    public abstract void a(Typeface typeface, boolean fontResolvedSynchronously);

    /** The font could not be retrieved. */
    public abstract void a(int reason);
}
