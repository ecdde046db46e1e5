/*
 * Builds the home screen as one scrolling list with a banner, a task section, a game section and a
 * recommend section, all rendered by a single multi-type adapter. Each time the fragment resumes,
 * refresh reads three JSON strings from the data store, parses them with Gson into taskList,
 * gameList and recommendList, and then calls initPage. initPage rebuilds the shared multipleModels
 * list in a fixed order and hands it to the adapter. Const.isFinishAll decides which rows appear.
 * Clicking an unfinished task first requests a rewarded video ad and runs the task only after that
 * ad flow ends; install results are passed on through openInstallListener.
 */
package videodownloader.download.allhd.video.mvi.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import coil.load
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseExtension
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseMultipleModel
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.DataStoreUtils
import com.melvitix.tools.utils.ViewUtils
import com.melvitix.tools.utils.getPreferences
import com.melvitix.tools.utils.log
import com.melvitix.tools.utils.toast
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.reward.TPReward
import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.DSConst
import videodownloader.download.allhd.video.databinding.FragmentHomeBinding
import videodownloader.download.allhd.video.databinding.ItemGameChildBinding
import videodownloader.download.allhd.video.databinding.ItemRecommendChildBinding
import videodownloader.download.allhd.video.databinding.ItemTaskChildBinding
import videodownloader.download.allhd.video.databinding.ItemTaskFinishAllBinding
import videodownloader.download.allhd.video.databinding.ItemTitleBinding
import videodownloader.download.allhd.video.databinding.ItemTopBinding
import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack
import videodownloader.download.allhd.video.mvi.ad.manager.AdManager
import videodownloader.download.allhd.video.mvi.view.HomeAdapter
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import videodownloader.download.allhd.video.mvi.view.utils.LanguageUtils
import videodownloader.download.allhd.video.mvi.view.utils.SkipUtils
import videodownloader.download.allhd.video.mvi.view.utils.TaskUtils
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

class HomeFragment : BaseFragment<FragmentHomeBinding>() {
    override val inflate: (LayoutInflater) -> FragmentHomeBinding = FragmentHomeBinding::inflate
    /**
     * Built on first access rather than when the fragment is constructed, so requireContext is
     * first read when init or initPage touches the adapter.
     */
    private val adapter by lazy {
        HomeAdapter(requireContext)
    }

    /**
     * Shared row buffer that initPage clears and refills on every rebuild; rows appear in the
     * order they are added.
     */
    private val multipleModels = ArrayList<BaseMultipleModel<*, *>>()
    /**
     * One instance is kept and re-added on each rebuild; its data is unused, and the image comes
     * from Const.launcherResBean at bind time, so a null bean passes null to load.
     */
    private val topModel = object : BaseMultipleModel<ItemTopBinding, String>("", null) {
        // Each row kind in this file has its own viewType value, which is how the adapter tells
        // the six kinds apart.
        override val viewType: Int = 519950498

        override fun onBind() {
            binding.ivTop.load(Const.launcherResBean?.bannerIcon)
        }

        override fun onBindViewBinding(view: View): ItemTopBinding = ItemTopBinding.bind(view)

        override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ItemTopBinding =
            ItemTopBinding.inflate(layoutInflater, viewGroup, false)
    }

    /**
     * Kept as a string and sent unchanged as "navigationVisibility" in the page-show events from
     * init and onHiddenChanged.
     */
    var navShow = "false"

    /**
     * Set by the host; it receives the section position of the clicked title, either 0, 1 or 2.
     */
    var moreClick: ((Int) -> Unit)? = null

    // Section header; the position tells which section's "more" was clicked (0 task, 1 game, 2 recommend)
    private val titleModel: (String, Int) -> BaseMultipleModel<ItemTitleBinding, String> =
        { title: String, position: Int ->
            object : BaseMultipleModel<ItemTitleBinding, String>(title, null) {
                override val viewType: Int = 1334006207

                override fun onBind() {
                    binding.tv.text = data
                    // The "more" link appears only after every task is finished.
                    binding.tvMore.isVisible = Const.isFinishAll
                    binding.tvMore.setOnClickListener {
                        moreClick?.invoke(position)
                        // For tracking, position 1 maps to "gameModel" and 2 to "appModel"; the
                        // task title, position 0, sends an empty model.
                        VolcanoUtils.pageClick(mapOf(
                            "clickType" to "moreRec",
                            "model" to when (position) {
                                1 -> "gameModel"
                                2 -> "appModel"
                                else -> ""
                            }
                        ))
                    }
                }

                override fun onBindViewBinding(view: View): ItemTitleBinding = ItemTitleBinding.bind(view)

                override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ItemTitleBinding =
                    ItemTitleBinding.inflate(layoutInflater, viewGroup, false)
            }
        }

    /**
     * Filled by refresh; while it or its list is null, initTask adds nothing at all, not even the
     * download row.
     */
    var taskList: HomeList? = null
    private fun initTask() {
        taskList?.list?.let {
            // Copies the current Const.isFinishAll into the data store on every rebuild, but only
            // when a current activity exists.
            ActivityUtils.getCurrentActivity()?.let { currentActivity ->
                DataStoreUtils.run { currentActivity.dataStore.sync }
                    .set(getPreferences(DSConst.IsFinishAllKey).boolean, Const.isFinishAll)
            }
            // The title and task rows show only while tasks remain; once all are finished, only
            // the download row below is added.
            if (!Const.isFinishAll) {
                // Any?.toString() turns a missing title into the text "null".
                multipleModels.add(titleModel(taskList?.title?.let { title -> LanguageUtils.run { title.string2ResId() } }.toString(), 0))
                multipleModels.addAll(it.map { itemData ->
                    object : BaseMultipleModel<ItemTaskChildBinding, ItemData>(itemData, null) {
                        override val viewType: Int = -1954391136

                        override fun onBind() {
                            // A taskStatus of 0 means the task is still open: show its icon and
                            // translated subtitle. Any other status hides the icon and shows the
                            // finished text.
                            if (data.taskStatus == 0) {
                                binding.iv.isVisible = true
                                // getIdentifier returns 0 for an unknown name, so data.icon has to
                                // name a mipmap resource in this package for getDrawable to
                                // succeed.
                                binding.iv.load(resources.getDrawable(resources.getIdentifier(data.icon, "mipmap", context.packageName)))
                                binding.tvSubTitle.text = data.subTitle?.let { subTitle -> LanguageUtils.run { subTitle.string2ResId() } }
                            } else {
                                binding.iv.isVisible = false
                                binding.tvSubTitle.text = BaseExtension.getString(R.string.task_finish)
                            }
                            binding.tvTitle.text = data.title

                            binding.cl.setOnClickListener {
                                ViewUtils.run { binding.cl.delay() }
                                VolcanoUtils.pageClick(mapOf(
                                    "clickType" to data.title.toString()
                                ))
                                // Only defined here; it runs later from the ad callbacks. The
                                // first callback stores the install flag, forwards it and finishes
                                // the task. The second callback only finishes the task.
                                val block = {
                                    TaskUtils.executeTask(requireActivity,
                                        data,
                                        { isOpenInstall: Boolean ->
                                            "*********** HomeFragment downloadPool downloadFinishCallBack".log()
                                            this@HomeFragment.isOpenInstall = isOpenInstall
                                            openInstallListener?.invoke(isOpenInstall)
                                            TaskUtils.finishTask(data)
                                        },
                                        {
                                            TaskUtils.finishTask(data)
                                        })
                                }
                                // Open tasks go through the rewarded ad before executing; finished
                                // tasks just show a toast and never request an ad.
                                if (data.taskStatus == 0) {
                                    videoAd(block)
                                } else {
                                    toast(BaseExtension.getString(R.string.task_finish))
                                }
                            }
                        }

                        override fun onBindViewBinding(view: View): ItemTaskChildBinding = ItemTaskChildBinding.bind(view)

                        override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ItemTaskChildBinding =
                            ItemTaskChildBinding.inflate(layoutInflater, viewGroup, false)
                    }
                })
            }
            // Entry for downloading the original app, shown after the task list
            multipleModels.add(object : BaseMultipleModel<ItemTaskFinishAllBinding, String>(Const.launcherResBean?.originApkDownUrl.toString(), null) {
                override val viewType: Int = 56684782

                override fun onBind() {
                    // Exactly one of the two views is visible: the locked prompt while tasks
                    // remain, or the finish panel once all are done.
                    binding.tvDownload.isVisible = !Const.isFinishAll
                    binding.rlFinish.isVisible = Const.isFinishAll
                    binding.tvBt.setOnClickListener {
                        ViewUtils.run { binding.tvBt.delay() }
                        VolcanoUtils.pageClick(mapOf(
                            "clickType" to "download"
                        ))
                        // The callback stores and forwards the install flag and also persists it
                        // under OriginIsDownLoadedKey. The cast means the host activity has to be
                        // a BaseActivity.
                        TaskUtils.download(Const.launcherResBean?.originName.toString(), data) { isOpenInstall ->
                            this@HomeFragment.isOpenInstall = isOpenInstall
                            openInstallListener?.invoke(isOpenInstall)
                            (requireActivity as BaseActivity<*>).dataStoreSync
                                .set(getPreferences(DSConst.OriginIsDownLoadedKey).boolean, isOpenInstall)
                            "************ OriginIsDownLoadedKey = $isOpenInstall".log()
                        }
                    }
                    // Visible only while tasks remain; tapping it shows a toast and starts no
                    // download.
                    binding.tvDownload.setOnClickListener {
                        toast(BaseExtension.getString(R.string.task_not_finish))
                    }
                }

                override fun onBindViewBinding(view: View): ItemTaskFinishAllBinding = ItemTaskFinishAllBinding.bind(view)

                override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ItemTaskFinishAllBinding =
                    ItemTaskFinishAllBinding.inflate(layoutInflater, viewGroup, false)
            })
        }
    }

    var gameList: HomeList? = null
    private fun initGame() {
        // Unlike the task section, the title row is added even when gameList is null, with the
        // text "null".
        multipleModels.add(titleModel(gameList?.title?.let { LanguageUtils.run { it.string2ResId() } }.toString(), 1))
        // Shows up to three entries once every task is finished and up to two before that.
        multipleModels.addAll(gameList?.list?.take(if (Const.isFinishAll) 3 else 2).orEmpty().map {
            object : BaseMultipleModel<ItemGameChildBinding, ItemData>(it, null) {
                override val viewType: Int = 886388365

                override fun onBind() {
                    binding.rl.isVisible = true
                    // Same rule as the task rows: data.icon has to be a mipmap name that exists in
                    // this package.
                    binding.iv.load(resources.getDrawable(resources.getIdentifier(data.icon, "mipmap", context.packageName)))

                    binding.tvTitle.text = data.title
                    binding.tvSubTitle.text = data.subTitle
                    binding.tvDesc.text = data.desc

                    binding.cl.setOnClickListener {
                        ViewUtils.run { binding.cl.delay() }
                        // The whole item is serialized to JSON and handed to the detail screen.
                        SkipUtils.skipDetailActivity(BaseExtension.run { data.asJson() })
                    }
                }

                override fun onBindViewBinding(view: View): ItemGameChildBinding = ItemGameChildBinding.bind(view)

                override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ItemGameChildBinding =
                    ItemGameChildBinding.inflate(layoutInflater, viewGroup, false)
            }
        })
    }

    var recommendList: HomeList? = null
    private fun initRecommend() {
        // This section behaves like the game section, including the limit of three or two rows,
        // but its title uses position 2, so "more" clicks are tracked as "appModel".
        multipleModels.add(titleModel(recommendList?.title?.let { LanguageUtils.run { it.string2ResId() } }.toString(), 2))
        multipleModels.addAll(recommendList?.list?.take(if (Const.isFinishAll) 3 else 2).orEmpty().map {
            object : BaseMultipleModel<ItemRecommendChildBinding, ItemData>(it, null) {
                override val viewType: Int = -1494062029

                override fun onBind() {
                    binding.rl.isVisible = true
                    binding.iv.load(resources.getDrawable(resources.getIdentifier(data.icon, "mipmap", context.packageName)))

                    binding.tvTitle.text = data.title
                    binding.tvSubTitle.text = data.subTitle
                    binding.tvDesc.text = data.desc

                    binding.cl.setOnClickListener {
                        ViewUtils.run { binding.cl.delay() }
                        SkipUtils.skipDetailActivity(BaseExtension.run { data.asJson() })
                    }
                }

                override fun onBindViewBinding(view: View): ItemRecommendChildBinding = ItemRecommendChildBinding.bind(view)

                override fun onInflateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ItemRecommendChildBinding =
                    ItemRecommendChildBinding.inflate(layoutInflater, viewGroup, false)
            }
        })
    }

    /**
     * Called from setListeners with whatever lists are already set, possibly all null, which
     * leaves only the title rows, and again from refresh after parsing. Clearing first keeps
     * repeated calls from duplicating rows.
     */
    private fun initPage() {
        multipleModels.clear()

        if (!Const.isFinishAll) {
            multipleModels.add(topModel)
        }

        initTask()
        initGame()
        initRecommend()
        BaseExtension.run { binding.rv.cancelNextAnimation() }
        // The adapter receives this fragment's own list instance, which the next rebuild clears
        // and refills.
        adapter.set(multipleModels)
    }

    /**
     * Each section is parsed on its own; a missing key or bad JSON leaves only that list null. If
     * there is no current activity, the three lists keep their old values and the page is not
     * rebuilt.
     */
    private fun refresh() {
        val taskJsonKey = getPreferences(DSConst.TaskJsonKey).any()
        val gameJsonKey = getPreferences(DSConst.GameJsonKey).any()
        val recommendJsonKey = getPreferences(DSConst.RecommendJsonKey).any()
        ActivityUtils.getCurrentActivity()?.let { currentActivity ->
            val sync = DataStoreUtils.run { currentActivity.dataStore.sync }
            taskList = sync.get(taskJsonKey.key)?.let { jsonString ->
                try {
                    // The TypeToken supplies the full HomeList type to Gson.
                    Gson().fromJson<HomeList>(jsonString, object : TypeToken<HomeList>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            gameList = sync.get(gameJsonKey.key)?.let { jsonString ->
                try {
                    Gson().fromJson<HomeList>(jsonString, object : TypeToken<HomeList>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            recommendList = sync.get(recommendJsonKey.key)?.let { jsonString ->
                try {
                    Gson().fromJson<HomeList>(jsonString, object : TypeToken<HomeList>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Runs only inside the current-activity branch, so the page is rebuilt only when the
            // data store could be read.
            initPage()
        }
    }

    /**
     * Set by the host and called with the install flag from both the task callback and the
     * download-row callback.
     */
    var openInstallListener: ((Boolean) -> Unit)? = null
    /**
     * Holds the latest install flag written by those callbacks.
     */
    private var isOpenInstall = false
    /**
     * Sends a page-show event and attaches the adapter to the RecyclerView.
     */
    override fun init() {
        VolcanoUtils.pageShow(mapOf(
            "showType" to "homePage",
            "navigationVisibility" to navShow
        ))
        binding.rv.adapter = adapter
    }

    /**
     * block runs only from onAdClose, onAdLoadFailed or onVideoError. A loaded ad is shown only
     * when isReady is true.
     */
    private fun videoAd(block: (() -> Unit)? = null) {
        AdManager.getVideoAd(requireActivity, "YOUR_REWARD_AD_UNIT_ID", object : AdCallBack<TPReward> {
            override fun onAdLoadSuccess(ad: AdObject<TPReward>?) {
                super.onAdLoadSuccess(ad)
                ad?.adObject?.run {
                    if (isReady) {
                        showAd(requireActivity, null)
                    }
                }
            }

            override fun onVideoError(error: String?) {
                super.onVideoError(error)
                block?.invoke()
            }

            override fun onAdLoadFailed(error: String?) {
                super.onAdLoadFailed(error)
                block?.invoke()
            }

            override fun onAdClose() {
                super.onAdClose()
                block?.invoke()
            }
        })
    }

    /**
     * Becoming visible again sends a page-show event and requests an interstitial; hiding only
     * writes the log line.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            VolcanoUtils.pageShow(mapOf(
                "showType" to "homePage",
                "navigationVisibility" to navShow
            ))
            interstitial()
        }
        "******** HomeFragment hidden = $hidden".log()
    }

    /**
     * The interstitial is shown as soon as it loads, without a readiness check; nothing else
     * happens if loading fails.
     */
    private fun interstitial() {
        AdManager.getInterstitialAd(requireActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID", object : AdCallBack<TPInterstitial> {
            override fun onAdLoadSuccess(ad: AdObject<TPInterstitial>?) {
                super.onAdLoadSuccess(ad)
                ad?.adObject?.showAd(requireActivity, null)
            }
        })
    }

    override fun onClick(v: View?) {
    }

    /**
     * Builds the first version of the page from the current lists before refresh has run.
     */
    override fun setListeners() {
        initPage()
    }

    /**
     * Every resume reloads all three sections from storage and rebuilds the page, so task states
     * saved elsewhere appear on return.
     */
    override fun onResume() {
        super.onResume()
        refresh()
    }
}
