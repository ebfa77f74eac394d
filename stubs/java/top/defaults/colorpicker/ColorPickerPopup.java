// Stand-in for the top.defaults ColorPicker popup (not served here): a dialog of colour swatches; a tap picks one.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerPopup {
    private final Context context;
    private final int initialColor;
    private final String cancelTitle;

    private ColorPickerPopup(Builder builder) {
        context = builder.context;
        initialColor = builder.initialColor;
        cancelTitle = builder.cancelTitle;
    }

    /**
     * The parent view goes unused and a dialog offers seven fixed swatches, the initial colour
     * first, reporting one as soon as it is tapped; the library's popup shows a colour wheel and
     * reports only on OK.
     */
    public void show(View parent, ColorPickerObserver observer) {
        int[] colors = {initialColor, Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE};
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(size / 3, size / 3, size / 3, size / 3);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(row).setNegativeButton(cancelTitle, null).create();
        for (int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                observer.onColorPicked(color);
                dialog.dismiss();
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        dialog.show();
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    /** Brightness, alpha, indicator, value and OK title belong to the full picker and change nothing here. */
    public static class Builder {
        private final Context context;
        private int initialColor = Color.MAGENTA;
        private String cancelTitle = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            return this;
        }

        public Builder okTitle(String title) {
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            return this;
        }

        public Builder showValue(boolean show) {
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
