package com.evmerio.diyemoji.creator.item;

import java.util.List;

/**
 * One pack of list_emoji_gg.php: emojis holds the image URLs, download the download count as text.
 */
public class EmojiPack {
    private int id;
    private String name;
    private List<String> emojis;
    private String download;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public String getDownload() {
        return download;
    }

    public String getDescription() {
        return description;
    }
}
