package io.syvivia.core.presentation.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.CustomComponent
import io.syvivia.core.domain.model.component.UnknownComponent
import io.syvivia.core.presentation.accessibility.heimAccessibility
import io.syvivia.core.presentation.state.HeimStateManager

/** The host's renderer of custom components, which HeimScreenRenderer provides to its whole subtree. */
val LocalHeimCustomRenderer: ProvidableCompositionLocal<(@Composable (CustomComponent) -> Unit)?> =
    staticCompositionLocalOf { null }

@Composable
fun HeimCustomRenderer(
    component: CustomComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    customRenderer: (@Composable (CustomComponent) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val renderer = customRenderer ?: LocalHeimCustomRenderer.current
    Box(modifier.heimAccessibility(component.a11y, componentId = component.id)) {
        if (renderer != null) renderer(component) else HeimPlaceholder("custom: ${component.name}")
    }
}

@Composable
fun HeimUnknownRenderer(component: UnknownComponent, modifier: Modifier = Modifier) {
    Box(modifier.heimAccessibility(component.a11y, componentId = component.id)) {
        HeimPlaceholder("unsupported: ${component.originalType ?: "unknown"}")
    }
}

@Composable
private fun HeimPlaceholder(text: String) {
    Text(
        text,
        Modifier.background(MaterialTheme.colorScheme.errorContainer).padding(8.dp),
        color = MaterialTheme.colorScheme.onErrorContainer,
        style = MaterialTheme.typography.labelMedium,
    )
}
