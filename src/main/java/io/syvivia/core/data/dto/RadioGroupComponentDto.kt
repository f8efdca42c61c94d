/*
 * Holds the serialized form of a radio group component: its id, visibility condition,
 * accessibility and layout data, the state key it binds to, its options, initial value, validation
 * rules and the actions run on selection.
 */
package io.syvivia.core.data.dto

import io.syvivia.core.domain.model.component.HeimSize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a HeimComponentDto is decoded polymorphically, the "radio_group" serial name is the type
 * value that selects this class. Every property has a default, so any key missing from the input
 * takes that default; for example, a missing frame becomes HeimSize.None.
 */
@Serializable
@SerialName("radio_group")
public data class RadioGroupComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    @Serializable(HeimSizeSerializer::class)
    override val frame: HeimSize = HeimSize.None,
    @SerialName("state_key") public val stateKey: String = "",
    public val label: String? = null,
    public val options: List<HeimOptionDto> = emptyList(),
    @SerialName("initial_value") public val initialValue: String = "",
    @SerialName("validation_rules") public val validationRules: List<ValidationRuleDto> = emptyList(),
    @SerialName("on_select_actions") public val onSelectActions: List<HeimActionDto> = emptyList()
) : HeimComponentDto
