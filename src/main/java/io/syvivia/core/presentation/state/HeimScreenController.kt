package io.syvivia.core.presentation.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

import io.syvivia.core.domain.repository.HeimScreenRepository
import io.syvivia.core.presentation.telemetry.HeimTelemetryObserver
import io.syvivia.core.presentation.telemetry.NoOpHeimTelemetryObserver

/**
 * Remembers a [HeimScreenController] for the given screen and repository.
 * Once the screen has loaded, returning to composition triggers a non-forced reload.
 */
@Composable
fun rememberHeimScreenController(
    screenId: String,
    repository: HeimScreenRepository,
    queryParams: Map<String, String?> = emptyMap(),
    telemetryObserver: HeimTelemetryObserver = NoOpHeimTelemetryObserver,
): HeimScreenController {
    val scope = rememberCoroutineScope()
    // Keyed only on screenId and repository, so later telemetryObserver or queryParams values
    // never rebuild the controller.
    val controller = remember(screenId, repository) {
        HeimScreenController(
            screenId = screenId,
            repository = repository,
            scope = scope,
            initialQueryParams = queryParams,
            telemetryObserver = telemetryObserver,
        )
    }
    // Runs on each recomposition so the kept controller always sees the current query params.
    controller.updateQueryParams(queryParams)
    var hasLoadedBefore by rememberSaveable(screenId) { mutableStateOf(false) }

    // The first run only sets the flag; after restoring saved state for the same screenId, entry
    // reloads without forcing.
    LaunchedEffect(controller) {
        if (hasLoadedBefore) controller.load(forceRefresh = false)
        hasLoadedBefore = true
    }

    return controller
}
