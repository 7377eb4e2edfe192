/*
 * A dot view whose on/off state, set through setState, is stored as the view's selected state and
 * read back in onDraw to pick its colour.
 */
package com.norrilor.lp4ex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A round dot: orange when its state is true (the current sentence, kept as the view's selected
 * state), grey otherwise.
 */
public class Indicator extends BaseIndicator {
    /**
     * Reused for every draw; only its colour changes.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Indicator(Context context) {
        super(context);
    }

    @Override
    public void setState(boolean right) {
        setSelected(right);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(isSelected() ? Color.parseColor("#FF9800") : Color.parseColor("#BDBDBD"));
        // Centred, with a radius of half the shorter side, so the dot stays round in a view that
        // is not square.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
