/*
 * Wraps an inflated root view as a plain RecyclerView holder, adding nothing.
 */
package com.melvitix.tools.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseMultipleViewHolder(view: View) : RecyclerView.ViewHolder(view)
