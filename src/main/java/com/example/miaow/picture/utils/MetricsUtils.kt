/*
 * Converts between dp, sp and pixels, and reads screen size and density from a Context's display
 * metrics. The no-argument overloads apply these extensions to BaseContentProvider.get(), so
 * callers need no Context.
 */
package com.example.miaow.picture.utils

import android.content.Context
import com.example.miaow.picture.provider.BaseContentProvider

val Context.screenWidth get() = resources.displayMetrics.widthPixels
val Context.screenHeight get() = resources.displayMetrics.heightPixels
val Context.densityDpi get() = resources.displayMetrics.densityDpi

/**
 * The added 0.5f makes a later toInt() round to nearest, but the Float itself keeps the offset:
 * 10dp at density 2 returns 20.5.
 */
@JvmName("dp2px")
fun Context.dp2px(dp: Float) = resources.displayMetrics.run { density * dp + 0.5f }

@JvmName("sp2px")
fun Context.sp2px(sp: Float) = resources.displayMetrics.run { scaledDensity * sp + 0.5f }

@JvmName("px2dp")
fun Context.px2dp(px: Float) = resources.displayMetrics.run { px / density  + 0.5f }

@JvmName("px2sp")
fun Context.px2sp(px: Float) = resources.displayMetrics.run { px / scaledDensity + 0.5f }


fun screenWidth() = BaseContentProvider.get().screenWidth

fun screenHeight() = BaseContentProvider.get().screenHeight

fun densityDpi() = BaseContentProvider.get().densityDpi

@JvmName("dp2px")
fun dp2px(dp: Float) = BaseContentProvider.get().dp2px(dp)

@JvmName("sp2px")
fun sp2px(sp: Float) = BaseContentProvider.get().sp2px(sp)

@JvmName("px2dp")
fun px2dp(px: Float) = BaseContentProvider.get().px2dp(px)

@JvmName("px2sp")
fun px2sp(px: Float) = BaseContentProvider.get().px2sp(px)
