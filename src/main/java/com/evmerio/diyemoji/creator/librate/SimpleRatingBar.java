/*
 * Package-private contract for a star rating widget covering its star count, star spacing, current
 * rating, and filled and empty star images, given either as Drawables or as resource ids.
 */
package com.evmerio.diyemoji.creator.librate;

import android.graphics.drawable.Drawable;

interface SimpleRatingBar {
    public int getStarPadding();

    public void setStarPadding(int max);

    public float getRating();

    public void setRating(float rating);

    public int getNumStars();

    public void setNumStars(int numStars);

    public void setFilledDrawable(Drawable filledDrawable);

    public void setEmptyDrawable(Drawable emptyDrawable);

    public void setFilledDrawableRes(int drawableRes);

    public void setEmptyDrawableRes(int drawableRes);
}
