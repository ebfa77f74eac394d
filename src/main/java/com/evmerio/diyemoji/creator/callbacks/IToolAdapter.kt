/*
 * Declares a single callback that receives a tool's type string.
 */
package com.evmerio.diyemoji.creator.callbacks

interface IToolAdapter {
    fun onToolClick(type: String)
}
