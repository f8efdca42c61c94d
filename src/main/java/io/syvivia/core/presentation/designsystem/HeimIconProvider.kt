package io.syvivia.core.presentation.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

interface HeimIconProvider {
    @Composable
    fun RenderIcon(name: String, tint: Color, size: Dp, modifier: Modifier)
}

/** Finds "home" or "arrow_back" among material-icons-core's filled icons; else draws a tinted square. */
object MaterialHeimIconProvider : HeimIconProvider {
    @Composable
    override fun RenderIcon(name: String, tint: Color, size: Dp, modifier: Modifier) {
        val icon = remember(name) {
            val iconName = name.split('_').joinToString("") { part -> part.replaceFirstChar(Char::uppercaseChar) }
            runCatching {
                Class.forName("androidx.compose.material.icons.filled.${iconName}Kt")
                    .getMethod("get$iconName", Icons.Filled::class.java)
                    .invoke(null, Icons.Filled) as ImageVector
            }.getOrNull()
        }
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = tint, modifier = modifier.size(size))
        } else {
            Box(modifier.size(size).background(tint))
        }
    }
}

val LocalHeimIconProvider: ProvidableCompositionLocal<HeimIconProvider> =
    staticCompositionLocalOf { MaterialHeimIconProvider }
