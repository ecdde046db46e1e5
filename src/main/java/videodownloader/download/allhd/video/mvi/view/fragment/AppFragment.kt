/*
 * Shows the app tab as a single RecyclerView. init reports a page show and attaches the adapter,
 * which is built on first use. setListeners then fills the adapter with a title row followed by
 * the recommended apps. ListUtils is given a blank ItemData of itemType 2 and a step of 2, and
 * ItemRowUtils renders those blank entries as native ads. recommendList and navShow are read only
 * in init, setListeners and onHiddenChanged, so they must be set before those calls if they are to
 * take effect.
 */
package videodownloader.download.allhd.video.mvi.view.fragment

import android.view.LayoutInflater
import android.view.View
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseMultipleModel
import com.melvitix.tools.base.adapterModels
import videodownloader.download.allhd.video.databinding.FragmentHomeBinding
import videodownloader.download.allhd.video.databinding.ItemRecommendChildBinding
import videodownloader.download.allhd.video.databinding.ItemTitleBinding
import videodownloader.download.allhd.video.mvi.view.HomeAdapter
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import videodownloader.download.allhd.video.mvi.view.utils.ItemRowUtils
import videodownloader.download.allhd.video.mvi.view.utils.ListUtils
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

/**
 * The app tab: a title and every app of recommendList, with a native ad row after every two apps.
 */
class AppFragment : BaseFragment<FragmentHomeBinding>() {
    override val inflate: (LayoutInflater) -> FragmentHomeBinding = FragmentHomeBinding::inflate

    /**
     * When this is null, orEmpty yields no items, so the list holds only the title row.
     */
    var recommendList: HomeList? = null

    /**
     * Kept as a string and sent as is in the navigationVisibility field of every page-show report.
     */
    var navShow = "false"

    /**
     * Each row type is drawn by the handler registered for its binding class: title rows by
     * ItemRowUtils, and app and ad rows by bindRecommendItem.
     */
    private val adapter by lazy {
        HomeAdapter(requireContext).apply {
            onBind<ItemTitleBinding, String> { ItemRowUtils.bindTitleRow(it) }
            onBind<ItemRecommendChildBinding, ItemData> { bindRecommendItem(it) }
        }
    }

    override fun init() {
        VolcanoUtils.pageShow(mapOf("showType" to "appPage", "navigationVisibility" to navShow))
        binding.rv.adapter = adapter
    }

    override fun setListeners() {
        // toMutableList copies the list, so the ad placeholders go into the copy rather than into
        // recommendList.list.
        val apps = ListUtils.insertEveryNthElement(recommendList?.list.orEmpty().toMutableList(), ItemData(itemType = 2), 2)
        // The title model comes first, so adapter position 0 is always the title row and app rows
        // start at position 1.
        adapter.set(listOf(ItemRowUtils.titleModel(recommendList?.title)) + adapterModels<ItemRecommendChildBinding, ItemData>(apps))
    }

    private fun bindRecommendItem(model: BaseMultipleModel<ItemRecommendChildBinding, ItemData>) = with(model.binding) {
        ItemRowUtils.bindItemRow(requireActivity, cl, rl, flAd, iv, tvTitle, tvSubTitle, tvDesc, model.data)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The report is sent only when the tab is shown, so each return to this tab adds one page
        // show.
        if (!hidden) {
            VolcanoUtils.pageShow(mapOf("showType" to "appPage", "navigationVisibility" to navShow))
        }
    }

    override fun onClick(v: View?) {
    }
}
