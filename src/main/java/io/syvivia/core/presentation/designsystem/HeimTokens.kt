package io.syvivia.core.presentation.designsystem

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Composable resolvers for SyviVia's token vocabulary. A color is given either as a
 * token or as a hex string; text styles are given by name. Both resolve against the
 * current Material theme and [LocalHeimBrandTokens] through [HeimTokenResolver].
 */
@Composable
@ReadOnlyComposable
fun heimColor(tokenOrHex: String?, default: Color): Color =
    HeimTokenResolver.resolveColor(
        tokenOrHex = tokenOrHex,
        scheme = MaterialTheme.colorScheme,
        fallback = default,
        brandTokens = LocalHeimBrandTokens.current,
    )

/**
 * Reads only the current typography and brand tokens, which is why it can be read-only. A null
 * styleName is passed straight to HeimTokenResolver rather than checked here.
 */
@Composable
@ReadOnlyComposable
fun heimTextStyle(styleName: String?): TextStyle =
    HeimTokenResolver.resolveTextStyle(
        styleName = styleName,
        typography = MaterialTheme.typography,
        brandTokens = LocalHeimBrandTokens.current,
    )
