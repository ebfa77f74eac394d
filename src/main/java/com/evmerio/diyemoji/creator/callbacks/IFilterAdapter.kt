/*
 * Declares a single callback that hands over a chosen PhotoFilter.
 */
package com.evmerio.diyemoji.creator.callbacks

import ja.burhanrashid52.photoeditor.PhotoFilter

interface IFilterAdapter {
    fun onFilterSelected(photoFilter: PhotoFilter)
}
