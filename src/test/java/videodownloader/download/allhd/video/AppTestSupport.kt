package videodownloader.download.allhd.video

import android.os.Looper
import com.melvitix.tools.event.EventUtils
import com.melvitix.tools.utils.ActivityUtils
import com.melvitix.tools.utils.DataStoreUtils
import com.melvitix.tools.utils.DataStoreUtils.dataStore
import com.melvitix.tools.utils.Sync
import java.time.Duration
import kotlinx.coroutines.runBlocking
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import videodownloader.download.allhd.video.app.constent.Const

/**
 * Kotlin objects (the DataStore, the activity stack, the event bus, Const) outlive a Robolectric
 * test, so each test starts from this clean state.
 */
fun resetApp() {
    ActivityUtils.list.toList().forEach {
        EventUtils.unregister(it)
        ActivityUtils.remove(it)
    }
    Const.isFinishAll = false
    Const.downloadPool.clear()
    runBlocking { RuntimeEnvironment.getApplication().dataStore.edit { it.clear() } }
    // FileProvider keeps the roots it read, and every test has its own cache folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
}

val store: Sync get() = DataStoreUtils.run { RuntimeEnvironment.getApplication().dataStore.sync }

/** Runs the main looper in 100 ms steps until [done] holds, for work that also runs on IO threads. */
fun idleUntil(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

fun idleFor(millis: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
