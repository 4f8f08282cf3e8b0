package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.appcompat.widget.Toolbar;

import com.vellenix.TVSoLS.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Material internals of the first commit: z on the app's toolbar, w's width cache and v.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialInternalsTest {

    @Test
    public void zFindsTheTitleAndTheSubtitleViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(com.vellenix.TVSoLS.R.id.toolbar);
        assertEquals("جدول پخش زنده", z.b(toolbar).getText().toString());
        assertNull(z.a(toolbar));
        toolbar.setSubtitle("Live");
        assertEquals("Live", z.a(toolbar).getText().toString());
    }

    /** Counts what w tells it. */
    static class Delegate implements w.a_2 {
        int told;
        int[] stateSeen;

        @Override
        public int[] getState() {
            return new int[]{android.R.attr.state_pressed};
        }

        @Override
        public boolean onStateChange(int[] state) {
            stateSeen = state;
            return false;
        }

        @Override
        public void a() {
            told++;
        }
    }

    @Test
    public void wCachesTheWidthUntilTheAppearanceOrTheFontChanges() {
        Delegate delegate = new Delegate();
        w measurer = new w(delegate);
        float width = measurer.a("Derby");
        assertEquals(width, measurer.a("Derby tonight"), 0f);

        // An asynchronous font invalidates the width and tells the delegate; a synchronous one
        // does not.
        v callback = new v(measurer);
        callback.a(Typeface.DEFAULT, true);
        assertEquals(width, measurer.a("Derby tonight"), 0f);
        assertEquals(0, delegate.told);
        callback.a(Typeface.DEFAULT, false);
        assertEquals(1, delegate.told);
        float longer = measurer.a("Derby tonight");
        assertNotEquals(width, longer, 0f);
        callback.a(1);
        assertEquals(2, delegate.told);
        assertEquals(width, measurer.a("Derby"), 0f);

        c.a.a.a.m.f appearance = new c.a.a.a.m.f(Typeface.DEFAULT, 10f, Color.RED);
        measurer.a(appearance, RuntimeEnvironment.getApplication());
        assertSame(appearance, measurer.a());
        assertEquals(10f, measurer.b().getTextSize(), 0f);
        assertEquals(Color.RED, measurer.b().getColor());
        assertEquals(3, delegate.told);
        assertEquals(android.R.attr.state_pressed, delegate.stateSeen[0]);
        assertEquals(longer, measurer.a("Derby tonight"), 0f);
        // The same appearance again changes nothing.
        measurer.a(appearance, RuntimeEnvironment.getApplication());
        assertEquals(3, delegate.told);
    }
}
