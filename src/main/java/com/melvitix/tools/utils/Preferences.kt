package com.melvitix.tools.utils

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.Preferences as DataStorePreferences

/**
 * A named DataStore entry: [boolean] is the plain Boolean key, [any] a key whose value is kept as
 * JSON text under the same name.
 */
class Preferences(val name: String) {

    class Key<T>(val key: DataStorePreferences.Key<String>)

    val boolean: DataStorePreferences.Key<Boolean> get() = booleanPreferencesKey(name)

    fun any(): Key<Any> = Key(stringPreferencesKey(name))
}

fun getPreferences(name: String): Preferences = Preferences(name)
