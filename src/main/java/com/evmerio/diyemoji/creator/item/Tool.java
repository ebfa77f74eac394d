package com.evmerio.diyemoji.creator.item;

/**
 * One button of the picture editor's tool bar: a drawable resource and its label.
 */
public class Tool {
    private final int icon;
    private final String text;

    public Tool(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
