/*
 * Robolectric tests of the game and app tabs and of DetailActivity. setUp resets state and stores
 * IsFinishAllKey as true, so the bottom bar cbn is there to switch tabs; list rows are found by
 * the texts shown inside them. Detail screens are built from an ItemData sent as Gson JSON in the
 * data extra, the same form a tapped row sends. The tests also cover an ad row after every two
 * items, the folding description and its dialog, a download entering Const.downloadPool under the
 * item's app name, and a task run from a detail page being stored as finished.
 */
package videodownloader.download.allhd.video

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melvitix.tools.base.BaseMultipleRecyclerViewAdapter
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.utils.getPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import videodownloader.download.allhd.video.app.constent.Const
import videodownloader.download.allhd.video.databinding.DialogDetailDescBinding
import videodownloader.download.allhd.video.mvi.view.activity.DetailActivity
import videodownloader.download.allhd.video.mvi.view.activity.MainActivity
import videodownloader.download.allhd.video.mvi.view.bean.HomeList
import videodownloader.download.allhd.video.mvi.view.bean.ItemData
import videodownloader.download.allhd.video.mvi.view.fragment.AppFragment
import videodownloader.download.allhd.video.mvi.view.fragment.GameFragment
import videodownloader.download.allhd.video.mvi.view.weight.StretchTextView

@RunWith(RobolectricTestRunner::class)
class TabsAndDetailTest {

    @Before
    fun setUp() {
        resetApp()
        // With every task finished the main screen shows the bar, which openTab clicks.
        store.set(getPreferences("IsFinishAllKey").boolean, true)
    }

    private fun list(fragment: Fragment): RecyclerView = fragment.requireView().findViewById(R.id.rv)!!

    /**
     * Unlike StartApp's texts, a hidden ViewGroup is still searched, only each TextView's own
     * isShown counts, and blank texts are kept.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openTab(main: MainActivity, tab: Int): Fragment {
        main.findViewById<ViewGroup>(R.id.cbn)!!.getChildAt(tab).performClick()
        idleFor(100)
        // single throws unless exactly one fragment is visible after the tap.
        return main.supportFragmentManager.fragments.single { it.isVisible }
    }

    /**
     * Only rows currently attached to the list are searched, so the title must be on screen; the
     * click goes to the row's cl view.
     */
    private fun tapRow(main: MainActivity, list: RecyclerView, title: String): Intent {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).contains(title) }.findViewById<View>(R.id.cl)!!.performClick()
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun gameTabListsTheStoredGamesAndOpensTheirDetail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val games = openTab(main, 1)
        assertTrue(games is GameFragment)
        val shown = texts(list(games))
        // The shown texts are joined into the failure message, so a missing title shows what was
        // there.
        assertTrue(shown.toString(), shown.containsAll(listOf("Games", "The Golden Boy", "Kelly’s Family", "GTA5-Mobile")))

        val detail = tapRow(main, list(games), "Kelly’s Family")
        assertEquals(DetailActivity::class.java.name, detail.component?.className)
        // The row sends its whole item to the detail screen as JSON in the data extra.
        assertEquals("Kelly’s Family", Gson().fromJson(detail.getStringExtra("data"), ItemData::class.java).title)
    }

    @Test
    fun appTabListsTheStoredAppsAndOpensTheirDetail() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val apps = openTab(main, 2)
        assertTrue(apps is AppFragment)
        val shown = texts(list(apps))
        assertTrue(shown.toString(), shown.containsAll(listOf("Recommended apps", "House Chores", "Camp With Mom")))

        val detail = tapRow(main, list(apps), "Camp With Mom")
        assertEquals("Camp With Mom", Gson().fromJson(detail.getStringExtra("data"), ItemData::class.java).title)
    }

    @Test
    fun listsPlaceANativeAdRowAfterEveryTwoItemsAndKeepItEmptyWithoutFill() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val games = list(openTab(main, 1))
        // drop(1) skips the section title; itemType 2 is the ad row, which follows the first two
        // items.
        val rows = (games.adapter as BaseMultipleRecyclerViewAdapter).models.drop(1).map { (it.data as ItemData).itemType }
        assertEquals(listOf(1, 1, 2, 1), rows)
        idleFor(100)
        // Position 3 is the ad row, counting the section title at 0.
        val adRow = games.findViewHolderForAdapterPosition(3)!!.itemView
        // With no fill the ad row stays hidden and its container stays empty.
        assertEquals(View.GONE, adRow.findViewById<View>(R.id.rl)!!.visibility)
        assertEquals(0, adRow.findViewById<ViewGroup>(R.id.fl_ad)!!.childCount)
    }

    /**
     * Builds DetailActivity with the item as JSON under data, the same form tapRow checks.
     */
    private fun detailOf(item: ItemData) = Robolectric.buildActivity(
        DetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("data", Gson().toJson(item))
    ).setup().get()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so the description folds after three lines
    fun detailShowsTheItemAndItsWholeDescriptionOnMore() {
        // 40 repeats make 800 characters, far more than three lines at this width.
        val desc = "A long description. ".repeat(40)
        val detail = detailOf(ItemData("icon_launcher_gta5", "GTA5Mobile", "GTA5-Mobile", "Action", desc))
        val top = detail.findViewById<RecyclerView>(R.id.rv)!!.getChildAt(0)
        assertTrue(texts(top).containsAll(listOf("GTA5-Mobile", "Action")))

        val more = top.findViewById<View>(R.id.tv_desc)!!
        // dispatchOnPreDraw runs the folding, which needs the text laid out first.
        more.viewTreeObserver.dispatchOnPreDraw()
        more.performClick()
        idleFor(100)
        // The More tap opens a FastDialogFragment that holds the whole description, not the folded
        // text.
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<FastDialogFragment<*>>().single()
        assertEquals(desc, (dialog.binding as DialogDetailDescBinding).tv.text.toString())

        // Text set directly, not through setContent, folds the same way.
        val plain = StretchTextView(detail).apply { text = desc; layoutParams = ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT) }
        // Exactly 480 pixels wide with unlimited height, so the text is measured at its full
        // wrapped height.
        plain.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        plain.layout(0, 0, 480, plain.measuredHeight)
        plain.viewTreeObserver.dispatchOnPreDraw()
        // The folded text keeps its start and ends with ...More.
        assertTrue(plain.text.toString(), plain.text.startsWith("A long description.") && plain.text.endsWith("...More"))
    }

    @Test
    fun detailDownloadsItsItemUnderItsAppName() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val detail = detailOf(ItemData("icon_launcher_gta5", "GTA5Mobile", "GTA5-Mobile", "Action", "desc",
            taskType = 1, downloadUrl = "http://localhost:1/gta5.apk"))
        val list = detail.findViewById<RecyclerView>(R.id.rv)!!
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.tv_bt) }.single().performClick()
        // The entry is the item's second field, GTA5Mobile, not its title, and is checked right
        // after the click without running the looper.
        assertEquals(listOf("GTA5Mobile"), Const.downloadPool.toList())
    }

    @Test
    fun taskRunFromTheDetailIsStoredAsFinished() {
        // The flag goes back to false so the stored task counts as open and appears on the detail
        // page.
        store.set(getPreferences("IsFinishAllKey").boolean, false)
        val task = ItemData("icon_launcher_camp_with_mom", "CampWithMom", "Camp With Mom", "task_web_sub",
            taskType = 2, downloadUrl = "https://example.com/camp")
        // The detail page lists the tasks stored under TaskJsonKey.
        store.set(getPreferences("TaskJsonKey").any(), HomeList("task", "task_title", listOf(task)))
        val detail = detailOf(ItemData("icon_launcher_gta5", "GTA5Mobile", "GTA5-Mobile", "Action", "desc"))
        val list = detail.findViewById<RecyclerView>(R.id.rv)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Camp With Mom") }.performClick()
        idleFor(100)

        val page = shadowOf(detail).nextStartedActivityForResult
        assertEquals("https://example.com/camp", page.intent.dataString)
        // RESULT_OK here, RESULT_CANCELED in the home test; both store the task as finished.
        shadowOf(detail).receiveResult(page.intent, android.app.Activity.RESULT_OK, null)
        idleFor(100)
        val stored = Gson().fromJson(store.get(getPreferences("TaskJsonKey").any().key), HomeList::class.java)
        // Status 1 is stored for the only task.
        assertEquals(1, stored.list.single().taskStatus)
    }
}
