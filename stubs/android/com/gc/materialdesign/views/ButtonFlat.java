package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material-design library's ButtonFlat (not served): a plain clickable
 * button showing android:text; the ripple speed is kept but draws nothing.
 */
public class ButtonFlat extends Button {

    private float rippleSpeed;

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }
}
