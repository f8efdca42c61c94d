/*
 * Sealed, so a when over HeimValue needs only the StringValue branch.
 */
package io.syvivia.core.domain.model

/** A value of a submitted form. Form state holds strings only. */
sealed interface HeimValue {
    data class StringValue(val value: String) : HeimValue
}
