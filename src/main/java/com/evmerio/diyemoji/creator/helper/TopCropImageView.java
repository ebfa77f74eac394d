/*
 * Sizes the image so it fills the area inside the padding without distortion, keeping its top-left
 * corner fixed, so any overflow is cut off on the right or at the bottom. The constructors switch
 * the view to matrix scaling, and the scale is worked out again around frame changes and after
 * each layout, using the current drawable and padded size.
 */
package com.evmerio.diyemoji.creator.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recomputeImgMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        final Drawable d = getDrawable();
        // With no drawable there is nothing to size, so the matrix is left unchanged.
        if (d == null) return;
        final Matrix matrix = getImageMatrix();
        final float scale;
        final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int drawableWidth = d.getIntrinsicWidth();
        final int drawableHeight = d.getIntrinsicHeight();
        // Cross-multiplying compares aspect ratios without division. Example: a 200x100 image in a
        // 100x100 area gives 20000 > 10000, so it scales by 1.0 to match the height and overflows
        // 100px to the right.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            // Example: a 100x200 image in a 50x50 area gives 5000 < 10000, so the scale is 0.5,
            // making it 50x100 with the bottom half cropped.
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // setScale replaces the whole matrix, clearing any translation, which pins the image to
        // the top-left.
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
    }
}
