package io.syvivia.core.presentation.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class HeimStateManager {
    private val state = MutableStateFlow<Map<String, String>>(emptyMap())
    val formState: StateFlow<Map<String, String>> = state.asStateFlow()

    /** Adds [key] with [initialValue]; a value already there stays. */
    fun registerField(key: String, initialValue: String) = state.update { if (key in it) it else it + (key to initialValue) }

    fun updateField(key: String, value: String) = state.update { it + (key to value) }

    fun unregisterField(key: String) = state.update { it - key }
}
