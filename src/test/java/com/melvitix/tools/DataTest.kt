/*
 * Robolectric tests for the data layer. They cover a counter BaseViewModel and its flow launcher,
 * a Retrofit API built by BaseAPI against MockWebServer, DataStore preferences, the coroutine file
 * downloader, and DownloadUtils over the system DownloadManager. A fresh MockWebServer is started
 * for each test and shut down afterwards, and each response is queued in the order the code under
 * test will request it. Asynchronous callbacks are awaited with idleUntil, and idleFor is used
 * where the test must also show that nothing more happens.
 */
package com.melvitix.tools

import android.app.DownloadManager as SystemDownloadManager
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.melvitix.tools.base.BaseAPI
import com.melvitix.tools.base.BaseExtension.asRequestBody
import com.melvitix.tools.base.BaseIntent
import com.melvitix.tools.base.BaseState
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.base.createViewModel
import com.melvitix.tools.base.flow
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.utils.DataStoreUtils
import com.melvitix.tools.utils.DataStoreUtils.dataStore
import com.melvitix.tools.utils.DataStoreUtils.get
import com.melvitix.tools.utils.DataStoreUtils.set
import com.melvitix.tools.utils.DownloadManager
import com.melvitix.tools.utils.DownloadManager.download
import com.melvitix.tools.utils.DownloadManager.getFileLength
import com.melvitix.tools.utils.DownloadUtils
import com.melvitix.tools.utils.getPreferences
import com.melvitix.tools.utils.preferences
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import videodownloader.download.allhd.video.idleFor
import videodownloader.download.allhd.video.idleUntil
import videodownloader.download.allhd.video.resetApp
import videodownloader.download.allhd.video.store

/**
 * Count adds its value to the model's running total, and the model answers with Total.
 */
class Count(val by: Int) : BaseIntent
class Total(val value: Int) : BaseState

class CounterViewModel : BaseViewModel<Count, Total>() {
    /**
     * The total is held by the model across intents. Starting from 0, Count(2) and then Count(3)
     * give states 2 and then 5.
     */
    private var total = 0
    override fun collectIntent(intent: Count) {
        total += intent.by
        sendState(Total(total))
    }
}

/**
 * Retrofit interface whose relative paths resolve against the server's base URL; both calls parse
 * their reply into Bean.
 */
interface EchoApi {
    @GET("hello")
    suspend fun hello(): Bean<String>

    @POST("echo")
    suspend fun echo(@Body body: RequestBody): Bean<String>
}

@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own server, started in
     * setUp.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        resetApp()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun viewModelTurnsIntentsIntoStatesAndFlowLauncherPostsAuthEvents() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        val model = createViewModel<CounterViewModel>(activity)
        val states = mutableListOf<Int?>()
        // The callback receives a nullable Total, so states may record null.
        model.collectState { states += it?.value }
        // Sent back to back from another thread, while the collector waits for the main thread.
        thread { model.sendIntent(Count(2)); model.sendIntent(Count(3)) }.join()
        // The test waits for 5 rather than comparing the whole list, so it does not depend on
        // every intermediate state arriving on its own.
        idleUntil { states.lastOrNull() == 5 }

        var success: Bean<String>? = null
        // A Bean with code 401 still reaches success, and the launcher also posts an event coded
        // 401, which the activity records.
        model.launcher { flow { Bean<String>(401, "expired") } }.success { success = it }.launch()
        idleUntil { success != null }
        assertEquals(listOf(401), activity.events.map { it.code })

        var failure: Throwable? = null
        // An HTTP 401 thrown inside the flow reaches fail, and the launcher posts a second event
        // coded 401.
        model.launcher<String> { flow { throw HttpException(Response.error<String>(401, okhttp3.ResponseBody.create(null, ""))) } }
            .fail { failure = it }.launch()
        idleUntil { failure != null }
        assertEquals(listOf(401, 401), activity.events.map { it.code })
    }

    @Test
    fun apiCallsTheServerThroughRetrofit() {
        // Replies are served in order, the first to hello and the second to echo. The second reply
        // carries only a code.
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":"hi"}"""))
        server.enqueue(MockResponse().setBody("""{"code":201}"""))
        val api = object : BaseAPI() {
            override val baseUrl = server.url("/").toString()
        }.create<EchoApi>()

        val hello = runBlocking { api.hello() }
        assertEquals(200, hello.code)
        assertEquals("hi", hello.data)
        // asRequestBody sends the JsonObject as JSON, which is checked below through the request
        // body and its Content-Type header.
        val echo = runBlocking { api.echo(JsonObject().apply { addProperty("name", "value") }.asRequestBody()) }
        assertEquals(201, echo.code)
        // This discards the recorded GET, so the next takeRequest returns the POST.
        server.takeRequest()
        val posted = server.takeRequest()
        assertTrue(posted.body.readUtf8().contains("\"name\""))
        assertTrue(posted.getHeader("Content-Type")!!.startsWith("application/json"))
    }

    @Test
    fun preferencesRoundTripABooleanAndAJsonObject() {
        store.set(getPreferences("on").boolean, true)
        assertEquals(true, store.get(getPreferences("on").boolean))
        // Writing null removes the value, and a later read gives null.
        store.set(getPreferences("on").boolean, null)
        assertNull(store.get(getPreferences("on").boolean))

        // A key of any type stores the map as JSON text, so reading the raw string key returns
        // that text.
        val key = "point".preferences.any()
        store.set(key, mapOf("x" to 1, "y" to 2))
        assertEquals("""{"x":1,"y":2}""", store.get(key.key))
        val dataStore = DataStoreUtils.run { RuntimeEnvironment.getApplication().dataStore }
        // A typed key with the same name parses the stored JSON back into a map. Text that is not
        // JSON reads as null instead of throwing.
        val typed = com.melvitix.tools.utils.Preferences.Key<Map<String, Int>>(key.key)
        assertEquals(mapOf("x" to 1, "y" to 2), runBlocking { dataStore.get(typed) })
        runBlocking { dataStore.set(key.key, "not json") }
        assertNull(runBlocking { dataStore.get(typed) })
    }

    @Test
    fun downloadManagerReportsProgressAndSuccessAndFailsOn404() {
        // The body is 10,000 bytes, and the four queued replies are used in order: the length
        // probe, the full download, a 404, and a body cut off mid-transfer.
        val body = ByteArray(10_000) { 1 }
        server.enqueue(MockResponse().setBody(okio.Buffer().write(body)))
        server.enqueue(MockResponse().setBody(okio.Buffer().write(body)))
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setBody(okio.Buffer().write(body)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val target = File(activity.cacheDir, "d/file.bin")

        var length = -1L
        // The value -1 marks the length as not yet reported; the probe reports 10,000, taken from
        // the first reply.
        activity.lifecycleScope.getFileLength(server.url("/file").toString()) { length = it }
        idleUntil { length >= 0 }
        assertEquals(10_000L, length)

        val seen = mutableListOf<String>()
        val callBack = object : DownloadManager.CallBack {
            override fun onPrepare() { seen += "prepare" }
            override fun onProgress(length: Long) { seen += "progress $length" }
            override fun onSuccess(path: String?, file: File?) { seen += "success $path" }
            override fun onFail(throwable: Throwable?) { seen += "fail ${throwable?.message}" }
        }
        activity.lifecycleScope.download(server.url("/file").toString(), target, callBack)
        idleUntil { seen.any { it.startsWith("success") } }
        assertEquals("prepare", seen.first())
        // The final progress report carries the full 10,000 bytes and comes just before success,
        // which reports the target's absolute path.
        assertEquals(listOf("progress 10000", "success ${target.absolutePath}"), seen.takeLast(2))
        assertEquals(10_000L, target.length())

        seen.clear()
        // This overload takes a path string. A 404 produces only a fail with the message Client
        // Error, and no prepare beforehand.
        activity.lifecycleScope.download(server.url("/missing").toString(), File(activity.cacheDir, "missing.bin").path, callBack)
        idleUntil { seen.isNotEmpty() }
        assertEquals(listOf("fail Client Error"), seen)

        // A connection lost halfway is a failure, and only that.
        seen.clear()
        activity.lifecycleScope.download(server.url("/cut").toString(), File(activity.cacheDir, "cut.bin"), callBack)
        idleUntil { seen.any { it.startsWith("fail") } }
        // The extra wait lets any late success or second failure show up before the filtered
        // check.
        idleFor(500)
        assertEquals(listOf("prepare", "fail"), seen.filterNot { it.startsWith("progress") }.map { it.substringBefore(" ") })
    }

    @Test
    fun systemDownloadReportsItsPathWhenComplete() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        // The system DownloadManager is shadowed by Robolectric, so nothing is fetched and the
        // test sets the request status by hand.
        val download = DownloadUtils(activity, "https://example.com/files/app.apk?token=1", File(activity.cacheDir, "app.apk").path)
            .setOnPrepare { events += "prepare" }
            .setOnSuccess { events += "success $it" }
            .setOnProgress { events += "progress $it" }
        download.download()
        // The total is not known yet.
        idleFor(1000)
        assertEquals(listOf("prepare", "progress 0"), events)
        events.clear()

        val manager = activity.getSystemService(SystemDownloadManager::class.java)!!
        val request = shadowOf(manager).getRequest(shadowOf(manager).requestCount - 1L)
        // The title is the file name from the URL, without its query part.
        assertEquals("app.apk", shadowOf(request).title)
        // Marking the request successful before the broadcast lets the completion handler find it
        // finished.
        shadowOf(request).status = SystemDownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(SystemDownloadManager.ACTION_DOWNLOAD_COMPLETE))
        idleUntil { events.size == 2 }
        // Success reports the absolute target path, followed by a final progress of 100.
        assertEquals(listOf("success ${File(activity.cacheDir, "app.apk").absolutePath}", "progress 100"), events)

        // A download removed from the system, as a cancel does, ends the polling and the receiver.
        val cancelled = DownloadUtils(activity, "https://example.com/files/other.apk").setOnProgress { events += "progress $it" }
        cancelled.download()
        // This removes the request that was just enqueued, as a cancel would.
        manager.remove(shadowOf(manager).requestCount - 1L)
        events.clear()
        // After three seconds of looper time, only the first progress 0 has been reported, so
        // polling has stopped.
        idleFor(3000)
        assertEquals(listOf("progress 0"), events)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none {
            it.intentFilter.hasAction(SystemDownloadManager.ACTION_DOWNLOAD_COMPLETE)
        })
    }
}
