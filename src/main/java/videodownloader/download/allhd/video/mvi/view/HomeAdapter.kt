/*
 * Subclasses BaseMultipleRecyclerViewAdapter without adding behavior, only forwarding the context.
 */
package videodownloader.download.allhd.video.mvi.view

import android.content.Context

import com.melvitix.tools.base.BaseMultipleRecyclerViewAdapter

class HomeAdapter(context: Context) : BaseMultipleRecyclerViewAdapter(context) {

}
