/*
 * Opens one screen JSON file in a Compose desktop window and renders it. The file's own folder
 * serves as the screen source: a screen id maps to "<id>.json" beside it. The controller's state
 * flow picks what is shown: a loading text, an error or empty message, or the rendered screen.
 * Actions and form-state changes are only printed to standard output.
 */
package io.syvivia.example

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import io.syvivia.core.data.repository.MockHeimScreenRepository
import io.syvivia.core.presentation.HeimScreenRenderer
import io.syvivia.core.presentation.state.HeimScreenState
import io.syvivia.core.presentation.state.HeimStateManager
import io.syvivia.core.presentation.state.rememberHeimScreenController
import java.io.File

/** Shows the screen file named on the command line; its folder's files are served by name without ".json". */
fun main(args: Array<String>) {
    // absoluteFile gives even a bare name like "sample.json" a parent folder, so the sibling
    // lookup below has a folder to resolve against.
    val screenFile = File(args.firstOrNull() ?: "example/sample.json").absoluteFile
    // Id "menu" reads menu.json from that folder; a missing file or a folder of that name yields
    // null instead of reaching readText.
    val repository = MockHeimScreenRepository({ id -> File(screenFile.parentFile, "$id.json").takeIf { it.isFile }?.readText() })
    application {
        // Closing the window ends the whole application; for the default file the title reads
        // "Heim: sample.json".
        Window(::exitApplication, rememberWindowState(size = DpSize(720.dp, 1000.dp)), title = "Heim: ${screenFile.name}") {
            MaterialTheme {
                // The id is the file name minus its extension, so the default file requests
                // "sample", which the lookup above maps straight back to sample.json.
                val controller = rememberHeimScreenController(screenFile.nameWithoutExtension, repository)
                // remember keeps one instance across recompositions; the effect below is keyed on
                // it, so a new instance would restart that collection.
                val stateManager = remember { HeimStateManager() }
                LaunchedEffect(stateManager) { stateManager.formState.collect { println("Form state: $it") } }
                // collectAsState turns the flow into Compose state, so every new screen state
                // redraws this branch.
                when (val state = controller.state.collectAsState().value) {
                    HeimScreenState.Loading -> Text("Loading…")
                    is HeimScreenState.Error -> Text(state.message)
                    is HeimScreenState.Empty -> Text(state.message)
                    is HeimScreenState.Content -> HeimScreenRenderer(
                        response = state.screen,
                        stateManager = stateManager,
                        onAction = { println("Action: $it") },
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        customRenderer = { Text("${it.name}: ${it.data}") },
                    )
                }
            }
        }
    }
}
