package co.ceryle.radiorealbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the RadioRealButton library's group, which no registry serves: a row of
 * RadioRealButtons of which one at a time is selected.
 */
public class RadioRealButtonGroup extends LinearLayout {

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void select(RadioRealButton button) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == button);
        }
    }
}
