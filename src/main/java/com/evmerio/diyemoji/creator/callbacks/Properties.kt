/*
 * Declares callbacks reporting color, opacity and shape size as ints, plus a picked ShapeType.
 */
package com.evmerio.diyemoji.creator.callbacks

import ja.burhanrashid52.photoeditor.shape.ShapeType

interface Properties {
    fun onColorChanged(colorCode: Int)
    fun onOpacityChanged(opacity: Int)
    fun onShapeSizeChanged(shapeSize: Int)
    fun onShapePicked(shapeType: ShapeType)
}
