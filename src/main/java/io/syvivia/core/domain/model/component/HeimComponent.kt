/*
 * Read-only domain tree of screen components, built by the mapper from the DTOs. HeimComponent is
 * sealed, so a when over it can name every node kind exhaustively. Each class lists the five
 * shared fields first and then its own. Containers, boxes, lazy lists and cards hold further
 * HeimComponent nodes. No field has a default, so the mapper fixes every value at construction.
 */
package io.syvivia.core.domain.model.component

import io.syvivia.core.domain.model.action.HeimAction
import kotlinx.serialization.json.JsonObject

/**
 * Sealed root, so a when over it must list every class below or use else.
 */
sealed interface HeimComponent {
    /**
     * An empty string when the payload gave no id.
     */
    val id: String
    /**
     * Expression text in the syntax HeimConditionEvaluator reads; null means no condition was
     * given.
     */
    val visibleIf: String?
    val a11y: HeimAccessibility?
    val weight: Float?
    val frame: HeimSize
}

/**
 * Built from DirectionDto by constant name.
 */
enum class HeimDirection { VERTICAL, HORIZONTAL }

/**
 * Ordered children in one direction; spacing, padding and the raw arrangement and alignment
 * strings come straight from the DTO.
 */
data class ContainerComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val direction: HeimDirection, val children: List<HeimComponent>, val arrangement: String?, val spacing: Int,
    val alignment: String?, val padding: HeimPadding,
) : HeimComponent

/**
 * A children list and one alignment string, with no direction, spacing or padding.
 */
data class BoxComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val children: List<HeimComponent>, val alignment: String?,
) : HeimComponent

/**
 * Items are all mapped up front; pagination is null when the payload sent none.
 */
data class LazyColumnComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val items: List<HeimComponent>, val pagination: HeimPagination?, val padding: HeimPadding, val arrangement: String?,
    val spacing: Int, val alignment: String?,
) : HeimComponent

/**
 * Same shape as LazyColumnComponent; only the class tells the orientation apart.
 */
data class LazyRowComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val items: List<HeimComponent>, val pagination: HeimPagination?, val padding: HeimPadding, val arrangement: String?,
    val spacing: Int, val alignment: String?,
) : HeimComponent

/**
 * Color, style and textAlign are raw strings; maxLines is null when unset.
 */
data class TextComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val text: String, val color: String?, val style: String?, val textAlign: String?, val maxLines: Int?,
) : HeimComponent

/**
 * Every visual field except url is optional; contentScale stays a raw string.
 */
data class ImageComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val url: String, val blurHash: String?, val cornerRadius: Int?, val height: Int?, val aspectRatio: Float?,
    val contentScale: String?,
) : HeimComponent

/**
 * Exactly one child node; actions keep payload order, and unknown ones appear as
 * HeimAction.Unknown.
 */
data class CardComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val child: HeimComponent, val actions: List<HeimAction>, val backgroundColor: String?, val borderColor: String?,
    val cornerRadius: Int, val elevation: Int, val padding: HeimPadding,
) : HeimComponent

/**
 * Short text with optional raw background and text colors.
 */
data class BadgeComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val text: String, val backgroundColor: String?, val textColor: String?,
) : HeimComponent

/**
 * Actions are in payload order and may include HeimAction.Unknown entries.
 */
data class ButtonComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val text: String, val actions: List<HeimAction>,
) : HeimComponent

/**
 * Rules are in payload order; initialValue is "" when the payload left it out.
 */
data class TextFieldComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String?, val placeholder: String?, val initialValue: String,
    val validationRules: List<ValidationRule>,
) : HeimComponent

/**
 * One styled run of text; bold and italic are independent flags.
 */
data class RichTextSpan(val text: String, val bold: Boolean, val italic: Boolean, val color: String?)

/**
 * Spans are in payload order, and an empty list is allowed.
 */
data class RichTextComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val spans: List<RichTextSpan>,
) : HeimComponent

/**
 * Only a state key and a label, with no checked or selected flag.
 */
data class ChipComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String,
) : HeimComponent

/**
 * checked holds the payload value, false when it was absent.
 */
data class CheckboxComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String, val checked: Boolean,
) : HeimComponent

/**
 * The only node carrying both options and validation rules, plus onSelectActions mapped from the
 * DTO.
 */
data class RadioGroupComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String?, val options: List<HeimOption>, val initialValue: String,
    val validationRules: List<ValidationRule>, val onSelectActions: List<HeimAction>,
) : HeimComponent

/**
 * Options and an initial value, but, unlike the radio group, no rules or actions.
 */
data class SelectComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String?, val options: List<HeimOption>, val initialValue: String,
) : HeimComponent

/**
 * initialValue is an unparsed string.
 */
data class DatePickerComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String?, val initialValue: String,
) : HeimComponent

/**
 * onToggleActions are in payload order; checked is false when absent.
 */
data class SwitchComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val stateKey: String, val label: String, val checked: Boolean, val onToggleActions: List<HeimAction>,
) : HeimComponent

/**
 * size is 24 unless the payload set it; tint is a raw color string.
 */
data class IconComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val name: String, val tint: String?, val size: Int,
) : HeimComponent

/**
 * Carries only the shared fields.
 */
data class SpacerComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
) : HeimComponent

/**
 * thickness is 1 unless the payload set it.
 */
data class DividerComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val color: String?, val thickness: Int,
) : HeimComponent

/**
 * A name plus an optional raw JsonObject that the mapper passes through without reading.
 */
data class CustomComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val name: String, val data: JsonObject?,
) : HeimComponent

/**
 * Represents a component type this client doesn't know; originalType holds the type read, or null.
 */
data class UnknownComponent(
    override val id: String, override val visibleIf: String?, override val a11y: HeimAccessibility?,
    override val weight: Float?, override val frame: HeimSize,
    val originalType: String?,
) : HeimComponent
