/*
 * View holder whose item view is the root of its binding.
 */
package com.melvitix.tools.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class BaseViewHolder<B : ViewBinding>(val viewBinding: B) :
    RecyclerView.ViewHolder(viewBinding.root)
