/*
 * Declares one callback reporting an int color with a string tag, plus string tags and two int
 * constants.
 */
package com.evmerio.diyemoji.creator.callbacks

interface IColorAdapter {
    fun onColorSelected(colorCode: Int, type: String)
    companion object {
        const val COLOR = "color"
        const val STROKE = "stoke"
        const val SHAPE = "shape"
        const val SHADOW = "shadow"
        const val TEXT = "text"
        const val HEADER = 0
        const val ITEM = 1
    }
}
