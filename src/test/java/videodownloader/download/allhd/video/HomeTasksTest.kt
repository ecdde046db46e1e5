/*
 * Robolectric tests of the home list on MainActivity: how many rows it builds from the stored
 * task, game and app lists, what tapping a download task, a web task or the original-download row
 * does, and how finishing every task shows the bottom bar cbn. Each test starts from resetApp and
 * a fresh MockWebServer, seeds the DataStore through store before building the activity, then
 * clicks rows and runs the main looper with idleFor or idleUntil until the background work shows
 * up. Download URLs point at the local server, which answers each request with the next enqueued
 * response.
 */
package videodownloader.download.allhd.video

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melvitix.tools.base.BaseMultipleRecyclerViewAdapter
import com.melvitix.tools.utils.getPreferences
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.mvi.view.activity.LauncherActivity
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import videodownloader.download.allhd.video.mvi.view.bean.LauncherResBean
import videodownloader.download.allhd.video.mvi.view.fragment.GameFragment

@RunWith(RobolectricTestRunner::class)
class HomeTasksTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own server, started in
     * setUp and shut down in tearDown.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        resetApp()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * A 4096-byte body of the values 0 to 255 repeating; the install test checks this size against
     * the file that the FileProvider URI opens.
     */
    private fun apk(): MockResponse = MockResponse().setBody(Buffer().write(ByteArray(4096) { it.toByte() }))

    /**
     * Writes the tasks as a HomeList under TaskJsonKey; storedTasks reads the same key back and
     * parses it with Gson, so both must agree on the key and the HomeList shape.
     */
    private fun storeTasks(vararg tasks: ItemData) =
        store.set(getPreferences("TaskJsonKey").any(), HomeList("task", "task_title", tasks.toList()))

    private fun storedTasks(): List<ItemData> =
        Gson().fromJson(store.get(getPreferences("TaskJsonKey").any().key), HomeList::class.java).list

    /**
     * Takes the activity's first fragment, expected to be the home page, and its RecyclerView with
     * id rv; throws if the view is missing.
     */
    private fun homeList(main: MainActivity): RecyclerView =
        main.supportFragmentManager.fragments.first().requireView().findViewById(R.id.rv)!!

    /**
     * RecyclerView only has holders for rows it has laid out, so the list is scrolled, measured
     * and laid out at 1080x1920 first; a row still off screen gives null and the !! throws.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun homeShowsBannerTasksOriginalGamesAndApps() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // models holds every row the adapter shows, section titles and the banner included.
        val models = (homeList(main).adapter as BaseMultipleRecyclerViewAdapter).models
        // banner, task title, two tasks, original download, game title, two games, app title, two apps
        assertEquals(11, models.size)

        // State is reset and a new activity is built, because an activity reads the stored flags
        // when it is set up.
        resetApp()
        store.set(getPreferences("IsFinishAllKey").boolean, true)
        val done = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = homeList(done)
        // no banner and no tasks once all are finished, but three games and three apps
        assertEquals(9, (list.adapter as BaseMultipleRecyclerViewAdapter).models.size)
        // With the banner and tasks gone, row 1 is the game section title; its more button
        // switches the visible fragment to GameFragment.
        row(list, 1).findViewById<View>(R.id.tv_more)!!.performClick()
        idleFor(100)
        assertEquals(listOf(GameFragment::class.java), done.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })

        // Stored lists shorter than a section show what they hold.
        resetApp()
        // One item is stored under both the game and the app keys, so each section shows one row.
        val one = listOf(ItemData("icon_launcher_gta5", "GTA5Mobile", "GTA5-Mobile"))
        store.set(getPreferences("GameJsonKey").any(), HomeList("game", "game_title", one))
        store.set(getPreferences("RecommendJsonKey").any(), HomeList("recommend", "recommend_title", one))
        val short = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // banner, task title, two tasks, original download, game title, one game, app title, one app
        assertEquals(9, (homeList(short).adapter as BaseMultipleRecyclerViewAdapter).models.size)
    }

    @Test
    fun downloadTaskInstallsTheApkAndFinishesAllTasks() {
        // Each enqueued response answers one request, in order.
        server.enqueue(apk())
        server.enqueue(apk())
        storeTasks(ItemData("icon_launcher_house_chores", "HouseChores", "House Chores", "task_download_sub",
            taskType = 1, downloadUrl = server.url("/house.apk").toString()))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The bar stays hidden while a task is still open.
        assertEquals(View.GONE, main.findViewById<View>(R.id.cbn)!!.visibility)

        // Position 2 is the first task: banner at 0, task title at 1.
        row(homeList(main), 2).performClick()
        var install: Intent? = null
        // nextStartedActivity also removes the intent from the queue, so it is kept in install for
        // the checks below.
        idleUntil { shadowOf(main).nextStartedActivity?.also { install = it } != null }

        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("videodownloader.download.allhd.video.fileprovider", install!!.data!!.authority)
        // Reading the URI through the content resolver returns the downloaded file, which must be
        // as long as the served body.
        assertEquals(4096L, RuntimeEnvironment.getApplication().contentResolver.openInputStream(install!!.data!!)!!.readBytes().size.toLong())
        // taskStatus 1 marks the task as done; with the only task done, the bar becomes visible.
        idleUntil { storedTasks().first().taskStatus == 1 }
        idleFor(100)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.cbn)!!.visibility)
        // The download's entry is gone from downloadPool once it has finished.
        assertTrue(Const.downloadPool.isEmpty())
    }

    @Test
    fun webTaskOpensItsPageAndIsFinishedOnReturn() {
        // The web task is stored first, so row 2 is the web task.
        storeTasks(
            ItemData("icon_launcher_camp_with_mom", "CampWithMom", "Camp With Mom", "task_web_sub",
                taskType = 2, downloadUrl = "https://example.com/camp"),
            ItemData("icon_launcher_house_chores", "HouseChores", "House Chores", "task_download_sub",
                taskType = 1, downloadUrl = server.url("/house.apk").toString())
        )
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        row(homeList(main), 2).performClick()
        idleFor(100)

        // The page is started for a result; the task is marked done when that result comes back,
        // even as RESULT_CANCELED.
        val page = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_VIEW, page.intent.action)
        assertEquals("https://example.com/camp", page.intent.dataString)
        shadowOf(main).receiveResult(page.intent, android.app.Activity.RESULT_CANCELED, null)
        idleFor(100)
        // Only the web task changes; the download task stays at 0.
        assertEquals(listOf(1, 0), storedTasks().map { it.taskStatus })
        // one task is still open, so the bar stays hidden
        assertEquals(View.GONE, main.findViewById<View>(R.id.cbn)!!.visibility)
        assertFalse(Const.isFinishAll)
    }

    @Test
    fun originalDownloadStoresTheFlagAndTheNextLaunchSwitchesTheAlias() {
        server.enqueue(apk())
        server.enqueue(apk())
        // launcherResBean describes the original download; its URL points at the local server.
        Const.launcherResBean = LauncherResBean(R.mipmap.icon_banner_the_golden_boy,
            server.url("/origin.apk").toString(), Const.TheGoldenBoy, R.mipmap.icon_launcher_the_golden_boy)
        // With IsFinishAllKey set there is no banner and there are no task rows, so row 0 is the
        // original-download row.
        store.set(getPreferences("IsFinishAllKey").boolean, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        row(homeList(main), 0).findViewById<View>(R.id.tv_bt)!!.performClick()
        // Waits until the finished download has stored OriginIsDownLoadedKey as true.
        idleUntil { store.get(getPreferences("OriginIsDownLoadedKey").boolean) == true }

        // Setting up LauncherActivity, as on the next launch, reads that flag and enables
        // Alias1Activity, which the package manager then reports.
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(
            ComponentName(app, "videodownloader.download.allhd.video.mvi.view.activity.Alias1Activity")))
    }
}
