/*
 * Serializable DTOs for the display components of a screen payload. Each class's @SerialName is
 * the "type" value that selects it. The five shared fields come from HeimComponentDto. Every field
 * except a card's child has a default, so a sparse JSON object still decodes. The file-level
 * UseSerializers sends every HeimSize frame through HeimSizeSerializer, which reads it as a
 * width/height object.
 */
@file:UseSerializers(HeimSizeSerializer::class)

package io.syvivia.core.data.dto

import io.syvivia.core.domain.model.component.HeimSize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Type "text"; color, style and text_align are kept as raw strings and are not parsed at this
 * layer, and max_lines is null when absent.
 */
@Serializable
@SerialName("text")
data class TextComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val text: String = "",
    val color: String? = null,
    val style: String? = null,
    @SerialName("text_align") val textAlign: String? = null,
    @SerialName("max_lines") val maxLines: Int? = null,
) : HeimComponentDto

/**
 * Type "image"; only url has a non-null default. height, aspect_ratio and corner_radius are null
 * when absent, unlike a card's corner_radius, which falls back to 12.
 */
@Serializable
@SerialName("image")
data class ImageComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val url: String = "",
    @SerialName("blur_hash") val blurHash: String? = null,
    @SerialName("corner_radius") val cornerRadius: Int? = null,
    val height: Int? = null,
    @SerialName("aspect_ratio") val aspectRatio: Float? = null,
    @SerialName("content_scale") val contentScale: String? = null,
) : HeimComponentDto

/**
 * Type "card"; child has no default, so a card object without one fails to decode instead of
 * giving an empty card. The child is polymorphic, so any component type, unknown ones included,
 * may be nested. Defaults are corner radius 12, elevation 1 and zero padding on all sides.
 */
@Serializable
@SerialName("card")
data class CardComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val child: HeimComponentDto,
    val actions: List<HeimActionDto> = emptyList(),
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("border_color") val borderColor: String? = null,
    @SerialName("corner_radius") val cornerRadius: Int = 12,
    val elevation: Int = 1,
    val padding: HeimPaddingDto = HeimPaddingDto(),
) : HeimComponentDto

/**
 * Type "badge"; both colors are optional raw strings, passed on unchanged.
 */
@Serializable
@SerialName("badge")
data class BadgeComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val text: String = "",
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("text_color") val textColor: String? = null,
) : HeimComponentDto

/**
 * Type "button"; actions is an ordered list of polymorphic action DTOs, empty when the key is
 * missing.
 */
@Serializable
@SerialName("button")
data class ButtonComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val text: String = "",
    val actions: List<HeimActionDto> = emptyList(),
) : HeimComponentDto

/**
 * Type "rich_text"; each span has its own bold, italic and color, both flags false by default, and
 * an empty spans list is valid.
 */
@Serializable
@SerialName("rich_text")
data class RichTextComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val spans: List<RichTextSpanDto> = emptyList(),
) : HeimComponentDto

/**
 * Type "icon"; name is a free string, tint an optional raw color string, and size falls back to
 * 24.
 */
@Serializable
@SerialName("icon")
data class IconComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val name: String = "",
    val tint: String? = null,
    val size: Int = 24,
) : HeimComponentDto

/** Fallback for unknown component types; HeimJson fills [originalType] with the type read. */
@Serializable
@SerialName("unknown")
data class UnknownComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val originalType: String? = null,
) : HeimComponentDto
