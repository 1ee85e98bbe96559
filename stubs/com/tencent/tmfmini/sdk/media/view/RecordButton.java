// Stand-in of the mini-program SDK's record button (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.media.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The camera's record button, animated by its listeners: a ring of radius k around a lens of
 * radius l, with the recorded part p (0 to 1) of the time limit as an arc. e marks the end of a
 * recording (the SDK's obfuscated names).
 */
public class RecordButton extends View {

    public float p;
    public boolean e;
    public int l;
    public int k;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RecordButton(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFDDDDDD);
        canvas.drawCircle(x, y, k, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x, y, l, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(0xFF2E9E44);
        canvas.drawArc(x - k, y - k, x + k, y + k, -90, 360 * p, false, paint);
    }
}
