/*
 * Singleton holding mutable position, translation, scale, alpha and photo list shared across
 * callers; reset restores each declared initial value.
 */
package com.melvitix.tools.widget.photo

object PhotoConst {
    var position = 0
    var translationX = 0.0f
    var translationY = 0.0f
    var scale = 1.0f
    var alpha = 1.0f
    var photos: List<Photo2<Any>>? = null

    fun reset() {
        photos = null
        position = 0
        translationX = 0.0f
        translationY = 0.0f
        scale = 1.0f
        alpha = 1.0f
    }
}
