package com.evmerio.diyemoji.creator.item;

import java.io.Serializable;

/**
 * A status video of api/v1/videos. tags is one string of tags separated by ", ".
 */
public class ShortVideo implements Serializable {
    private int id;
    private String url;
    private int likes;
    private int downloads;
    private int comments;
    private String tags;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getLikes() {
        return likes;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getComments() {
        return comments;
    }

    public String getTags() {
        return tags;
    }
}
