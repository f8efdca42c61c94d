/*
 * Sealed serializable root type for action data objects.
 */
package io.syvivia.core.data.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
sealed interface HeimActionDto {
    /**
     * Null unless an implementation overrides it.
     */
    val tracking: JsonObject?
        get() = null
}
