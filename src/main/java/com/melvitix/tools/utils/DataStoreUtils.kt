/*
 * Read, observe and write helpers for the app's preferences DataStore, either under raw DataStore
 * keys or as JSON under Preferences keys. The JSON variants delegate to the raw ones through
 * key.key. set serialises the value with asJson, and a null value removes the entry. get and flow
 * parse the stored string with Gson into T and turn parse failures into null. A missing key always
 * reads as null.
 */
package com.melvitix.tools.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseExtension.asJson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.core.Preferences as DataStorePreferences

object DataStoreUtils {

    /**
     * The preferencesDataStore delegate gives every Context the same store named dataStore.
     */
    val Context.dataStore: DataStore<DataStorePreferences> by preferencesDataStore(name = "dataStore")

    fun <T> DataStore<DataStorePreferences>.flow(key: DataStorePreferences.Key<T>): Flow<T?> {
        // distinctUntilChanged drops the emissions that edits to other keys cause.
        return data.map { preferences -> preferences[key] }.distinctUntilChanged()
    }

    suspend fun <T> DataStore<DataStorePreferences>.get(key: DataStorePreferences.Key<T>): T? {
        // Reads only the current snapshot and does not wait for later changes.
        return flow(key).firstOrNull()
    }

    val DataStore<DataStorePreferences>.sync: Sync
        get() = Sync(this)

    suspend fun <T> DataStore<DataStorePreferences>.set(key: DataStorePreferences.Key<T>, value: T?): DataStorePreferences {
        // edit returns the snapshot after the change.
        return edit { preferences ->
            if (value != null) preferences[key] = value else preferences.remove(key)
        }
    }

    // Values under a typed key are stored as JSON strings; unparsable JSON yields null.
    suspend inline fun <reified T> DataStore<DataStorePreferences>.get(key: Preferences.Key<T>): T? {
        val jsonKey = key.key
        return get(jsonKey)?.let { json ->
            try {
                Gson().fromJson<T>(json, object : TypeToken<T>() {}.type)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    suspend fun <T> DataStore<DataStorePreferences>.set(key: Preferences.Key<T>, value: T?): DataStorePreferences {
        return set(key.key, value?.asJson())
    }

    /**
     * T must be reified so the TypeToken keeps its generic type, for example List<String>.
     */
    inline fun <reified T> DataStore<DataStorePreferences>.flow(key: Preferences.Key<T>): Flow<T?> {
        return flow(key.key).map { json ->
            json?.let {
                try {
                    Gson().fromJson<T>(it, object : TypeToken<T>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }.distinctUntilChanged()
    }
}
