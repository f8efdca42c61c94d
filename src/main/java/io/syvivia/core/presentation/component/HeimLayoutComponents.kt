package io.syvivia.core.presentation.component

import androidx.compose.foundation.layout.*
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.*
import io.syvivia.core.presentation.HeimRenderer
import io.syvivia.core.presentation.accessibility.heimAccessibility
import io.syvivia.core.presentation.designsystem.HeimTokenResolver
import io.syvivia.core.presentation.designsystem.heimColor
import io.syvivia.core.presentation.state.HeimStateManager

/** A null side of [frame] is left to the content. */
fun Modifier.heimSize(frame: HeimSize): Modifier {
    val sized = frame.width?.let { width(it.dp) } ?: this
    return frame.height?.let { sized.height(it.dp) } ?: sized
}

/** "start", "center", "end", "space_between", "space_around", "space_evenly"; else [spacing] dp between items. */
fun heimVerticalArrangement(arrangement: String?, spacing: Int): Arrangement.Vertical = when (arrangement) {
    "start" -> Arrangement.Top
    "end" -> Arrangement.Bottom
    else -> heimArrangement(arrangement, spacing)
}

/** As [heimVerticalArrangement], along the row. */
fun heimHorizontalArrangement(arrangement: String?, spacing: Int): Arrangement.Horizontal = when (arrangement) {
    "start" -> Arrangement.Start
    "end" -> Arrangement.End
    else -> heimArrangement(arrangement, spacing)
}

private fun heimArrangement(arrangement: String?, spacing: Int) = when (arrangement) {
    "center" -> Arrangement.Center
    "space_between" -> Arrangement.SpaceBetween
    "space_around" -> Arrangement.SpaceAround
    "space_evenly" -> Arrangement.SpaceEvenly
    else -> Arrangement.spacedBy(spacing.dp)
}

@Composable
fun HeimContainerRenderer(
    component: ContainerComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val containerModifier = modifier.heimAccessibility(component.a11y, componentId = component.id).heimPadding(component.padding)
    when (component.direction) {
        HeimDirection.VERTICAL -> Column(
            containerModifier,
            heimVerticalArrangement(component.arrangement, component.spacing),
            HeimTokenResolver.resolveHorizontalAlignment(component.alignment),
        ) {
            component.children.forEach { child ->
                HeimRenderer(child, stateManager, onAction, child.weight?.let { Modifier.weight(it) } ?: Modifier)
            }
        }
        HeimDirection.HORIZONTAL -> Row(
            containerModifier,
            heimHorizontalArrangement(component.arrangement, component.spacing),
            HeimTokenResolver.resolveVerticalAlignment(component.alignment),
        ) {
            component.children.forEach { child ->
                HeimRenderer(child, stateManager, onAction, child.weight?.let { Modifier.weight(it) } ?: Modifier)
            }
        }
    }
}

@Composable
fun HeimBoxRenderer(
    component: BoxComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier.heimAccessibility(component.a11y, componentId = component.id),
        contentAlignment = HeimTokenResolver.resolveBoxAlignment(component.alignment),
    ) {
        component.children.forEach { HeimRenderer(it, stateManager, onAction) }
    }
}

@Composable
fun HeimLazyColumnItem(
    items: List<HeimComponent>,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    index: Int,
    item: HeimComponent,
) {
    HeimRenderer(item, stateManager, onAction)
}

@Composable
fun HeimLazyRowItem(
    items: List<HeimComponent>,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    index: Int,
    item: HeimComponent,
) = HeimLazyColumnItem(items, stateManager, onAction, index, item)

@Composable
fun HeimSpacerRenderer(component: SpacerComponent, modifier: Modifier = Modifier) {
    Spacer(modifier.heimAccessibility(component.a11y, componentId = component.id))
}

@Composable
fun HeimDividerRenderer(component: DividerComponent, modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier.heimAccessibility(component.a11y, componentId = component.id),
        thickness = component.thickness.dp,
        color = heimColor(component.color, DividerDefaults.color),
    )
}
