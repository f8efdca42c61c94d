/*
 * Shared contract and helper types of the payload DTOs. HeimComponentDto is the sealed root that
 * every component class implements, so any node decodes polymorphically. HeimSizeSerializer maps
 * the domain HeimSize to a plain width/height object through a private surrogate class.
 */
package io.syvivia.core.data.dto

import io.syvivia.core.domain.model.component.HeimSize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Sealed and serializable, so decoding picks the subclass from the discriminator value; these five
 * fields appear on every component.
 */
@Serializable
sealed interface HeimComponentDto {
    /**
     * Every subclass defaults this to an empty string when the key is missing.
     */
    val id: String
    val visibleIf: String?
    val a11y: HeimAccessibilityDto?
    val weight: Float?
    val frame: HeimSize
}

@Serializable
data class HeimAccessibilityDto(@SerialName("content_description") val contentDescription: String? = null)

/** Reads and writes [HeimSize] as `{"width": …, "height": …}`; either may be left out. */
object HeimSizeSerializer : KSerializer<HeimSize> {
    /**
     * Both fields are nullable with defaults, so a frame object missing width or height still
     * decodes.
     */
    @Serializable
    @SerialName("HeimSize")
    private class Surrogate(val width: Int? = null, val height: Int? = null)

    override val descriptor = Surrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: HeimSize) =
        encoder.encodeSerializableValue(Surrogate.serializer(), Surrogate(value.width, value.height))

    /**
     * Keeps nulls as read, so {"width":100} gives HeimSize(100, null).
     */
    override fun deserialize(decoder: Decoder): HeimSize =
        decoder.decodeSerializableValue(Surrogate.serializer()).let { HeimSize(it.width, it.height) }
}

@Serializable
data class HeimPaddingDto(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

/**
 * label defaults to value, so {"value":"a"} decodes with label "a".
 */
@Serializable
data class HeimOptionDto(val value: String, val label: String = value)

/**
 * Serial names equal the constant names, so the JSON must spell them in uppercase, for example
 * "MIN_LENGTH".
 */
@Serializable
enum class ValidationTypeDto {
    @SerialName("REQUIRED") REQUIRED,
    @SerialName("MIN_LENGTH") MIN_LENGTH,
    @SerialName("MAX_LENGTH") MAX_LENGTH,
    @SerialName("PATTERN") PATTERN,
}

/**
 * Without the key, has_more is false, there is no cursor and load_threshold is 3.
 */
@Serializable
data class HeimPaginationDto(
    @SerialName("has_more") val hasMore: Boolean = false,
    @SerialName("next_cursor") val nextCursor: String? = null,
    @SerialName("load_threshold") val loadThreshold: Int = 3,
    @SerialName("on_load_more_actions") val onLoadMoreActions: List<HeimActionDto> = emptyList(),
)

@Serializable
data class RichTextSpanDto(
    val text: String = "",
    val bold: Boolean = false,
    val italic: Boolean = false,
    val color: String? = null,
)
