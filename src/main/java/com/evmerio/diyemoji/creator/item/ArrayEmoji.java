/*
 * Wraps a list of DownloadEmoji. The no-argument constructor leaves the list null until setData is
 * called.
 */
package com.evmerio.diyemoji.creator.item;

import java.util.List;

public class ArrayEmoji {
    List<DownloadEmoji> data;

    public ArrayEmoji(List<DownloadEmoji> data) {
        this.data = data;
    }

    public ArrayEmoji() {
    }

    public List<DownloadEmoji> getData() {
        return data;
    }

    public void setData(List<DownloadEmoji> data) {
        this.data = data;
    }
}
