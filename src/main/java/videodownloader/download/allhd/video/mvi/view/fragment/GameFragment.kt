/*
 * Shows the game tab in the same way as the app tab, but reads gameList and tags its reports with
 * gamePage. init sends one page-show report and attaches the adapter. setListeners builds the
 * rows: first the title, then every game, with blank itemType 2 entries inserted with a step of 2
 * so that bindItemRow turns them into native ads. gameList and navShow must be assigned before
 * init and setListeners run, because only those methods and onHiddenChanged read them.
 */
package videodownloader.download.allhd.video.mvi.view.fragment

import android.view.LayoutInflater
import android.view.View
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseMultipleModel
import com.melvitix.tools.base.adapterModels
import videodownloader.download.allhd.video.databinding.FragmentHomeBinding
import videodownloader.download.allhd.video.databinding.ItemGameChildBinding
import videodownloader.download.allhd.video.databinding.ItemTitleBinding
import videodownloader.download.allhd.video.mvi.view.HomeAdapter
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import videodownloader.download.allhd.video.mvi.view.utils.ItemRowUtils
import videodownloader.download.allhd.video.mvi.view.utils.ListUtils
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

/**
 * The game tab: a title and every game of gameList, with a native ad row after every two games.
 */
class GameFragment : BaseFragment<FragmentHomeBinding>() {
    override val inflate: (LayoutInflater) -> FragmentHomeBinding = FragmentHomeBinding::inflate

    /**
     * A null gameList leaves only the title row, because the list falls back to an empty one.
     */
    var gameList: HomeList? = null

    /**
     * This text goes into navigationVisibility on each page-show report.
     */
    var navShow = "false"

    /**
     * Created on first access, which is in init. Title rows and game or ad rows each get their own
     * bind handler, keyed by binding class.
     */
    private val adapter by lazy {
        HomeAdapter(requireContext).apply {
            onBind<ItemTitleBinding, String> { ItemRowUtils.bindTitleRow(it) }
            onBind<ItemGameChildBinding, ItemData> { bindGameItem(it) }
        }
    }

    override fun init() {
        VolcanoUtils.pageShow(mapOf("showType" to "gamePage", "navigationVisibility" to navShow))
        binding.rv.adapter = adapter
    }

    override fun setListeners() {
        // The placeholder ItemData takes itemType 2, and any value other than 1 makes bindItemRow
        // load an ad into flAd. The copy from toMutableList keeps gameList itself free of
        // placeholders.
        val games = ListUtils.insertEveryNthElement(gameList?.list.orEmpty().toMutableList(), ItemData(itemType = 2), 2)
        // The title sits at position 0, ahead of every game row.
        adapter.set(listOf(ItemRowUtils.titleModel(gameList?.title)) + adapterModels<ItemGameChildBinding, ItemData>(games))
    }

    private fun bindGameItem(model: BaseMultipleModel<ItemGameChildBinding, ItemData>) = with(model.binding) {
        ItemRowUtils.bindItemRow(requireActivity, cl, rl, flAd, iv, tvTitle, tvSubTitle, tvDesc, model.data)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding sends nothing; each time the tab is shown again, one gamePage report is sent.
        if (!hidden) {
            VolcanoUtils.pageShow(mapOf("showType" to "gamePage", "navigationVisibility" to navShow))
        }
    }

    override fun onClick(v: View?) {
    }
}
