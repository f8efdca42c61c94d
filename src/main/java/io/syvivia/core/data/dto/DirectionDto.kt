/*
 * Lists the two layout directions, which decode only from the exact uppercase strings VERTICAL and
 * HORIZONTAL.
 */
package io.syvivia.core.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DirectionDto {
    @SerialName("VERTICAL") VERTICAL,
    @SerialName("HORIZONTAL") HORIZONTAL,
}
