/*
 * Shows a loading dialog that the user cannot cancel, with no title and a transparent window. It
 * holds an image that spins without end and a message supplied by the caller. The constructor only
 * stores the text, and onCreate applies it after the layout is inflated.
 */
package com.evmerio.diyemoji.creator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evmerio.diyemoji.creator.R;
import com.evmerio.diyemoji.creator.customview.RobotoRegularTextView;

public class DialogLoading extends Dialog {
    private String text;

    public DialogLoading(Context context, String text) {
        super(context);
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because the window is set
        // up by then.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading);
        // Back presses and outside taps do not close it, so whoever shows it must call dismiss.
        setCancelable(false);
        initView();
    }


    private void initView() {
        ImageView imageView = findViewById(R.id.im_dialog_loading);
        // Pivots at half the image's own width and height, so it turns on its centre, one full
        // turn per 5000 ms at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotateAnimation);

        RobotoRegularTextView textView = findViewById(R.id.tv_dialog_loading);
        textView.setText(text);
    }
}
