@file:JvmName("HeimImageLoaderKt")

package io.syvivia.core.presentation.imageloader

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** Defaults to the Coil-backed loader. */
val LocalHeimImageLoader: ProvidableCompositionLocal<HeimImageLoader> =
    staticCompositionLocalOf<HeimImageLoader> { CoilHeimImageLoader() }
