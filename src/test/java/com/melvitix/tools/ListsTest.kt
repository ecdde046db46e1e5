/*
 * Robolectric tests for the list and paging helpers. They cover the multi-type adapter (binding,
 * clicks and check modes), a single-type BaseRecyclerViewAdapter, BaseFragmentAdapter under a
 * TabLayout, and banner models with their indicator and page transformer. Each adapter test puts a
 * RecyclerView into a FragmentActivity through show, which lays out every row so that view holders
 * and bind calls exist before the assertions run.
 */
package com.melvitix.tools

import android.graphics.Canvas
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melvitix.tools.base.BaseExtension.setupWithViewPager
import com.melvitix.tools.base.BaseFragmentAdapter
import com.melvitix.tools.base.BaseMultipleModel
import com.melvitix.tools.base.BaseMultipleRecyclerViewAdapter
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.base.adapter
import com.melvitix.tools.base.adapterModel
import com.melvitix.tools.base.adapterModels
import com.melvitix.tools.databinding.ItemPhotoBinding
import com.melvitix.tools.databinding.LayoutTestBinding
import com.melvitix.tools.widget.banner.BannerModel
import com.melvitix.tools.widget.banner.BannerTransformer
import com.melvitix.tools.widget.banner.DemoIndicatorView
import com.melvitix.tools.widget.banner.bannerModels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    /**
     * This sets the list as the activity's content, idles the looper, and then measures and lays
     * out the list at 480 pixels wide.
     */
    private fun show(activity: FragmentActivity, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        ShadowLooper.idleMainLooper()
        // Unbounded height, so every row (the library's test layouts have no height) is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, list.measuredHeight)
        return list
    }

    @Test
    fun multipleAdapterBindsTwoModelTypesAndReportsClicks() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bound = mutableListOf<String>()
        var clicked: BaseMultipleModel<*, *>? = null
        // The adapter builder registers one bind handler per binding class, and rows of that class
        // are bound with it.
        val adapter = adapter(activity) {
            onBind<LayoutTestBinding, String> { model ->
                bound += "text:${model.data}"
                // Wiring the root view's click through model.onClick is what lets a tap reach
                // onItemClick further down.
                model.onClick(model.binding.root)
            }
            onItemClick = { _, model -> clicked = model }
        }
        // The rows are "a" and "b" as text rows, plus one photo model with its own bind block, at
        // position 2.
        adapter.set(adapterModels<LayoutTestBinding, String>(listOf("a", "b")) + listOf(
            adapterModel<ItemPhotoBinding, Int>(3) { bound += "photo:$data at $position" }
        ))
        val list = show(activity, adapter)

        assertEquals(listOf("text:a", "text:b", "photo:3 at 2"), bound)
        // View types follow the binding class: the two text rows share a type and the photo row
        // has another.
        assertTrue(adapter.getItemViewType(0) == adapter.getItemViewType(1))
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(2))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertSame(adapter.models[1], clicked)
    }

    @Test
    fun singleAndMultipleCheckFollowTheMode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = adapter(activity)
        adapter.set(adapterModels<LayoutTestBinding, String>(listOf("a", "b", "c")) { })
        show(activity, adapter)
        val changes = mutableListOf<Pair<Int, Boolean>>()
        adapter.onChecked = { position, checked -> changes += position to checked }

        // The default mode is single, so checking 2 clears 0. Neither that clearing nor checking
        // the already checked 2 adds a change entry.
        adapter.check(0)
        adapter.check(2)
        assertEquals(listOf(2), adapter.getCheckedPositions())
        assertTrue(adapter.models[2].isChecked)
        adapter.check(2)
        assertEquals(listOf(0 to true, 2 to true), changes)

        adapter.checkMode = BaseMultipleRecyclerViewAdapter.CHECK_MODE_MULTIPLE
        adapter.check(0)
        adapter.check(1, false)
        // Multiple mode keeps the earlier checks and lists them in the order they were checked, 2
        // and then 0; check(1, false) leaves row 1 unchecked.
        assertEquals(listOf(2, 0), adapter.getCheckedPositions())
        adapter.checkAll()
        assertTrue(adapter.isCheckAll())
        adapter.checkAll(false)
        assertEquals(emptyList<Int>(), adapter.getCheckedPositions())

        // Checks move with their rows when a row above is deleted.
        adapter.check(2)
        // Deleting row 0 moves the checked row from position 2 to position 1.
        adapter.del(0)
        assertEquals(listOf(1), adapter.getCheckedPositions())
    }

    /**
     * A single-type adapter that logs each bind and passes root clicks to onClick, which then
     * reaches onItemClick.
     */
    class TextAdapter(activity: FragmentActivity) : BaseRecyclerViewAdapter<LayoutTestBinding, String>(activity) {
        val bound = mutableListOf<String>()
        override fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean) =
            LayoutTestBinding.inflate(inflater, parent, attachToRoot)

        override fun onBind(binding: LayoutTestBinding, data: String, position: Int) {
            bound += "$position:$data"
            onClick(binding.root, binding, data, position)
        }
    }

    @Test
    fun recyclerViewAdapterBindsItsDataAndKeepsPositionsAfterInsert() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = TextAdapter(activity)
        adapter.set(listOf("a", "b"))
        val list = show(activity, adapter)
        // Inserting at 0 moves "b" to position 2. The list is laid out again so the new row gets a
        // view holder.
        adapter.add(0, "z")
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        list.layout(0, 0, 480, list.measuredHeight)
        var clicked: Pair<String, Int>? = null
        adapter.onItemClick = { _, _, data, position -> clicked = data to position }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The click reports the row's position after the insert, 2, and not the 1 it was bound
        // with.
        assertEquals("b" to 2, clicked)
        assertEquals(listOf("z", "a", "b"), adapter.data)
    }

    class Pages(activity: FragmentActivity) : BaseFragmentAdapter(activity)

    @Test
    fun fragmentAdapterPagesFragmentsUnderTabs() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager2(activity).apply { id = View.generateViewId() }
        val tabs = TabLayout(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(tabs); addView(pager) })
        val pages = Pages(activity)
        pages.set(listOf(ScreenFragment(), ScreenFragment(), ScreenFragment()))
        pager.adapter = pages
        /**
         * The lambda names each tab from its position, giving "page 0" to "page 2".
         */
        tabs.setupWithViewPager(pager) { tab, position -> tab.text = "page $position" }

        assertEquals(listOf("page 0", "page 1", "page 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(2)!!.select()
        ShadowLooper.idleMainLooper()
        assertEquals(2, pager.currentItem)
        /**
         * createFragment returns the stored fragment instance, not a new one.
         */
        assertSame(pages.data[2], pages.createFragment(2))
    }

    @Test
    fun bannerModelsBindAndTheIndicatorFollowsTheScroll() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val bound = mutableListOf<String>()
        val adapter = adapter(activity)
        val models: List<BannerModel<LayoutTestBinding, String>> =
            bannerModels(listOf("one", "two")) { bound += "$data@$position" }
        adapter.set(models)
        show(activity, adapter)
        // Banner models bind each item with its own position.
        assertEquals(listOf("one@0", "two@1"), bound)

        val indicator = DemoIndicatorView(activity)
        indicator.layout(0, 0, 200, 40)
        val alphas = mutableListOf<Int>()
        val canvas = object : Canvas() {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
                // Only circles of this one colour are recorded; their alpha changes with the
                // scroll.
                if (paint.color and 0xFFFFFF == 0xFF5175) alphas += paint.alpha
            }
        }
        indicator.onPrepared(3)
        indicator.draw(canvas)
        // Before any scroll, two such circles are drawn, with alphas 255 and 0.
        assertEquals(listOf(255, 0), alphas)
        alphas.clear()
        indicator.onScrolled(1, 2, 0.3f)
        indicator.draw(canvas)
        // With an offset of 0.3, the alphas are 76 and 178, which are 255 × 0.3 and 255 × 0.7
        // rounded down.
        assertEquals(listOf(76, 178), alphas)
        // gravity 1 from XML centres the three dots: 100 - 2 * (20 + 20) / 2
        val centres = mutableListOf<Float>()
        DemoIndicatorView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.gravity, "1").build()).apply {
            measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0)
            onPrepared(3)
        }.draw(object : Canvas() {
            override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) { centres += cx }
        })
        assertEquals(60f, centres.first(), 0f)

        val page = View(activity).apply { layout(0, 0, 100, 100) }
        // A page halfway off-centre gets alpha 0.75, while a centred page gets full alpha and no
        // horizontal shift.
        BannerTransformer.transformCard0(page, 0.5f)
        assertEquals(0.75f, page.alpha, 0.001f)
        BannerTransformer.transformCard0(page, 0f)
        assertEquals(0f, page.translationX, 0f)
        assertEquals(1f, page.alpha, 0f)
    }
}
