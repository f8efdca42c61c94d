/*
 * Turns a repository's flow of screen results into one observable screen state for Compose. The
 * composable keeps one controller per screen id and repository and passes it the latest query
 * params on every recomposition. It also asks for a reload when the screen comes back after an
 * earlier load. Each load cancels the previous collection, maps results to Content or Error,
 * reports telemetry, and falls back to Empty when the flow completes without emitting.
 */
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
import io.syvivia.core.domain.repository.HeimScreenResult
import io.syvivia.core.presentation.telemetry.HeimTelemetryObserver
import io.syvivia.core.presentation.telemetry.NoOpHeimTelemetryObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.TimeSource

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
    // Keyed only on screenId and repository, so a new telemetryObserver alone keeps the old
    // controller, and queryParams arrive through the call below instead.
    val controller = remember(screenId, repository) {
        HeimScreenController(
            screenId = screenId,
            repository = repository,
            scope = scope,
            initialQueryParams = queryParams,
            telemetryObserver = telemetryObserver,
        )
    }
    // Only stores the params; they take effect at the next load.
    controller.updateQueryParams(queryParams)
    var hasLoadedBefore by rememberSaveable(screenId) { mutableStateOf(false) }

    LaunchedEffect(controller) {
        // The first run only sets the flag, because the controller's init has already started a
        // load.
        if (hasLoadedBefore) controller.load(forceRefresh = false)
        hasLoadedBefore = true
    }

    return controller
}

/** Loads one screen into [state], once when created and again on each [load]. */
class HeimScreenController(
    private val screenId: String,
    private val repository: HeimScreenRepository,
    private val scope: CoroutineScope,
    initialQueryParams: Map<String, String?>,
    private val telemetryObserver: HeimTelemetryObserver,
) {
    private val mutableState = MutableStateFlow<HeimScreenState>(HeimScreenState.Loading)
    val state: StateFlow<HeimScreenState> = mutableState.asStateFlow()
    private var queryParams = initialQueryParams
    private var loadJob: Job? = null

    init {
        load()
    }

    /** Kept for the next [load], which leaves out the null values. */
    fun updateQueryParams(params: Map<String, String?>) {
        queryParams = params
    }

    /** Cancels a load under way; shows Loading when forced or when no content is shown yet. */
    fun load(forceRefresh: Boolean = false) {
        loadJob?.cancel()
        // If Content is already shown and forceRefresh is false, the old content stays visible
        // during the reload instead of being replaced by Loading.
        if (forceRefresh || mutableState.value !is HeimScreenState.Content) mutableState.value = HeimScreenState.Loading
        val started = TimeSource.Monotonic.markNow()
        // Null values are dropped, so {"q" to "a", "p" to null} is sent as {"q" to "a"}.
        val screen = repository.getScreen(screenId, queryParams.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
        loadJob = scope.launch {
            var emitted = false
            screen.collect { result ->
                emitted = true
                mutableState.value = when (result) {
                    is HeimScreenResult.Success -> HeimScreenState.Content(result.screen, result.isStale)
                    is HeimScreenResult.Stale -> HeimScreenState.Content(result.screen, isStale = true)
                    is HeimScreenResult.Error -> HeimScreenState.Error(result.message, result.throwable)
                        .also { telemetryObserver.onScreenError(screenId, result.message) }
                }
                // Timing starts before the flow is requested and is reported on each non-error
                // emission, so two successful emissions report twice.
                if (result !is HeimScreenResult.Error) telemetryObserver.onScreenLoaded(screenId, started.elapsedNow().inWholeMilliseconds)
            }
            // Reached only when the flow completes normally with no items; cancellation by a newer
            // load leaves collect by exception before this line.
            if (!emitted) mutableState.value = HeimScreenState.Empty()
        }
    }
}
