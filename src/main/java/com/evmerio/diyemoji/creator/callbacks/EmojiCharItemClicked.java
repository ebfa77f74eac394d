/*
 * Callback receiving the string value of a tapped emoji character.
 */
package com.evmerio.diyemoji.creator.callbacks;

public interface EmojiCharItemClicked {

    void emojiCharItemClickedListenner(String value);
}
