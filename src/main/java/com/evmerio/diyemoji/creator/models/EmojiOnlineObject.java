package com.evmerio.diyemoji.creator.models;

/**
 * An online emoji shown by the emoji list adapters: the URL of its picture.
 */
public class EmojiOnlineObject {
    public String emojiPath;
}
