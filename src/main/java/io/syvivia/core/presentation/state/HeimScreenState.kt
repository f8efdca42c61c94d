/*
 * Models what a screen shows: loading, content that may be stale, an error with an optional cause,
 * or an empty result with a default message.
 */
package io.syvivia.core.presentation.state

import io.syvivia.core.domain.model.HeimScreenResponse

sealed interface HeimScreenState {
    data object Loading : HeimScreenState
    data class Content(
        val screen: HeimScreenResponse,
        val isStale: Boolean = false,
    ) : HeimScreenState

    data class Error(
        val message: String,
        val throwable: Throwable? = null,
    ) : HeimScreenState

    data class Empty(
        val message: String = "No content available",
    ) : HeimScreenState
}
