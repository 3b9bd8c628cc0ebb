package com.mm.the_random_project.main_views_random;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog that shows a layout with the given theme, placed by gravity and animated by the given
 * window-animation style. A width or height of 0 keeps the layout's own size.
 */
public class MediaChoiceDialog extends Dialog {

    /**
     * The theme style goes to the Dialog constructor, which applies it. The window settings below
     * come after setContentView.
     */
    public MediaChoiceDialog(Context context, int width, int height, int layout, int style, int gravity, int animationStyle) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (width != 0) params.width = width;
        if (height != 0) params.height = height;
        params.gravity = gravity;
        // Edits to params reach the window only through setAttributes.
        window.setAttributes(params);
        // The animation style plays when the dialog is shown or dismissed.
        window.setWindowAnimations(animationStyle);
    }
}
