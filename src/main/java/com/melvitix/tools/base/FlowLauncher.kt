/*
 * Runs a suspending flow factory in a given coroutine scope through a builder-style API: success
 * and fail store callbacks, and launch collects the flow. Errors and collected items are checked
 * for session-expiry codes, which are broadcast as events before the matching callback runs.
 */
package com.melvitix.tools.base

import com.melvitix.tools.bean.Bean
import com.melvitix.tools.event.BaseEvent
import com.melvitix.tools.event.EventCode
import com.melvitix.tools.event.EventUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import retrofit2.HttpException

class FlowLauncher<out T>(private val scope: CoroutineScope, private val flow: (suspend () -> Flow<T>)) {

    /**
     * Read when each item arrives, so setting it again replaces the earlier callback.
     */
    private var success: ((T) -> Unit)? = null
    private var fail: ((Throwable) -> Unit)? = null

    fun success(success: (T) -> Unit): FlowLauncher<T> {
        this.success = success
        return this
    }

    fun fail(fail: (Throwable) -> Unit): FlowLauncher<T> {
        this.fail = fail
        return this
    }

    fun launch(): Job = scope.launch {

        // catch only sees upstream errors, so an exception thrown inside the success callback is
        // not passed to fail.
        flow()?.catch { e ->
            // An unauthorized HTTP response is broadcast as an event
            if (e is HttpException) {
                if (e.code() == EventCode.AUTH_TIMEOUT) {
                    EventUtils.post(BaseEvent(e.code(), null))
                }
            }
            // Runs for every caught error, not only HTTP ones; without a fail callback the error
            // is swallowed.
            fail?.invoke(e)
        }?.collectLatest {
            // Result codes 3000 and 401 are broadcast as events
            if (it is Bean<*>) {
                if (it.code == EventCode.TOKEN_TIMEOUT || it.code == EventCode.AUTH_TIMEOUT) {
                    EventUtils.post(BaseEvent(it.code, null))
                }
            }
            success?.invoke(it)
        }
    }


}
