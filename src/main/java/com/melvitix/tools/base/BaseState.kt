/*
 * Marker interface with no members, bounding BaseViewModel's state type.
 */
package com.melvitix.tools.base

interface BaseState
