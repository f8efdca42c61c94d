package io.syvivia.core.presentation.component

import io.syvivia.core.domain.model.component.TextFieldComponent
import kotlinx.coroutines.flow.FlowCollector

/** Emits the field's value (or null when absent) for each component state map received. */
internal class TextFieldStateCollector(
    private val downstream: FlowCollector<String?>,
    private val component: TextFieldComponent,
) : FlowCollector<Map<String, String>> {
    /**
     * Emits once per received map, even when the value is unchanged, and emits null when the key
     * is missing.
     */
    override suspend fun emit(value: Map<String, String>) {
        downstream.emit(value[component.stateKey])
    }
}
