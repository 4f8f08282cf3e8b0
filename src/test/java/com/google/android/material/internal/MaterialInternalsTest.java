/*
 * Runs the Material helpers under Robolectric: ToolbarUtils against the toolbar MainActivity sets
 * up, and TextDrawableHelper with a counting delegate. One sequence drives its d flag through
 * getTextWidth, TextDrawableFontCallback and setTextAppearance, and each assertion depends on the
 * steps before it.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.resources.TextAppearance;

import com.vellenix.TVSoLS.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Material internals of the first commit: ToolbarUtils on the app's toolbar, the width cache
 * of TextDrawableHelper and its font callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialInternalsTest {

    @Test
    public void toolbarUtilsFindsTheTitleAndTheSubtitleViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(com.vellenix.TVSoLS.R.id.toolbar);
        // The schedule title set at start is found by its text. The subtitle is not yet set, so it
        // is null and matches no TextView.
        assertEquals("جدول پخش زنده", ToolbarUtils.getTitleTextView(toolbar).getText().toString());
        assertNull(ToolbarUtils.getSubtitleTextView(toolbar));
        toolbar.setSubtitle("Live");
        assertEquals("Live", ToolbarUtils.getSubtitleTextView(toolbar).getText().toString());
    }

    /** Counts what TextDrawableHelper tells it. */
    static class Delegate implements TextDrawableHelper.TextDrawableDelegate {
        /**
         * Number of onTextSizeChange calls so far.
         */
        int told;
        /**
         * The array last passed to onStateChange.
         */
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
        public void onTextSizeChange() {
            told++;
        }
    }

    @Test
    public void textDrawableHelperCachesTheWidthUntilTheAppearanceOrTheFontChanges() {
        Delegate delegate = new Delegate();
        TextDrawableHelper measurer = new TextDrawableHelper(delegate);
        float width = measurer.getTextWidth("Derby");
        // The longer text still returns the first width, because the first call cleared d.
        assertEquals(width, measurer.getTextWidth("Derby tonight"), 0f);

        // An asynchronous font invalidates the width and tells the delegate; a synchronous one
        // does not.
        TextDrawableFontCallback callback = new TextDrawableFontCallback(measurer);
        callback.onFontRetrieved(Typeface.DEFAULT, true);
        // A synchronous font leaves d false, so the cached width survives and the delegate is not
        // told.
        assertEquals(width, measurer.getTextWidth("Derby tonight"), 0f);
        assertEquals(0, delegate.told);
        callback.onFontRetrieved(Typeface.DEFAULT, false);
        assertEquals(1, delegate.told);
        // d is true again, so this call measures the longer text and caches that width.
        float longer = measurer.getTextWidth("Derby tonight");
        assertNotEquals(width, longer, 0f);
        callback.onFontRetrievalFailed(1);
        assertEquals(2, delegate.told);
        // The failure also sets d, so measuring "Derby" again gives back the first width, and the
        // count reaches 2.
        assertEquals(width, measurer.getTextWidth("Derby"), 0f);

        TextAppearance appearance = new TextAppearance(Typeface.DEFAULT, 10f, Color.RED);
        measurer.setTextAppearance(appearance, RuntimeEnvironment.getApplication());
        assertSame(appearance, measurer.getTextAppearance());
        assertEquals(10f, measurer.getTextPaint().getTextSize(), 0f);
        assertEquals(Color.RED, measurer.getTextPaint().getColor());
        // setTextAppearance notifies once more and passes back the state the delegate reported, so
        // stateSeen holds state_pressed.
        assertEquals(3, delegate.told);
        assertEquals(android.R.attr.state_pressed, delegate.stateSeen[0]);
        // The new appearance set d, so this call measures again instead of returning the cached
        // "Derby" width.
        assertEquals(longer, measurer.getTextWidth("Derby tonight"), 0f);
        // The same appearance again changes nothing.
        measurer.setTextAppearance(appearance, RuntimeEnvironment.getApplication());
        assertEquals(3, delegate.told);
    }
}
