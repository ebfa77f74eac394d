/*
 * Dialog whose whole view is built in onCreate, which runs on the first show, so
 * setRatingDialogListener may be called before or after show. Each button calls its own callback
 * and then dismiss. The dismiss listener then calls onDismiss, so onDismiss follows maybe and
 * onSubmit as well as any other way the dialog closes.
 */
package com.evmerio.diyemoji.creator.librate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Five-star rating dialog built in code: Submit reports the rating (and whether it is high enough,
 * above 3, to go to the store), "Maybe later" reports maybe(); closing reports onDismiss().
 */
public class RatingDialog extends Dialog {
    private RatingDialogInterFace listener;

    public interface RatingDialogInterFace {
        void onSubmit(float rating, boolean checkBtnSendToStore);

        void onRatingChanged(float rating);

        void onDismiss();

        void maybe();
    }

    public RatingDialog(Context context) {
        super(context);
    }

    public void setRatingDialogListener(RatingDialogInterFace listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature once content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16dp converted to pixels: at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("Rate us");
        title.setTextSize(18);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole-star steps, so the rating runs from 0 to 5 in steps of 1.
        ratingBar.setStepSize(1);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Fires for user taps and for programmatic changes alike, since fromUser is not checked.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (listener != null) listener.onRatingChanged(rating);
        });
        Button maybe = new Button(context);
        maybe.setText("Maybe later");
        maybe.setOnClickListener(v -> {
            if (listener != null) listener.maybe();
            dismiss();
        });
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(v -> {
            float rating = ratingBar.getRating();
            // The store flag is true only for 4 or 5 stars; a rating of 3 gives false.
            if (listener != null) listener.onSubmit(rating, rating > 3);
            dismiss();
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(maybe);
        buttons.addView(submit);
        root.addView(title);
        root.addView(ratingBar);
        root.addView(buttons);
        setContentView(root);
        setOnDismissListener(d -> {
            if (listener != null) listener.onDismiss();
        });
    }
}
