package io.syvivia.core.data.repository

import io.syvivia.core.data.mapper.toDomain
import io.syvivia.core.data.serialization.HeimJson
import io.syvivia.core.domain.model.HeimValue
import io.syvivia.core.domain.repository.HeimScreenRepository
import io.syvivia.core.domain.repository.HeimScreenResult
import io.syvivia.core.domain.repository.HeimSubmitResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Fake implementation of [HeimScreenRepository].
 *
 * It parses mock JSON texts supplied by [jsonProvider] into domain models, optionally after a
 * simulated delay.
 */
class MockHeimScreenRepository(
    private val jsonProvider: (screenId: String) -> String?,
    private val simulatedDelayMillis: Long = 0
) : HeimScreenRepository {

    override fun getScreen(screenId: String, queryParams: Map<String, String>): Flow<HeimScreenResult> = flow {
        if (simulatedDelayMillis > 0) {
            delay(simulatedDelayMillis)
        }

        // A null from the provider means no mock exists for this id and leads to the not-found
        // error below.
        val rawJson = jsonProvider(screenId)
        if (rawJson != null) {
            // Decode or mapping failures become an Error result carrying the cause, so the flow
            // emits instead of throwing.
            val result = try {
                val dto = HeimJson.decodeScreen(rawJson)
                val domainScreen = dto.toDomain()
                HeimScreenResult.Success(domainScreen, false)
            } catch (e: Exception) {
                HeimScreenResult.Error("Failed to parse mock JSON: ${e.message}", e)
            }
            emit(result)
        } else {
            emit(HeimScreenResult.Error("Mock screen not found: $screenId"))
        }
    }

    override suspend fun submitForm(
        endpoint: String,
        method: String,
        payload: Map<String, HeimValue>?
    ): HeimSubmitResult {
        if (simulatedDelayMillis > 0) {
            delay(simulatedDelayMillis)
        }
        return HeimSubmitResult.Success(null, "Mock submission to $endpoint successful")
    }
}
