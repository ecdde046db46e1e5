/*
 * Hosts a three-tab screen (home, game, app fragments) behind a custom bottom navigation bar and
 * shows ads around the activity lifecycle. On init, each tab's list data is read from the data
 * store, then from the bundled data.json asset, then an empty list, and the result is written
 * back. The fragments are built lazily from that data and registered with FragmentUtils, which
 * switches them inside binding.fl. The bar's visibility comes from a stored finish-all flag and
 * the TASK_FINISH_ALL event, and is pushed to every fragment as the string "true" or "false". An
 * idle countdown requests a rewarded video after 11 resumed seconds without a touch; interstitials
 * are requested on restart or when the user returns from an install-open, and ad closes or
 * failures restart the countdown.
 */
package videodownloader.download.allhd.video.mvi.view.activity

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseExtension.asObject
import com.melvitix.tools.base.BaseExtension.cancelNextAnimation
import com.melvitix.tools.base.BaseExtension.color
import com.melvitix.tools.base.BaseExtension.string
import com.melvitix.tools.base.adapter
import com.melvitix.tools.base.adapterModel
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.utils.FragmentUtils
import com.melvitix.tools.utils.StatusBarUtils
import com.melvitix.tools.utils.ViewUtils
import com.melvitix.tools.utils.getPreferences
import com.melvitix.tools.utils.log
import com.melvitix.tools.utils.toast
import com.tradplus.ads.open.interstitial.TPInterstitial
import com.tradplus.ads.open.reward.TPReward
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import videodownloader.download.allhd.video.R
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.app.constent.DSConst
import videodownloader.download.allhd.video.app.constent.EventCode
import videodownloader.download.allhd.video.databinding.ActivityMainBinding
import videodownloader.download.allhd.video.databinding.ItemBottomNavigationBinding
import videodownloader.download.allhd.video.mvi.ad.AdObject
import videodownloader.download.allhd.video.mvi.ad.listener.AdCallBack
import videodownloader.download.allhd.video.mvi.ad.manager.AdManager
import videodownloader.download.allhd.video.mvi.view.bean.DataJson
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.NavigationBean
import videodownloader.download.allhd.video.mvi.view.fragment.AppFragment
import videodownloader.download.allhd.video.mvi.view.fragment.GameFragment
import videodownloader.download.allhd.video.mvi.view.fragment.HomeFragment
import videodownloader.download.allhd.video.mvi.view.utils.AssetUtils
import videodownloader.download.allhd.video.mvi.view.utils.VolcanoUtils

class MainActivity : BaseActivity<ActivityMainBinding>() {

    override val inflate: (LayoutInflater) -> ActivityMainBinding = ActivityMainBinding::inflate

    private val fragments = mutableListOf<Fragment>()

    /**
     * First used by selectPosition from initNavigationBar, which init calls after adding all three
     * fragments, so the list is already filled by then.
     */
    private val fragmentUtils by lazy {
        FragmentUtils(
            supportFragmentManager,
            fragments,
            binding.fl.id
        )
    }

    /**
     * Parsed once, on first use in saveData; saveData treats a null result as missing and falls
     * through to an empty list.
     */
    private val dataJson by lazy {
        AssetUtils.file2String(activity, "data.json").asObject<DataJson>()
    }

    /**
     * Kept as the text "true" or "false" because it is passed as is to the fragments' navShow and
     * to analytics maps.
     */
    private var isShow = "false"
    /**
     * The three lateinit lists are assigned only in saveData, and the lazy fragments read them, so
     * saveData must run before any fragment is first touched.
     */
    private lateinit var taskJson: HomeList
    private lateinit var gameJson: HomeList
    private lateinit var recommendJson: HomeList
    /**
     * Time of the last back press that showed the exit toast.
     */
    private var oldTime = 0L
    /**
     * Set through HomeFragment's openInstallListener; onResume shows an interstitial only when
     * this is set and the activity was paused, then clears it.
     */
    private var isOpenInstall = false
    private var isPause = false
    private var isResume = false
    /**
     * Set just before an ad is shown, so the onRestart that follows the ad screen does not request
     * another interstitial.
     */
    private var isAdRestart = false

    /**
     * Resumed seconds counted by videoCountDown; every touch and every destroyCountDown reset it
     * to 0.
     */
    private var count = 0

    private var job: Job? = null

    override fun init() {
        Const.mainActivity = WeakReference(this)
        VolcanoUtils.pageShow("showType", "MainActivity")
        StatusBarUtils.setStatusBarLight(this, true)
        // The stored value may be null when never set; only true counts, so a fresh install hides
        // the bar.
        val single = dataStoreSync.get(getPreferences(DSConst.IsFinishAllKey).boolean)
        Const.isFinishAll = single == true
        binding.cbn.visibility = if (single == true) View.VISIBLE else View.GONE
        // Must come before the fragments.add calls, because adding them triggers the lazy
        // initializers that read the lateinit lists.
        saveData()
        fragments.add(homeFragment)
        fragments.add(gameFragment)
        fragments.add(appFragment)
        initNavigationBar()
    }

    private val homeFragment by lazy {
        HomeFragment().also {
            it.taskList = taskJson
            it.gameList = gameJson
            it.recommendList = recommendJson
        }
    }

    private val gameFragment by lazy {
        GameFragment().apply {
            gameList = gameJson
        }
    }

    private val appFragment by lazy {
        AppFragment().apply {
            recommendList = recommendJson
        }
    }

    private val navAdapter by lazy {
        adapter(activity) { }
    }

    /**
     * Only taps on the bar pass isUp = true, so analytics fire for those; moreClick from the home
     * fragment and the initial selection switch tabs silently.
     */
    private fun selectPosition(position: Int, isUp: Boolean? = false) {
        navAdapter.check(position)
        binding.cbn.cancelNextAnimation() //结束动画（如果在播放）
        fragmentUtils.switchFragment(position)
        log("************ visibility  Gone = ${View.GONE} v = ${View.VISIBLE} $isShow")
        if (isUp == true) upEvent(position)
    }

    private fun initNavigationBar() {
        binding.cbn.adapter = navAdapter
        val resIds = mutableListOf(
            R.mipmap.icon_nav_home_normal,
            R.mipmap.icon_nav_game_normal,
            R.mipmap.icon_nav_app_normal
        )
        val selectResIds = mutableListOf(
            R.mipmap.icon_nav_home,
            R.mipmap.icon_nav_game,
            R.mipmap.icon_nav_app
        )
        val textList = mutableListOf(
            R.string.nav_home.string,
            R.string.nav_game.string,
            R.string.nav_app.string
        )
        // resIds sets the item count; selectResIds and textList are indexed by it, so all
        // three lists must stay the same length.
        val navModels = resIds.mapIndexed { index, resId ->
            adapterModel<ItemBottomNavigationBinding, NavigationBean>(NavigationBean(
                resId,
                selectResIds[index],
                textList[index]
            )) {
                // Runs for each bound item; isChecked reflects the position last passed to
                // navAdapter.check, so the selected icon and teal text follow selectPosition.
                val iv = binding.iv
                Coil.imageLoader(iv.context).enqueue(
                    ImageRequest.Builder(iv.context)
                        .data(if (isChecked) data.defaultSelectIds else data.defaultResIds)
                        .target(iv)
                        .build()
                )
                binding.tv.setTextColor(if (isChecked) R.color._24D5D1.color else R.color._83868E.color)
                binding.tv.text = data.defaultText
                binding.cl.setOnClickListener {
                    with(ViewUtils) { binding.cl.delay() }
                    selectPosition(position, true)
                }
            }
        }
        navAdapter.set(navModels)
        refreshCbn()
        // Starts on the home tab without sending a click event.
        selectPosition(0)
    }

    override fun setListeners() {
        homeFragment.apply {
            // The home fragment passes the tab index to open, reusing the same switch path as the
            // bar.
            moreClick = {
                selectPosition(it)
            }
            openInstallListener = {
                isOpenInstall = it
                log("******** MainActivity openInstallListener isOpenInstall = $isOpenInstall")
            }
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onEvent(event: BaseEvent<Any>) {
        when (event.code) {
            EventCode.TASK_FINISH_ALL -> {
                // The event payload must be a Boolean; the new value is applied to the bar, Const,
                // the data store and all fragments.
                val single = event.data as Boolean
                binding.cbn.visibility = if (single) View.VISIBLE else View.GONE
                Const.isFinishAll = single
                dataStoreSync.set(getPreferences(DSConst.IsFinishAllKey).boolean, single)
                refreshCbn()
            }
        }
    }


    /**
     * Exit needs two back presses within 500 ms. Example: a press at t=1000 shows the toast and
     * consumes the key; a press at t=1300 (300 ≤ 500) reaches super and leaves; a press at t=1600
     * instead (600 > 500) shows the toast again and sets oldTime to 1600.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - oldTime > 500L) {
                oldTime = System.currentTimeMillis()
                toast(R.string.press_again_exit.string)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        // isResume is set first so the countdown started below counts ticks right away; both flags
        // are cleared afterwards so one pause or install-open triggers at most one interstitial.
        isResume = true
        if (isOpenInstall && isPause) {
            interstitial()
        } else {
            videoCountDown("onResume")
        }
        log("******** MainActivity onResume isOpenInstall = $isOpenInstall isPause = $isPause")
        isOpenInstall = false
        isPause = false
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the countdown here also resets count, so time spent paused never adds up toward
        // the rewarded video.
        isPause = true
        isResume = false
        destroyCountDown("onPause")
    }

    override fun onRestart() {
        super.onRestart()
        log("******** MainActivity onRestart isAdRestart${isAdRestart}")
        // onRestart runs before onResume. A return from our own ad sets isAdRestart, so it does
        // not start another interstitial; the flag is then cleared. An interstitial started here
        // also stands for install-open, so onResume does not start a second one.
        if (!isAdRestart) {
            interstitial()
            isOpenInstall = false
        }
        isAdRestart = false
    }


    /**
     * Derives the visibility text from the bar's current state and spreads it to all fragments.
     */
    private fun refreshCbn() {
        setShow(
            if (binding.cbn.visibility == View.VISIBLE)
                "true"
            else
                "false"
        )
    }

    /**
     * Each list takes the first non-null of the stored JSON, the asset's field and an empty
     * HomeList. The choice is saved back, so later launches read the stored copy even when the
     * asset changes.
     */
    private fun saveData() {
        val emptyList = HomeList(
            "",
            "",
            listOf()
        )
        val taskJsonKey = getPreferences(DSConst.TaskJsonKey).any()
        val gameJsonKey = getPreferences(DSConst.GameJsonKey).any()
        val recommendJsonKey = getPreferences(DSConst.RecommendJsonKey).any()
        taskJson =
            dataStoreSync.get(taskJsonKey.key)?.asObject<HomeList>() ?: dataJson?.taskList ?: emptyList
        gameJson =
            dataStoreSync.get(gameJsonKey.key)?.asObject<HomeList>() ?: dataJson?.gameList ?: emptyList
        recommendJson =
            dataStoreSync.get(recommendJsonKey.key)?.asObject<HomeList>() ?: dataJson?.recommendList ?: emptyList
        dataStoreSync.set(taskJsonKey, taskJson)
        dataStoreSync.set(gameJsonKey, gameJson)
        dataStoreSync.set(recommendJsonKey, recommendJson)
    }


    /**
     * Touching the fragments here forces their lazy creation if it has not happened yet, which
     * depends on saveData having already run.
     */
    private fun setShow(show: String) {
        isShow = show
        homeFragment.navShow = isShow
        gameFragment.navShow = isShow
        appFragment.navShow = isShow
    }

    /**
     * Positions outside 0..2 send no event.
     */
    private fun upEvent(position: Int) {
        when (position) {
            0 -> VolcanoUtils.pageClick(
                mapOf(
                    "clickType" to "homePage",
                    "navigationVisibility" to isShow
                )
            )
            1 -> VolcanoUtils.pageClick(
                mapOf(
                    "clickType" to "gamePage",
                    "navigationVisibility" to isShow
                )
            )
            2 -> VolcanoUtils.pageClick(
                mapOf(
                    "clickType" to "appPage",
                    "navigationVisibility" to isShow
                )
            )
        }
    }

    private fun interstitial() {
        // The countdown is stopped first so a rewarded video cannot be requested while this
        // interstitial loads or shows.
        destroyCountDown("interstitial")
        AdManager.getInterstitialAd(
            activity, "YOUR_INTERSTITIAL_AD_UNIT_ID",
            object : AdCallBack<TPInterstitial> {
                override fun onAdLoadSuccess(adObject: AdObject<TPInterstitial>?) {
                    adObject?.adObject?.apply {
                        // If the ad loads but is not ready, nothing is shown and the countdown
                        // stays stopped until another call restarts it.
                        if (isReady) {
                            isAdRestart = true
                            showAd(activity, null)
                        }
                    }
                }

                override fun onAdLoadFailed(error: String?) {
                    videoCountDown("interstitial onAdLoadFailed")
                }

                override fun onAdClose() {
                    videoCountDown("interstitial onAdClose")
                }
            })
    }

    private fun videoAd() {
        // Same flow as interstitial, using the rewarded format; a playback error also restarts the
        // countdown.
        destroyCountDown("videoAd")
        AdManager.getVideoAd(activity, "YOUR_REWARD_AD_UNIT_ID", object :
            AdCallBack<TPReward> {
            override fun onAdLoadSuccess(adObject: AdObject<TPReward>?) {
                adObject?.adObject?.apply {
                    if (isReady) {
                        isAdRestart = true
                        showAd(activity, null)
                    }
                }
            }

            override fun onAdLoadFailed(error: String?) {
                log("*************** videoCountDown onAdLoadFailed $count")
                videoCountDown("videoAd onAdLoadFailed")
            }

            override fun onVideoError(error: String?) {
                videoCountDown("videoAd onVideoError")
            }

            override fun onAdClose() {
                videoCountDown("videoAd onAdClose")
            }

        })
    }

    /**
     * Cancels any running countdown and resets count, then ticks once a second and increments only
     * while resumed. With no touches, count goes from 0 to 11 after about 11 seconds, the loop
     * ends and videoAd runs. A touch at second 8 resets count to 0, so 11 more seconds are needed.
     * The job belongs to lifecycleScope and is cancelled with the activity.
     */
    private fun videoCountDown(from: String) {
        destroyCountDown("init")
        job = lifecycleScope.launch {
            while (count < 11) {
                log("*************** videoCountDown $count $from")
                delay(1000)
                if (isResume) count++
            }
            videoAd()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        log("******* dispatchTouchEvent ${ev?.x}  ${ev?.y}")
        // Every touch event, including moves, restarts the idle count without cancelling the job.
        count = 0
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The from text is used only for logging.
     */
    private fun destroyCountDown(from: String) {
        log("************* destroyCountDown $from")
        count = 0
        job?.cancel()
        job = null
    }


}
