/*
 * Turns a flow of component-state maps into a flow of one field's value by wrapping each
 * downstream collector in a TextFieldStateCollector keyed by the component.
 */
package io.syvivia.core.presentation.component

import io.syvivia.core.domain.model.component.TextFieldComponent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps component-state snapshots to one text-field value. */
internal class TextFieldStateFlow(
    private val upstream: Flow<Map<String, String>>,
    private val component: TextFieldComponent,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Every collect call starts a fresh upstream collection.
        upstream.collect(TextFieldStateCollector(collector, component))
    }
}
