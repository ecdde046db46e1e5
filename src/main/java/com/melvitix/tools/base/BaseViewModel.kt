package com.melvitix.tools.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<I : BaseIntent, S : BaseState> : ViewModel() {
    /**
     * An unlimited buffer keeps every intent sent while the collector is busy or not yet resumed;
     * they are still collected one at a time in send order.
     */
    private val intentChannel = Channel<I>(Channel.UNLIMITED)
    /**
     * Starts at null, so every new collector receives null first.
     */
    private val stateFlow = MutableStateFlow<S?>(null)

    init {
        viewModelScope.launch {
            intentChannel.consumeAsFlow().collect {
                collectIntent(it)
            }
        }
    }

    abstract fun collectIntent(intent: I)

    fun collectState(collector: FlowCollector<S?>) = viewModelScope.launch { stateFlow.collect(collector) }

    /**
     * Non-suspending; the returned result reports failure when the intent was not taken.
     */
    fun sendIntent(intent: I) = intentChannel.trySend(intent)

    fun sendState(state: S?) {
        stateFlow.value = state
    }

    fun <T> launcher(flow: suspend () -> Flow<T>) =
        FlowLauncher(viewModelScope, flow)
}
