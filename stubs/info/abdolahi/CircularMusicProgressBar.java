package info.abdolahi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the CircularMusicProgressBar library, which no registry serves: an image with a
 * ring that shows a value in percent. A touch drag sets the value from the angle around the
 * centre (clockwise from the top) and reports it to the listener with fromUser true. Only what
 * the app uses is here.
 */
public class CircularMusicProgressBar extends ImageView {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private OnCircularSeekBarChangeListener listener;
    private boolean animated;
    private float value;
    private float drawnValue;

    public CircularMusicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        ring.setColor(0xFFFFB400);
    }

    public void setProgressAnimationState(boolean animated) {
        this.animated = animated;
    }

    public void setOnCircularBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float newValue) {
        value = newValue;
        if (!animated) {
            drawnValue = value;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(drawnValue, value);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                drawnValue = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ring.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90, drawnValue * 3.6f, false, ring);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            setValue((float) ((angle + 360) % 360 / 3.6));
            if (listener != null) {
                listener.onProgressChanged(this, Math.round(value), true);
            }
        }
        return true;
    }
}
