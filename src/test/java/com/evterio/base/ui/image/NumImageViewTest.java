/*
 * Draws NumImageView onto a recording canvas that logs each circle, rounded rect and text, so the
 * badge each state draws can be compared as a list. The test walks one view through no badge, a
 * plain dot, and numbers of growing length, then hides the badge again. Every draw re-measures and
 * lays out the view at 100 by 100 on a fresh recorder.
 */
package com.evterio.base.ui.image;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The badge on an icon: a dot, a circled digit, or a pill with the number or "N千+/N万+". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumImageViewTest {

    /** A canvas that writes down the badge shapes and texts drawn on it. */
    private static class Recorder extends Canvas {
        /**
         * Entries appear in call order: "circle", "pill", or the drawn text itself.
         */
        final List<String> drawn = new ArrayList<>();

        Recorder() {
            // A real bitmap backs the canvas so its construction is valid, though the overridden
            // calls draw nothing on it.
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            drawn.add("circle");
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            drawn.add("pill");
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text);
        }
    }

    /**
     * Measuring and laying out at 100 by 100 gives the view a size before drawing, and a new
     * recorder keeps each result separate.
     */
    private List<String> draw(NumImageView view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas.drawn;
    }

    @Test
    public void badgeFormFollowsTheNumber() {
        NumImageView view = new NumImageView(RuntimeEnvironment.getApplication());
        // A new view draws no badge shape and no text.
        assertEquals(List.of(), draw(view));

        view.showNoNumPoint();
        assertEquals(List.of("circle"), draw(view));
        view.showPoint("7");
        // A single digit sits in a circle, while two and three digits switch to a pill.
        assertEquals(List.of("circle", "7"), draw(view));
        view.showPoint("99");
        assertEquals(List.of("pill", "99"), draw(view));
        view.showPoint("999");
        assertEquals(List.of("pill", "999"), draw(view));
        view.showPoint("1234");
        // Four digits show only the thousands digit: 1234 draws "1千+".
        assertEquals(List.of("pill", "1千+"), draw(view));
        view.showPoint("56789");
        // Five digits show the ten-thousands digit: 56789 draws "5万+".
        assertEquals(List.of("pill", "5万+"), draw(view));

        view.hidePoint();
        assertEquals(List.of(), draw(view));
    }
}
