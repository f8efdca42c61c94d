package io.syvivia.core.presentation.imageloader

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import java.awt.image.BufferedImage
import kotlin.math.*

/** Coil's AsyncImage, fetching through coil-network-okhttp; the decoded blurHash stands in until it loads. */
class CoilHeimImageLoader : HeimImageLoader {
    @Composable
    override fun RenderImage(
        url: String,
        contentDescription: String?,
        blurHash: String?,
        cornerRadius: Int?,
        forcedHeight: Int?,
        aspectRatio: Float?,
        contentScale: ContentScale,
        modifier: Modifier,
    ) {
        val placeholder = remember(blurHash) { blurHash?.let(::decodeBlurHash)?.let { BitmapPainter(it.toComposeImageBitmap()) } }
        var sized = modifier
        if (forcedHeight != null) sized = sized.height(forcedHeight.dp)
        if (aspectRatio != null) sized = sized.aspectRatio(aspectRatio)
        if (cornerRadius != null) sized = sized.clip(RoundedCornerShape(cornerRadius.dp))
        AsyncImage(
            model = url,
            contentDescription = contentDescription,
            modifier = sized,
            placeholder = placeholder,
            error = placeholder,
            contentScale = contentScale,
        )
    }
}

private const val BASE83 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz#$%*+,-.:;=?@[]^_{|}~"

/** Decodes a BlurHash into a small image, or null when the hash is malformed. */
private fun decodeBlurHash(hash: String, width: Int = 32, height: Int = 32): BufferedImage? {
    fun decode83(from: Int, to: Int) =
        hash.substring(from, to).fold(0) { value, char -> value * 83 + BASE83.indexOf(char).also { require(it >= 0) } }
    fun toLinear(channel: Int) = (channel / 255.0).let { if (it <= 0.04045) it / 12.92 else ((it + 0.055) / 1.055).pow(2.4) }
    fun toSrgb(linear: Double) = linear.coerceIn(0.0, 1.0).let {
        ((if (it <= 0.0031308) it * 12.92 else 1.055 * it.pow(1 / 2.4) - 0.055) * 255 + 0.5).toInt()
    }
    return runCatching {
        val sizeFlag = decode83(0, 1)
        val numX = sizeFlag % 9 + 1
        val numY = sizeFlag / 9 + 1
        require(hash.length == 4 + 2 * numX * numY)
        val maxValue = (decode83(1, 2) + 1) / 166.0
        val colors = Array(numX * numY) { i ->
            if (i == 0) {
                val dc = decode83(2, 6)
                doubleArrayOf(toLinear(dc shr 16), toLinear((dc shr 8) and 255), toLinear(dc and 255))
            } else {
                val ac = decode83(4 + i * 2, 6 + i * 2)
                intArrayOf(ac / (19 * 19), ac / 19 % 19, ac % 19).map { quant ->
                    val v = (quant - 9) / 9.0
                    sign(v) * abs(v).pow(2) * maxValue
                }.toDoubleArray()
            }
        }
        BufferedImage(width, height, BufferedImage.TYPE_INT_RGB).apply {
            for (y in 0 until height) for (x in 0 until width) {
                val pixel = DoubleArray(3)
                for (j in 0 until numY) for (i in 0 until numX) {
                    val basis = cos(PI * x * i / width) * cos(PI * y * j / height)
                    for (c in 0..2) pixel[c] += colors[i + j * numX][c] * basis
                }
                setRGB(x, y, (toSrgb(pixel[0]) shl 16) or (toSrgb(pixel[1]) shl 8) or toSrgb(pixel[2]))
            }
        }
    }.getOrNull()
}
