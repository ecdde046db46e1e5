/*
 * Wraps a suspending call in a Flow emitting its one result on Dispatchers.IO.
 */
package com.melvitix.tools.base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

suspend fun <T> flow(api: suspend () -> T): Flow<T> {
    return kotlinx.coroutines.flow.flow { emit(api()) }.flowOn(Dispatchers.IO)
}
