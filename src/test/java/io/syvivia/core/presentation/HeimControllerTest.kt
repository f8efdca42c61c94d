/*
 * Checks the states HeimScreenController ends in for each kind of repository flow, and which
 * telemetry callbacks fire along the way. Recording delegates to a mock that serves a spacer only
 * for the id "home", and it logs the query params of every getScreen call. The composable test
 * mounts rememberHeimScreenController inside a saveable holder, removes it and brings it back,
 * then counts the requests that show it reloaded.
 */
package io.syvivia.core.presentation

import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.test.junit4.createComposeRule
import io.syvivia.core.data.repository.MockHeimScreenRepository
import io.syvivia.core.domain.repository.*
import io.syvivia.core.presentation.state.*
import io.syvivia.core.presentation.telemetry.HeimTelemetryObserver
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class HeimControllerTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Only "home" yields JSON. Any other id makes the lambda return null, which test 78 shows
     * surfaces as "Mock screen not found: <id>".
     */
    private val mock = MockHeimScreenRepository({ id -> """{"root": {"type": "spacer"}}""".takeIf { id == "home" } })

    /** Serves [screens] and records the query params of each request. */
    private inner class Recording(val screens: Flow<HeimScreenResult>) : HeimScreenRepository by mock {
        val requests = mutableListOf<Map<String, String>>()

        // Params are recorded when getScreen is called, not when the flow is collected, and every
        // call returns the same flow.
        override fun getScreen(screenId: String, queryParams: Map<String, String>) = screens.also { requests += queryParams }
    }

    @Test
    fun loadEndsInContentErrorOrEmpty() {
        val events = mutableListOf<String>()
        val telemetry = object : HeimTelemetryObserver {
            override fun onScreenLoaded(screenId: String, durationMillis: Long) = Unit.also { events += screenId }

            override fun onScreenError(screenId: String, message: String) = Unit.also { events += message }
        }
        // Dispatchers.Unconfined runs the load on the calling thread until its first suspension,
        // so for a flow that doesn't suspend, state.value already holds the final result when the
        // constructor returns.
        fun stateOf(screenId: String, repository: HeimScreenRepository = mock) =
            HeimScreenController(screenId, repository, CoroutineScope(Dispatchers.Unconfined), emptyMap(), telemetry).state.value
        // A flow that never emits leaves the controller in Loading.
        assertEquals(HeimScreenState.Loading, stateOf("home", Recording(flow { awaitCancellation() })))
        assertEquals(HeimScreenState.Content::class, stateOf("home")::class)
        assertEquals(HeimScreenState.Error("Mock screen not found: x"), stateOf("x"))
        // A flow that completes without emitting ends in Empty rather than Error.
        assertEquals(HeimScreenState.Empty(), stateOf("home", Recording(emptyFlow())))
        // Only the successful load and the error reach telemetry; the Loading and Empty cases
        // report nothing.
        assertEquals(listOf("home", "Mock screen not found: x"), events)
    }

    @Test
    fun returnReloadsWithParamsWithoutNulls() {
        val repository = Recording(mock.getScreen("home"))
        val shown = mutableStateOf(true)
        var state: HeimScreenState? = null
        rule.setContent {
            // The provider is keyed by shown.value, so hiding disposes the controller, and showing
            // it again restores the state saved under the key true.
            rememberSaveableStateHolder().SaveableStateProvider(shown.value) {
                // The entry with a null value is dropped from the request params, as the assertion
                // at 100 confirms.
                if (shown.value) state = rememberHeimScreenController("home", repository, mapOf("q" to "1", "no" to null)).state.collectAsState().value
            }
        }
        rule.waitForIdle()
        // First composition makes exactly one request.
        assertEquals(1, repository.requests.size)
        shown.value = false
        rule.waitForIdle()
        shown.value = true
        rule.waitForIdle()
        // The new controller's own load, then the non-forced reload of a return.
        assertEquals(List(3) { mapOf("q" to "1") }, repository.requests)
        // After the reload the screen is back in Content.
        assertEquals(HeimScreenState.Content::class, state!!::class)
    }
}
