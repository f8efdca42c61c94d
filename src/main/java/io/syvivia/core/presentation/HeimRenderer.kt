package io.syvivia.core.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import io.syvivia.core.domain.evaluator.HeimConditionEvaluator
import io.syvivia.core.domain.model.HeimScreenResponse
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.BadgeComponent
import io.syvivia.core.domain.model.component.BoxComponent
import io.syvivia.core.domain.model.component.ButtonComponent
import io.syvivia.core.domain.model.component.CardComponent
import io.syvivia.core.domain.model.component.CheckboxComponent
import io.syvivia.core.domain.model.component.ChipComponent
import io.syvivia.core.domain.model.component.ContainerComponent
import io.syvivia.core.domain.model.component.CustomComponent
import io.syvivia.core.domain.model.component.DatePickerComponent
import io.syvivia.core.domain.model.component.DividerComponent
import io.syvivia.core.domain.model.component.HeimComponent
import io.syvivia.core.domain.model.component.IconComponent
import io.syvivia.core.domain.model.component.ImageComponent
import io.syvivia.core.domain.model.component.LazyColumnComponent
import io.syvivia.core.domain.model.component.LazyRowComponent
import io.syvivia.core.domain.model.component.RadioGroupComponent
import io.syvivia.core.domain.model.component.RichTextComponent
import io.syvivia.core.domain.model.component.SelectComponent
import io.syvivia.core.domain.model.component.SpacerComponent
import io.syvivia.core.domain.model.component.SwitchComponent
import io.syvivia.core.domain.model.component.TextComponent
import io.syvivia.core.domain.model.component.TextFieldComponent
import io.syvivia.core.domain.model.component.UnknownComponent
import io.syvivia.core.presentation.component.HeimBadgeRenderer
import io.syvivia.core.presentation.component.HeimBoxRenderer
import io.syvivia.core.presentation.component.HeimButtonRenderer
import io.syvivia.core.presentation.component.HeimCardRenderer
import io.syvivia.core.presentation.component.HeimChipRenderer
import io.syvivia.core.presentation.component.HeimCheckboxRenderer
import io.syvivia.core.presentation.component.HeimContainerRenderer
import io.syvivia.core.presentation.component.HeimCustomRenderer
import io.syvivia.core.presentation.component.HeimDatePickerRenderer
import io.syvivia.core.presentation.component.HeimDividerRenderer
import io.syvivia.core.presentation.component.HeimIconRenderer
import io.syvivia.core.presentation.component.HeimImageRenderer
import io.syvivia.core.presentation.component.HeimLazyColumnRenderer
import io.syvivia.core.presentation.component.HeimLazyRowRenderer
import io.syvivia.core.presentation.component.HeimRadioGroupRenderer
import io.syvivia.core.presentation.component.HeimRichTextRenderer
import io.syvivia.core.presentation.component.HeimSelectRenderer
import io.syvivia.core.presentation.component.HeimSpacerRenderer
import io.syvivia.core.presentation.component.HeimSwitchRenderer
import io.syvivia.core.presentation.component.HeimTextFieldRenderer
import io.syvivia.core.presentation.component.HeimTextRenderer
import io.syvivia.core.presentation.component.HeimUnknownRenderer
import io.syvivia.core.presentation.component.LocalHeimCustomRenderer
import io.syvivia.core.presentation.component.heimSize
import io.syvivia.core.presentation.action.HeimActionRunner
import io.syvivia.core.presentation.action.LocalHeimActionRunner
import io.syvivia.core.presentation.state.HeimStateManager
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Root renderer composable. Pass your parsed [HeimScreenResponse] and the
 * [HeimStateManager] instance for the current screen; this composable handles
 * the rest recursively.
 *
 * @param response  the full screen description whose [HeimScreenResponse.root] is rendered
 * @param stateManager  state bridge for the current screen session
 * @param onAction  called when the user triggers an action (tap, submit, navigate, …)
 * @param modifier  outer [Modifier] applied to the root [Box], which fills the available size
 * @param customRenderer optional override passed on to [HeimCustomRenderer] for
 *                      [CustomComponent]s; `null` by default.
 */
@Composable
fun HeimScreenRenderer(
    response: HeimScreenResponse,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
    customRenderer: (@Composable (CustomComponent) -> Unit)? = null,
) {
    // [applySafeInsets] true: keep the root off the status bar / display cutout / nav bar.
    val contentModifier =
        if (response.applySafeInsets) {
            modifier.windowInsetsPadding(WindowInsets.safeDrawing)
        } else {
            // With insets off, the caller's modifier is used unchanged and content may draw under
            // system bars.
            modifier
        }
    // `fillMaxSize` comes after the insets padding, so the Box fills only the area left inside the
    // safe insets.
    // The subtree's action runner hands each action to onAction, and every custom component at any
    // depth is drawn by customRenderer.
    val actionRunner = remember(onAction) { HeimActionRunner { actions -> actions.forEach(onAction) } }
    CompositionLocalProvider(LocalHeimActionRunner provides actionRunner, LocalHeimCustomRenderer provides customRenderer) {
        Box(modifier = contentModifier.fillMaxSize()) {
            HeimRenderer(
                component = response.root,
                stateManager = stateManager,
                onAction = onAction,
                customRenderer = customRenderer,
            )
        }
    }
}

/**
 * Slice-subscribed, recomposition-safe `visibleIf` gate for [HeimRenderer].
 *
 * The condition's referenced keys ([HeimConditionEvaluator.referencedKeys]) are remembered once
 * per expression and mapped into a [distinctUntilChanged] flow of their current values
 * (missing values become `""`). Changes to unrelated state therefore do not re-evaluate the
 * condition.
 */
@Composable
fun rememberVisibility(
    visibleIf: String?,
    stateManager: HeimStateManager,
): Boolean {
    // No condition = always visible: no key-set, no flow, no per-tick work.
    if (visibleIf == null) return true

    // Parsing the expression into its key set happens once per distinct `visibleIf` string.
    val keys = remember(visibleIf) { HeimConditionEvaluator.referencedKeys(visibleIf) }
    // This is keyed like the flow below, so a new state manager or expression gives a fresh
    // starting slice that matches what the new flow will emit.
    val initialSlice =
        remember(visibleIf, stateManager) {
            val state = stateManager.formState.value
            // Absent keys become `""`, so the evaluator always receives every referenced key. An
            // absent key and one set to `""` look the same: with keys {"age"} and state {}, the
            // slice is {"age": ""}.
            keys.associateWith { state[it] ?: "" }
        }
    // The flow is remembered so recomposition does not build a new flow object, which would make
    // `collectAsState` restart collection each time.
    val flow =
        remember(visibleIf, stateManager) {
            // Only the referenced keys are projected, and `distinctUntilChanged` compares the
            // resulting maps by equality. An update to an unrelated key yields an equal map and is
            // dropped.
            stateManager.formState
                .map { state -> keys.associateWith { state[it] ?: "" } }
                .distinctUntilChanged()
        }
    // The synchronously read initial slice is used until the flow first emits, so the first frame
    // is evaluated against the current state rather than an empty map. Without it, a conditional
    // subtree could flash in or out on its first frame.
    val slice by flow.collectAsState(initial = initialSlice)
    // Evaluation reruns only when the expression or the slice changes, not on every recomposition.
    return remember(visibleIf, slice) { HeimConditionEvaluator.evaluate(visibleIf, slice) }
}

/**
 * Routes a [HeimComponent] to its concrete renderer composable.
 *
 * Gates on [rememberVisibility] FIRST — not-visible subtrees compose to NOTHING (no layout
 * space).
 */
@Composable
fun HeimRenderer(
    component: HeimComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
    customRenderer: (@Composable (CustomComponent) -> Unit)? = null,
) {
    // The visibility check runs before the modifier is built and before dispatch. A hidden
    // component returns here, so no renderer for it or its children composes and it takes no
    // layout space.
    if (!rememberVisibility(component.visibleIf, stateManager)) return
    // `component.frame` sizing is applied after the caller's modifier. The renderers receive this
    // combined modifier instead of the raw one.
    val effectiveModifier = modifier.heimSize(component.frame)
    // Display-only renderers receive neither `stateManager` nor `onAction`. Only input, container
    // and button types are given what they need to read state or raise actions.
    when (component) {
        is ContainerComponent -> HeimContainerRenderer(component, stateManager, onAction, effectiveModifier)

        is BoxComponent -> HeimBoxRenderer(component, stateManager, onAction, effectiveModifier)

        is LazyColumnComponent -> HeimLazyColumnRenderer(component, stateManager, onAction, effectiveModifier)

        is LazyRowComponent -> HeimLazyRowRenderer(component, stateManager, onAction, effectiveModifier)

        is TextComponent -> HeimTextRenderer(component, effectiveModifier)

        is ImageComponent -> HeimImageRenderer(component, effectiveModifier)

        is CardComponent -> HeimCardRenderer(component, stateManager, onAction, effectiveModifier)

        is BadgeComponent -> HeimBadgeRenderer(component, effectiveModifier)

        is ButtonComponent -> HeimButtonRenderer(component, onAction, effectiveModifier)

        is TextFieldComponent -> HeimTextFieldRenderer(component, stateManager, effectiveModifier)

        is RichTextComponent -> HeimRichTextRenderer(component, effectiveModifier)

        is ChipComponent -> HeimChipRenderer(component, stateManager, effectiveModifier)

        is CheckboxComponent -> HeimCheckboxRenderer(component, stateManager, effectiveModifier)

        is RadioGroupComponent -> HeimRadioGroupRenderer(component, stateManager, effectiveModifier)

        is SelectComponent -> HeimSelectRenderer(component, stateManager, effectiveModifier)

        is DatePickerComponent -> HeimDatePickerRenderer(component, stateManager, effectiveModifier)

        is SwitchComponent -> HeimSwitchRenderer(component, stateManager, onAction, effectiveModifier)

        is IconComponent -> HeimIconRenderer(component, effectiveModifier)

        is SpacerComponent -> HeimSpacerRenderer(component, effectiveModifier)

        is DividerComponent -> HeimDividerRenderer(component, effectiveModifier)

        is CustomComponent ->
            HeimCustomRenderer(
                component,
                stateManager,
                onAction,
                customRenderer,
                effectiveModifier,
            )

        // Graceful degradation: explicit placeholder instead of a
        // silently dropped subtree (no `else` branch).
        is UnknownComponent -> HeimUnknownRenderer(component, effectiveModifier)
    }
}
