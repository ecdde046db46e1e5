/*
 * Mutable holder pairing an image source of any non-null type with an optional Bitmap; both start
 * null.
 */
package com.melvitix.tools.widget.photo

import android.graphics.Bitmap

class Photo2<T: Any> {

    var image: T? = null
    var bitmap: Bitmap? = null

    constructor()

    constructor(image: T?, bitmap: Bitmap?) {
        this.image = image
        this.bitmap = bitmap
    }
}
