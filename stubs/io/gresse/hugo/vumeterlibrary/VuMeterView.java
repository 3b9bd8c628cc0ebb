package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for the VuMeterView library, which no registry serves: draws three bars that jump to
 * new heights while the view is shown. Only what the app uses is here.
 */
public class VuMeterView extends View {
    private final Paint paint = new Paint();
    private final Random random = new Random();

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFB400);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            canvas.drawRect(barWidth * 2 * i, getHeight() * random.nextFloat(),
                    barWidth * (2 * i + 1), getHeight(), paint);
        }
        postInvalidateDelayed(100);
    }
}
