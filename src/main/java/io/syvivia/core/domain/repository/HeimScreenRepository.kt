package io.syvivia.core.domain.repository

import io.syvivia.core.domain.model.HeimValue
import kotlinx.coroutines.flow.Flow

/**
 * Contract for loading screen schemas and submitting forms.
 */
interface HeimScreenRepository {
    /**
     * Loads the schema of `screenId`, applying the optional `queryParams`.
     *
     * The [Flow] emits [HeimScreenResult.Success] / [HeimScreenResult.Stale] /
     * [HeimScreenResult.Error].
     */
    fun getScreen(
        screenId: String,
        queryParams: Map<String, String> = emptyMap(),
    ): Flow<HeimScreenResult>

    /**
     * Sends the form data to `endpoint` using `method`.
     */
    suspend fun submitForm(
        endpoint: String,
        method: String = "POST",
        payload: Map<String, HeimValue>? = null,
    ): HeimSubmitResult
}
