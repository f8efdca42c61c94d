/*
 * Domain actions the mapper produces: two dismiss kinds and a named unknown.
 */
package io.syvivia.core.domain.model.action

sealed interface HeimAction {
    data object Dismiss : HeimAction

    data object DismissModal : HeimAction

    /** An action type this client doesn't know, kept by name. */
    data class Unknown(val originalType: String?) : HeimAction
}
