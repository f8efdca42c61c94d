/*
 * Outcomes of a form submission: success with an optional screen and message, an error with an
 * optional cause, or a block carrying only a message.
 */
package io.syvivia.core.domain.repository

import io.syvivia.core.domain.model.HeimScreenResponse

sealed interface HeimSubmitResult {
    data class Success(
        val responseScreen: HeimScreenResponse? = null,
        val message: String? = null,
    ) : HeimSubmitResult

    data class Error(val message: String, val throwable: Throwable? = null) : HeimSubmitResult

    data class Blocked(val message: String) : HeimSubmitResult
}
