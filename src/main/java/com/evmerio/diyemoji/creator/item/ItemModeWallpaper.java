/*
 * Holds one wallpaper entry: its link, a second linkImage set after construction, a selection
 * flag, and a list of brush strings. The brush list starts empty.
 */
package com.evmerio.diyemoji.creator.item;

import java.util.ArrayList;

public class ItemModeWallpaper {
    private String link, linkImage;
    private boolean isChoose;
    private ArrayList<String> arrBrush;
    public ItemModeWallpaper(String link, boolean isChoose) {
        this.link = link;
        this.isChoose = isChoose;
        arrBrush = new ArrayList<>();
    }

    public String getLink() {
        return link;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    /**
     * Returns the live list, so changes made by the caller affect this item.
     */
    public ArrayList<String> getArrBrush() {
        return arrBrush;
    }

    public void setArrBrush(ArrayList<String> arrBrush) {
        // Appends rather than replaces, so repeated calls add up, and passing null throws
        // NullPointerException.
        this.arrBrush.addAll(arrBrush);
    }
}
