package com.evmerio.diyemoji.creator.item;

/**
 * The answer of set_favorite.php, e.g. {"success":true,"message":"liked"}. Callers only look at
 * the HTTP code.
 */
public class FavoriteResult {
    boolean success;
    String message;
}
