package com.evmerio.diyemoji.creator.item;

/**
 * A published emoji as get_emoji.php and get_favorite.php send it. Two entries with the same id
 * are equal, so a list can skip one it already holds.
 */
public class DownloadEmoji {
    private int id;
    private String path;
    private String user_name;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUser_name() {
        return user_name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadEmoji && ((DownloadEmoji) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
