package io.syvivia.core.presentation.designsystem

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

object HeimTokenResolver {
    private val colorRoles: Map<String, ColorScheme.() -> Color> = mapOf(
        "primary" to { primary }, "onPrimary" to { onPrimary },
        "primaryContainer" to { primaryContainer }, "onPrimaryContainer" to { onPrimaryContainer },
        "secondary" to { secondary }, "onSecondary" to { onSecondary },
        "secondaryContainer" to { secondaryContainer }, "onSecondaryContainer" to { onSecondaryContainer },
        "tertiary" to { tertiary }, "onTertiary" to { onTertiary },
        "background" to { background }, "onBackground" to { onBackground }, "surface" to { surface }, "onSurface" to { onSurface },
        "surfaceVariant" to { surfaceVariant }, "onSurfaceVariant" to { onSurfaceVariant },
        "error" to { error }, "onError" to { onError }, "outline" to { outline }, "outlineVariant" to { outlineVariant },
    )

    private val textStyles: Map<String, Typography.() -> TextStyle> = mapOf(
        "displayLarge" to { displayLarge }, "displayMedium" to { displayMedium }, "displaySmall" to { displaySmall },
        "headlineLarge" to { headlineLarge }, "headlineMedium" to { headlineMedium }, "headlineSmall" to { headlineSmall },
        "titleLarge" to { titleLarge }, "titleMedium" to { titleMedium }, "titleSmall" to { titleSmall },
        "bodyLarge" to { bodyLarge }, "bodyMedium" to { bodyMedium }, "bodySmall" to { bodySmall },
        "labelLarge" to { labelLarge }, "labelMedium" to { labelMedium }, "labelSmall" to { labelSmall },
    )

    /** `#RRGGBB` or `#AARRGGBB`, then a brand token, then a color scheme role; else [fallback]. */
    fun resolveColor(tokenOrHex: String?, scheme: ColorScheme, fallback: Color, brandTokens: HeimBrandTokens): Color {
        if (tokenOrHex == null) return fallback
        if (tokenOrHex.startsWith("#")) {
            val argb = tokenOrHex.drop(1).toLongOrNull(16) ?: return fallback
            return when (tokenOrHex.length) {
                7 -> Color(0xFF000000 or argb)
                9 -> Color(argb)
                else -> fallback
            }
        }
        return brandTokens.colors[tokenOrHex] ?: colorRoles[tokenOrHex]?.invoke(scheme) ?: fallback
    }

    /** A brand style, then a typography name such as "titleLarge"; else bodyLarge. */
    fun resolveTextStyle(styleName: String?, typography: Typography, brandTokens: HeimBrandTokens): TextStyle =
        brandTokens.textStyles[styleName] ?: textStyles[styleName]?.invoke(typography) ?: typography.bodyLarge

    fun resolveTextAlign(textAlign: String?): TextAlign? = when (textAlign) {
        "start" -> TextAlign.Start
        "center" -> TextAlign.Center
        "end" -> TextAlign.End
        "justify" -> TextAlign.Justify
        else -> null
    }

    fun resolveContentScale(contentScale: String?): ContentScale = when (contentScale) {
        "crop" -> ContentScale.Crop
        "fill_bounds" -> ContentScale.FillBounds
        "fill_width" -> ContentScale.FillWidth
        "fill_height" -> ContentScale.FillHeight
        "inside" -> ContentScale.Inside
        "none" -> ContentScale.None
        else -> ContentScale.Fit
    }

    fun resolveHorizontalAlignment(alignment: String?): Alignment.Horizontal = when (alignment) {
        "center" -> Alignment.CenterHorizontally
        "end" -> Alignment.End
        else -> Alignment.Start
    }

    fun resolveVerticalAlignment(alignment: String?): Alignment.Vertical = when (alignment) {
        "center" -> Alignment.CenterVertically
        "end" -> Alignment.Bottom
        else -> Alignment.Top
    }

    fun resolveBoxAlignment(alignment: String?): Alignment = when (alignment) {
        "top_center" -> Alignment.TopCenter
        "top_end" -> Alignment.TopEnd
        "center_start" -> Alignment.CenterStart
        "center" -> Alignment.Center
        "center_end" -> Alignment.CenterEnd
        "bottom_start" -> Alignment.BottomStart
        "bottom_center" -> Alignment.BottomCenter
        "bottom_end" -> Alignment.BottomEnd
        else -> Alignment.TopStart
    }
}
