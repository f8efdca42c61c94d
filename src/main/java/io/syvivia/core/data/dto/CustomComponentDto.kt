/*
 * Defines a component whose serial name is "custom"; it carries the shared component fields plus a
 * name and an optional raw JSON object.
 */
package io.syvivia.core.data.dto

import io.syvivia.core.domain.model.component.HeimSize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Every property has a default, so a key missing from the input decodes to an empty string, null
 * or HeimSize.None.
 */
@Serializable
@SerialName("custom")
data class CustomComponentDto(
    override val id: String = "",
    @SerialName("visible_if") override val visibleIf: String? = null,
    override val a11y: HeimAccessibilityDto? = null,
    override val weight: Float? = null,
    @Serializable(with = HeimSizeSerializer::class) override val frame: HeimSize = HeimSize.None,

    val name: String = "",
    val data: JsonObject? = null,
) : HeimComponentDto
