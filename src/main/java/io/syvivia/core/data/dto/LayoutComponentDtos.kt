/*
 * Serializable DTOs for the layout components that hold other components. Their children and items
 * are polymorphic HeimComponentDto lists, so a payload can nest to any depth. Each nested node is
 * again picked by its "type" key. Spacing defaults to 0 and padding to zero on every side, while
 * arrangement and alignment stay raw strings.
 */
@file:UseSerializers(HeimSizeSerializer::class)

package io.syvivia.core.data.dto

import io.syvivia.core.domain.model.component.HeimSize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Type "container"; direction defaults to VERTICAL. The mapper turns it into HeimDirection by
 * constant name, so the two enums must keep the same names.
 */
@Serializable
@SerialName("container")
data class ContainerComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val direction: DirectionDto = DirectionDto.VERTICAL,
    val children: List<HeimComponentDto> = emptyList(),
    val arrangement: String? = null,
    val spacing: Int = 0,
    val alignment: String? = null,
    val padding: HeimPaddingDto = HeimPaddingDto(),
) : HeimComponentDto

/**
 * Type "box"; only children and an alignment string, with no direction, spacing or padding.
 */
@Serializable
@SerialName("box")
data class BoxComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val children: List<HeimComponentDto> = emptyList(),
    val alignment: String? = null,
) : HeimComponentDto

/**
 * Type "lazy_column"; pagination is null when the key is absent. A present pagination object fills
 * its missing fields from HeimPaginationDto's defaults.
 */
@Serializable
@SerialName("lazy_column")
data class LazyColumnComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val items: List<HeimComponentDto> = emptyList(),
    val pagination: HeimPaginationDto? = null,
    val padding: HeimPaddingDto = HeimPaddingDto(),
    val arrangement: String? = null,
    val spacing: Int = 0,
    val alignment: String? = null,
) : HeimComponentDto

/**
 * Type "lazy_row"; it has the same fields and defaults as the lazy column, and only the "type" key
 * tells the two apart.
 */
@Serializable
@SerialName("lazy_row")
data class LazyRowComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val items: List<HeimComponentDto> = emptyList(),
    val pagination: HeimPaginationDto? = null,
    val padding: HeimPaddingDto = HeimPaddingDto(),
    val arrangement: String? = null,
    val spacing: Int = 0,
    val alignment: String? = null,
) : HeimComponentDto

/**
 * Type "spacer"; it has only the shared fields, so frame and weight are the only size inputs it
 * carries.
 */
@Serializable
@SerialName("spacer")
data class SpacerComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
) : HeimComponentDto

/**
 * Type "divider"; thickness defaults to 1 and color to null.
 */
@Serializable
@SerialName("divider")
data class DividerComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    val color: String? = null,
    val thickness: Int = 1,
) : HeimComponentDto
