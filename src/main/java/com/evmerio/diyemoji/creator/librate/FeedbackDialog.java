/*
 * Builds and shows the feedback box each time showDialog is called: a bottom-anchored dialog with
 * no title, whose send button is gated by a text watcher on the input. Both buttons close the
 * dialog first and then call the listener. The listener is read at click time, so one set after
 * showDialog still gets the result. The sendToStore flag is only passed through to onSubmit and is
 * not used here.
 */
package com.evmerio.diyemoji.creator.librate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmerio.diyemoji.creator.R;

/**
 * Feedback box (layout feedback_dialog, as in ProfileActivity): send is enabled from 20
 * characters and reports the text to onSubmit; the cancel icon reports onDismiss().
 */
public class FeedbackDialog {
    private final Context context;
    /**
     * May stay null; each callback is then skipped, while the dialog still closes.
     */
    private FeedbackDialogInterFace listener;

    public interface FeedbackDialogInterFace {
        void onSubmit(String feedback, boolean checkBtnSendToStore);

        void onDismiss();
    }

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    public void setFeedbackDialogListener(FeedbackDialogInterFace listener) {
        this.listener = listener;
    }

    /** sendToStore is handed back to onSubmit as checkBtnSendToStore. */
    public void showDialog(boolean sendToStore, Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.feedback_dialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the layout's own shape show; MATCH_PARENT width
        // with BOTTOM gravity gives a full-width sheet at the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.DialogAnimation;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

        EditText input = dialog.findViewById(R.id.exp_input);
        TextView lengthInput = dialog.findViewById(R.id.length_input);
        View send = dialog.findViewById(R.id.send_feedback);
        // Disabled up front because the watcher only runs on edits, so an untouched, empty box
        // cannot be sent.
        send.setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lengthInput.setText(s.length() + "/300");
                // Enabled from 20 characters: 19 keeps it off, 20 turns it on, and deleting back
                // below 20 disables it again.
                send.setEnabled(s.length() > 19);
            }
        });
        dialog.findViewById(R.id.cancel_feedback).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onDismiss();
        });
        send.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onSubmit(input.getText().toString(), sendToStore);
        });
        // Back presses and outside taps do not close the box, so it only closes through cancel or
        // send, and each of those reports to the listener.
        dialog.setCancelable(false);
        dialog.show();
    }
}
