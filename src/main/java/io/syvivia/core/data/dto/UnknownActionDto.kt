package io.syvivia.core.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Fallback for actions whose `type` isn't known to this client. Keeps the
 * original type name and tracking data.
 */
@Serializable
@SerialName("unknown")
data class UnknownActionDto(
    val originalType: String? = null,
    override val tracking: JsonObject? = null,
) : HeimActionDto
