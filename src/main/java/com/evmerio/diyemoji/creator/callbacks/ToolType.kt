/*
 * Groups seven string constants in a companion object; the interface declares no methods.
 */
package com.evmerio.diyemoji.creator.callbacks

interface ToolType {
    companion object {
        const val EMOJI = "Emoji"
        const val STICKER = "Sticker"
        const val TEXT = "Text"
        const val SHAPE = "Shape"
        const val ERASER = "Eraser"
        const val FILTER = "Filter"
        const val CUSTOM = "Custom"
    }
}
