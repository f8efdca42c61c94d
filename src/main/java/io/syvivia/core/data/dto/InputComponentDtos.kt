/*
 * Serializable DTOs for the input components of a screen payload. Each carries a state_key, an
 * empty string by default, next to its initial value or checked flag. Each type name is fixed by
 * @SerialName for the "type" discriminator. The file-level UseSerializers makes frame decode
 * through HeimSizeSerializer.
 */
@file:UseSerializers(HeimSizeSerializer::class)

package io.syvivia.core.data.dto

import io.syvivia.core.domain.model.component.HeimSize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers

/**
 * Type "text_field"; label and placeholder may be null, and initial_value is "" when absent.
 * validation_rules is ordered, and that order decides which message HeimValidatorRegistry.validate
 * returns when several rules fail.
 */
@Serializable
@SerialName("text_field")
data class TextFieldComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") val stateKey: String = "",
    val label: String? = null,
    val placeholder: String? = null,
    @SerialName("initial_value") val initialValue: String = "",
    @SerialName("validation_rules") val validationRules: List<ValidationRuleDto> = emptyList(),
) : HeimComponentDto

/**
 * Type "chip"; only a state key and a non-null label, with no field for an initial selection.
 */
@Serializable
@SerialName("chip")
data class ChipComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") val stateKey: String = "",
    val label: String = "",
) : HeimComponentDto

/**
 * Type "checkbox"; checked is false when omitted, and the label is non-null and empty by default.
 */
@Serializable
@SerialName("checkbox")
data class CheckboxComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") val stateKey: String = "",
    val label: String = "",
    val checked: Boolean = false,
) : HeimComponentDto

/**
 * Type "select"; options keep their payload order, and initial_value is a plain string that
 * nothing here checks against the option values.
 */
@Serializable
@SerialName("select")
data class SelectComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") val stateKey: String = "",
    val label: String? = null,
    val options: List<HeimOptionDto> = emptyList(),
    @SerialName("initial_value") val initialValue: String = "",
) : HeimComponentDto

/**
 * Type "date_picker"; initial_value is an unparsed string, "" when missing, so no date format is
 * enforced while decoding.
 */
@Serializable
@SerialName("date_picker")
data class DatePickerComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") val stateKey: String = "",
    val label: String? = null,
    @SerialName("initial_value") val initialValue: String = "",
) : HeimComponentDto

/**
 * Type "switch"; on_toggle_actions is an ordered list of polymorphic actions, so an unknown action
 * type inside it decodes to the unknown action DTO instead of failing.
 */
@Serializable
@SerialName("switch")
data class SwitchComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") val stateKey: String = "",
    val label: String = "",
    val checked: Boolean = false,
    @SerialName("on_toggle_actions") val onToggleActions: List<HeimActionDto> = emptyList(),
) : HeimComponentDto
