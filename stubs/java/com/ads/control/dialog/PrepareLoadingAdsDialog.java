// Stand-in for the Apero ads library's loading dialog (not served here): a spinner shown before an ad.
package com.ads.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class PrepareLoadingAdsDialog extends Dialog {
    public PrepareLoadingAdsDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
