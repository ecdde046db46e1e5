/*
 * Builds the detail screen as one RecyclerView list served by HomeAdapter. Each row type is a
 * binding and data pair with its own bind handler. The item is read from the intent once, while
 * refresh reads the task, game and recommend lists from stored JSON and rebuilds every row on each
 * onResume. Open task rows go through a reward ad and then TaskUtils, and both TaskUtils callbacks
 * end in finishTask and refresh. Const.isFinishAll decides whether task rows are listed and which
 * half of the finish-all row shows.
 */
package videodownloader.download.allhd.video.mvi.view.activity

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseExtension
import com.melvitix.tools.base.BaseExtension.asObject
import com.melvitix.tools.base.BaseMultipleModel
import com.melvitix.tools.base.adapterModel
import com.melvitix.tools.base.adapterModels
import com.melvitix.tools.base.dialog
import com.melvitix.tools.utils.ViewUtils
import com.melvitix.tools.utils.getPreferences
import com.melvitix.tools.utils.toast
import com.tradplus.ads.open.reward.TPReward
import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.DSConst
import videodownloader.download.allhd.video.app.constent.IdConst
import videodownloader.download.allhd.video.databinding.ActivityDetailBinding
import videodownloader.download.allhd.video.databinding.DialogDetailDescBinding
import videodownloader.download.allhd.video.databinding.ItemDetailTopBinding
import videodownloader.download.allhd.video.databinding.ItemGameChildBinding
import videodownloader.download.allhd.video.databinding.ItemRecommendChildBinding
import videodownloader.download.allhd.video.databinding.ItemTaskChildBinding
import videodownloader.download.allhd.video.databinding.ItemTaskFinishAllBinding
import videodownloader.download.allhd.video.databinding.ItemTitleBinding
import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack
import videodownloader.download.allhd.video.mvi.ad.manager.AdManager
import videodownloader.download.allhd.video.mvi.view.HomeAdapter
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import videodownloader.download.allhd.video.mvi.view.utils.ItemRowUtils
import videodownloader.download.allhd.video.mvi.view.utils.LanguageUtils
import videodownloader.download.allhd.video.mvi.view.utils.TaskUtils
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

/**
 * Shows one game or app (an ItemData as JSON in the extra "data"), then, as the home page does,
 * the open tasks or the finish-all download of this item, and the games and apps to go on to.
 */
class DetailActivity : BaseActivity<ActivityDetailBinding>() {

    override val inflate: (LayoutInflater) -> ActivityDetailBinding = ActivityDetailBinding::inflate

    private val itemData by lazy {
        // Parsed on first use. A missing extra or a null parse result falls back to an empty
        // ItemData(), so the screen still opens.
        intent.getStringExtra("data")?.asObject<ItemData>() ?: ItemData()
    }

    private val adapter by lazy {
        // Each onBind links a row's binding and data type to the handler that fills it. The models
        // that refresh creates need these same pairs.
        HomeAdapter(context).apply {
            onBind<ItemDetailTopBinding, ItemData> { bindDetailTop(it) }
            onBind<ItemTitleBinding, String> { ItemRowUtils.bindTitleRow(it) }
            onBind<ItemTaskChildBinding, ItemData> { bindTaskItem(it) }
            onBind<ItemTaskFinishAllBinding, String> { bindFinishAllItem(it) }
            onBind<ItemGameChildBinding, ItemData> { bindGameItem(it) }
            onBind<ItemRecommendChildBinding, ItemData> { bindRecommendItem(it) }
        }
    }

    override fun init() {
        VolcanoUtils.pageShow("showType", "DetailActivity")
        // Only attaches the adapter here; the rows arrive in onResume through refresh.
        binding.rv.adapter = adapter
    }

    /**
     * Left empty because clicks are wired per row in the bind handlers.
     */
    override fun setListeners() {
    }

    override fun onClick(v: View?) {
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    /**
     * Rebuilt from the stored lists on every resume, so a task finished meanwhile shows as such.
     */
    private fun refresh() {
        val taskList = storedList(DSConst.TaskJsonKey)
        val gameList = storedList(DSConst.GameJsonKey)
        val recommendList = storedList(DSConst.RecommendJsonKey)
        val models = mutableListOf<BaseMultipleModel<*, *>>(adapterModel<ItemDetailTopBinding, ItemData>(itemData))
        // The task section appears only when a stored task list has a non-null list. While
        // Const.isFinishAll is false, the section adds the title and the task rows. The finish-all
        // row is added in both states.
        taskList?.list?.let {
            if (!Const.isFinishAll) {
                models.add(ItemRowUtils.titleModel(taskList.title))
                models.addAll(adapterModels<ItemTaskChildBinding, ItemData>(it))
            }
            models.add(adapterModel<ItemTaskFinishAllBinding, String>(itemData.downloadUrl.toString()))
        }
        gameList?.let {
            models.add(ItemRowUtils.titleModel(it.title))
            // Drops entries whose title equals this item's, so the item is not offered as its own
            // next step. For example, games A, B and C shown on B's page list only A and C.
            models.addAll(adapterModels<ItemGameChildBinding, ItemData>(it.list.filter { game -> game.title != itemData.title }))
        }
        recommendList?.let {
            models.add(ItemRowUtils.titleModel(it.title))
            models.addAll(adapterModels<ItemRecommendChildBinding, ItemData>(it.list.filter { app -> app.title != itemData.title }))
        }
        BaseExtension.run { binding.rv.cancelNextAnimation() }
        // The rows are handed to the adapter in one set call, after every section is built.
        adapter.set(models)
    }

    /**
     * Reads the JSON text stored under name through dataStoreSync and parses it as a HomeList. A
     * null read or a null parse result gives null, and refresh then leaves that section out.
     */
    private fun storedList(name: String): HomeList? =
        dataStoreSync.get(getPreferences(name).any().key)?.asObject<HomeList>()

    private fun bindDetailTop(model: BaseMultipleModel<ItemDetailTopBinding, ItemData>) {
        val data = model.data
        // data.icon is a mipmap resource name looked up in this package. getIdentifier returns 0
        // when no resource has that name.
        model.binding.iv.load(resources.getDrawable(resources.getIdentifier(data.icon, "mipmap", packageName)))
        model.binding.tvTitle.text = data.title
        model.binding.tvSubTitle.text = data.subTitle
        model.binding.tvDesc.setContent(data.desc.toString())
        // Tapping "more" shows the whole description through showDescOnMore.
        model.binding.tvDesc.onMoreClick = { showDescOnMore(data.desc.toString()) }
    }

    /**
     * The whole description in a dialog.
     */
    private fun showDescOnMore(desc: String) {
        dialog(DialogDetailDescBinding::inflate)
            .onBinding { it.tv.text = desc }
            .withGravity(Gravity.CENTER)
            .withWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .show(supportFragmentManager)
    }

    private fun bindTaskItem(model: BaseMultipleModel<ItemTaskChildBinding, ItemData>) {
        val binding = model.binding
        val data = model.data
        // taskStatus 0 marks an open task: the icon shows, and the subtitle passes through
        // LanguageUtils.string2ResId. Any other value hides the icon and shows task_finish.
        if (data.taskStatus == 0) {
            binding.iv.isVisible = true
            binding.iv.load(resources.getDrawable(resources.getIdentifier(data.icon, "mipmap", packageName)))
            binding.tvSubTitle.text = data.subTitle?.let { LanguageUtils.run { it.string2ResId() } }
        } else {
            binding.iv.isVisible = false
            binding.tvSubTitle.text = BaseExtension.getString(R.string.task_finish)
        }
        binding.tvTitle.text = data.title
        // Each tap logs the title through pageClick. An open task starts only through the
        // reward-ad flow, while a done task just shows a toast.
        binding.cl.setOnClickListener {
            ViewUtils.run { binding.cl.delay() }
            VolcanoUtils.pageClick(mapOf("clickType" to data.title.toString()))
            if (data.taskStatus == 0) {
                videoAd { executeTaskItem(data) }
            } else {
                toast(BaseExtension.getString(R.string.task_finish))
            }
        }
    }

    private fun executeTaskItem(data: ItemData) {
        // Both callbacks, the one with the ignored Boolean and the other one, mark the task
        // finished and refresh the list, so the row changes state however the run ends.
        TaskUtils.executeTask(activity, data, { _: Boolean ->
            TaskUtils.finishTask(data) { refresh() }
        }, {
            TaskUtils.finishTask(data) { refresh() }
        })
    }

    private fun bindFinishAllItem(model: BaseMultipleModel<ItemTaskFinishAllBinding, String>) {
        val binding = model.binding
        // Exactly one of these two shows: tvDownload while tasks remain, and rlFinish once
        // Const.isFinishAll is true.
        binding.tvDownload.isVisible = !Const.isFinishAll
        binding.rlFinish.isVisible = Const.isFinishAll
        binding.tvBt.setOnClickListener {
            ViewUtils.run { binding.tvBt.delay() }
            VolcanoUtils.pageClick(mapOf("clickType" to "download"))
            // Passes this screen's itemData to skipAndDownload, not the row's String data.
            TaskUtils.skipAndDownload(activity, itemData)
        }
        binding.tvDownload.setOnClickListener {
            toast(BaseExtension.getString(R.string.task_not_finish))
        }
    }

    /**
     * Game rows and recommend rows share one row binder, because both bindings have views with the
     * same names.
     */
    private fun bindGameItem(model: BaseMultipleModel<ItemGameChildBinding, ItemData>) = with(model.binding) {
        ItemRowUtils.bindItemRow(activity, cl, rl, flAd, iv, tvTitle, tvSubTitle, tvDesc, model.data)
    }

    private fun bindRecommendItem(model: BaseMultipleModel<ItemRecommendChildBinding, ItemData>) = with(model.binding) {
        ItemRowUtils.bindItemRow(activity, cl, rl, flAd, iv, tvTitle, tvSubTitle, tvDesc, model.data)
    }

    /**
     * block runs when the reward ad closes or fails, so the task goes ahead without an ad too.
     */
    private fun videoAd(block: () -> Unit) {
        // onAdLoadSuccess never calls block. It only shows the ad when isReady is true, and block
        // then follows from onAdClose or from one of the error callbacks.
        AdManager.getVideoAd(activity, IdConst.taskVideoId, object : AdCallBack<TPReward> {
            override fun onAdLoadSuccess(ad: AdObject<TPReward>?) {
                ad?.adObject?.run {
                    if (isReady) showAd(activity, null)
                }
            }

            override fun onVideoError(error: String?) {
                block()
            }

            override fun onAdLoadFailed(error: String?) {
                block()
            }

            override fun onAdClose() {
                block()
            }
        })
    }
}
