package io.syvivia.core.presentation.designsystem

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** A host's own named colors and text styles, looked up before the Material theme's. */
data class HeimBrandTokens(
    val colors: Map<String, Color> = emptyMap(),
    val textStyles: Map<String, TextStyle> = emptyMap(),
)

val LocalHeimBrandTokens: ProvidableCompositionLocal<HeimBrandTokens> = staticCompositionLocalOf { HeimBrandTokens() }
