/*
 * Serializable validation rule holding a type, an optional value and an error message.
 */
package io.syvivia.core.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Value and error_message may be left out of the input, and their defaults then apply.
 */
@Serializable
data class ValidationRuleDto(
    val type: ValidationTypeDto,
    val value: String? = null,
    @SerialName("error_message") val errorMessage: String = "",
)
