/*
 * Starts the app's launcher activity under Robolectric and follows every activity started with an
 * explicit component, printing each screen's visible text, optionally tapping a tab and a row
 * named by system properties, and drawing the last window to target/screen.png. start and follow
 * call each other: start builds, idles and prints an activity, and follow takes its next started
 * intent and recurses until none is left or the intent has no component. idle runs six seconds of
 * main-looper time per step.
 */
package videodownloader.download.allhd.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melvitix.tools.utils.DataStoreUtils
import com.melvitix.tools.utils.getPreferences
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: Robolectric as the host. Starts the launcher entry the way Android
 * does, lets the main looper run, follows every screen the app starts, and prints what is shown.
 * -Dapp.finishAll=true starts as a user who has finished every task (the bottom bar is shown then);
 * -Dapp.tab=N taps bottom tab N on the main screen; -Dapp.tap=TEXT then taps the row showing TEXT.
 * Not part of the test run (pom.xml excludes it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // The launcher entry may be an alias: targetActivity names the class to build, and the
        // entry's own name is used when there is none. first() throws if no launcher activity
        // matches.
        val entry = context.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        println("launcher entry: ${entry.name} -> ${entry.targetActivity}")
        if (System.getProperty("app.finishAll") == "true") {
            // The flag is written before the first activity is built, so the main screen reads it
            // at setup.
            DataStoreUtils.run { context.dataStore.sync }.set(getPreferences("IsFinishAllKey").boolean, true)
        }
        var activity: Activity = start(launch.setClassName(context, entry.targetActivity ?: entry.name))
        // toInt throws on a value that is not a number, and a tab index past the bar's children
        // fails at performClick.
        System.getProperty("app.tab")?.toInt()?.let { tab ->
            activity.findViewById<ViewGroup>(R.id.cbn)!!.getChildAt(tab).performClick()
            idle()
            show(activity, "after tab $tab")
        }
        System.getProperty("app.tap")?.let { text ->
            val view = find(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == text }
                ?: error("nothing shows \"$text\"")
            var clickable: View = view
            // The matched TextView often sits inside a row whose click listener is on a parent, so
            // the loop climbs until it finds a view with a listener or reaches the root.
            while (!clickable.hasOnClickListeners() && clickable.parent is View) clickable = clickable.parent as View
            clickable.performClick()
            idle()
            show(activity, "after tapping \"$text\"")
            // The tap may start another screen; follow builds it, and the image is taken of the
            // last one.
            activity = follow(activity)
        }
        png(activity)
    }

    private fun start(intent: Intent): Activity {
        // The class is loaded by name from the intent; a component that is not an Activity makes
        // asSubclass throw.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        idle()
        show(activity, "started")
        return follow(activity)
    }

    private fun follow(activity: Activity): Activity {
        // nextStartedActivity removes the intent it returns, so each one is followed only once.
        val next = shadowOf(activity).nextStartedActivity ?: return activity
        // Implicit intents, such as a web page, have no component to build, so they are only
        // printed.
        if (next.component == null) {
            println("${activity.javaClass.simpleName} started $next")
            return activity
        }
        return start(next)
    }

    private fun idle() {
        // 30 steps of 200 ms give six seconds of main-looper time.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) }
    }

    private fun show(activity: Activity, step: String) {
        println("== ${activity.javaClass.simpleName} ($step)${if (activity.isFinishing) " finishing" else ""}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view is skipped together with all its children.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Depth-first: a view is checked before its children, and the first match in child order wins.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) (0 until view.childCount).forEach { i -> find(view.getChildAt(i), match)?.let { return it } }
        return null
    }

    private fun png(activity: Activity) {
        // Any failure, such as createBitmap throwing on a root of zero width or height, is printed
        // and not rethrown, so the run still ends normally.
        try {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // A relative path, resolved against the working directory.
            val file = File("target/screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen written to ${file.absolutePath}")
        } catch (e: Throwable) {
            println("no screen image: ${e.message}")
        }
    }
}
