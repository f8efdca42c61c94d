/*
 * Declares a composable contract for drawing an image from a URL.
 */
package io.syvivia.core.presentation.imageloader

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

interface HeimImageLoader {
    /**
     * No parameter has a default, so callers must pass every argument, using null where the type
     * allows it.
     */
    @Composable
    fun RenderImage(
        url: String,
        contentDescription: String?,
        blurHash: String?,
        cornerRadius: Int?,
        forcedHeight: Int?,
        aspectRatio: Float?,
        contentScale: ContentScale,
        modifier: Modifier,
    )
}
