/*
 * Holds a photo either as a link or as a Bitmap, depending on which constructor is used. The other
 * field stays null, and a selection flag can be changed later.
 */
package com.evmerio.diyemoji.creator.item;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ItemPhoto implements Serializable{
    private String link;
    private boolean choose;
    private Bitmap bitmap;

    public ItemPhoto(String link, boolean choose) {
        this.link = link;
        this.choose = choose;
    }

    public ItemPhoto(Bitmap bitmap, boolean choose) {
        this.bitmap = bitmap;
        this.choose = choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getLink() {
        return link;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    public boolean isChoose() {
        return choose;
    }
}
