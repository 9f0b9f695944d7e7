package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material-design library's ButtonRectangle (not served): a plain clickable
 * button showing android:text; the ripple speed is kept but draws nothing.
 */
public class ButtonRectangle extends Button {

    private float rippleSpeed;

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }
}
