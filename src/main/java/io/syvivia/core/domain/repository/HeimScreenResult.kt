/*
 * Closed set of outcomes for one screen load: usable screen data, outdated screen data with a
 * reason, or a failure message.
 */
package io.syvivia.core.domain.repository

import io.syvivia.core.domain.model.HeimScreenResponse

sealed interface HeimScreenResult {
    /**
     * Besides the separate Stale case, screen data can be flagged outdated here through isStale,
     * which defaults to false.
     */
    data class Success(
        val screen: HeimScreenResponse,
        val isStale: Boolean = false,
    ) : HeimScreenResult

    /** Screen data that may be outdated, together with the reason. */
    data class Stale(
        val screen: HeimScreenResponse,
        val reason: String,
        val throwable: Throwable? = null,
    ) : HeimScreenResult

    data class Error(
        val message: String,
        val throwable: Throwable? = null,
    ) : HeimScreenResult
}
