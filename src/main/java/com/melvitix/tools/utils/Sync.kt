/*
 * Wraps the suspend get and set of DataStoreUtils in runBlocking, so each call blocks the calling
 * thread until the read or write finishes. Do not call these from the main thread if that thread
 * must not wait.
 */
package com.melvitix.tools.utils

import androidx.datastore.core.DataStore
import com.melvitix.tools.utils.DataStoreUtils.get
import com.melvitix.tools.utils.DataStoreUtils.set
import kotlinx.coroutines.runBlocking
import androidx.datastore.preferences.core.Preferences as DataStorePreferences

/**
 * Blocking access to a DataStore, for callers outside coroutines.
 */
class Sync(val dataStore: DataStore<DataStorePreferences>) {

    fun <T> get(key: DataStorePreferences.Key<T>): T? = runBlocking { dataStore.get(key) }

    fun <T> set(key: DataStorePreferences.Key<T>, value: T?) {
        runBlocking { dataStore.set(key, value) }
    }

    /**
     * This overload takes a Preferences.Key, the JSON-text key from Preferences.any, and passes it
     * to the matching DataStoreUtils.set.
     */
    fun <T> set(key: Preferences.Key<T>, value: T?) {
        runBlocking { dataStore.set(key, value) }
    }
}
