/*
 * Declares a single callback receiving a clicked sticker as Bitmap.
 */
package com.evmerio.diyemoji.creator.callbacks

import android.graphics.Bitmap

interface IStickerAdapter{
    fun onStickClick(sticker: Bitmap)
}
