/*
 * Top-level screen payload: one polymorphic root component plus a safe-insets flag defaulting to
 * true.
 */
package io.syvivia.core.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HeimScreenResponseDto(
    val root: HeimComponentDto,
    @SerialName("apply_safe_insets") val applySafeInsets: Boolean = true,
)
