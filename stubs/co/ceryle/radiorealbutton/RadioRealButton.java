package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the RadioRealButton library, which no registry serves: a labelled button that,
 * when clicked, becomes the selected one of its RadioRealButtonGroup. Only what the app uses is
 * here.
 */
public class RadioRealButton extends TextView {

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(8, 24, 8, 24);
        setTextColor(0xFFFFFFFF);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? 0xFF00897B : 0xFF37474F);
    }

    @Override
    public boolean performClick() {
        if (getParent() instanceof RadioRealButtonGroup) {
            ((RadioRealButtonGroup) getParent()).select(this);
        }
        return super.performClick();
    }
}
