/*
 * Releases a text field's state key from HeimStateManager when Compose disposes the effect that
 * returned this object, which happens when it leaves composition or its keys change.
 */
package io.syvivia.core.presentation.component

import androidx.compose.runtime.DisposableEffectResult
import io.syvivia.core.domain.model.component.TextFieldComponent
import io.syvivia.core.presentation.state.HeimStateManager

/** Unregisters the field's state key when [TextFieldComponent] leaves composition. */
internal class TextFieldUnregisterEffect(
    private val stateManager: HeimStateManager,
    private val component: TextFieldComponent,
) : DisposableEffectResult {
    override fun dispose() {
        stateManager.unregisterField(component.stateKey)
    }
}
