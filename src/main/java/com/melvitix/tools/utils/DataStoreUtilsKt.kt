/*
 * Wraps any string in Preferences, so that "name".preferences works as a key.
 */
package com.melvitix.tools.utils

val String.preferences: Preferences get() = Preferences(this)
