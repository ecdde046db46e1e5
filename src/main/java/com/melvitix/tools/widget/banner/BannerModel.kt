/*
 * Banner item model whose position reports realPosition once set and otherwise falls back to the
 * base model's position.
 */
package com.melvitix.tools.widget.banner

import androidx.viewbinding.ViewBinding
import com.melvitix.tools.base.BaseMultipleModel

abstract class BannerModel<B : ViewBinding, D>(
    data: D,
    tag: String? = null,
) : BaseMultipleModel<B, D>(data, tag) {

    internal var realPosition: Int? = null

    override val position: Int get() = realPosition ?: super.position
}
