package com.melvitix.tools.base

/**
 * 界面意图
 */
interface BaseIntent
