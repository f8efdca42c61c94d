/*
 * Renders server-described vertical and horizontal lazy lists, each with a remembered
 * LazyListState that drives both the list and an optional pagination trigger. When the component's
 * pagination reports more data, a derived flag watches the visible layout. Once the last visible
 * item falls within the load threshold of the end, a launched effect sends the pagination's
 * load-more actions through onAction. Items are keyed by id, and each is drawn by a per-item
 * composable that gets the full item list, the state manager and onAction. The two renderers
 * differ only in axis, arrangement and alignment.
 */
package io.syvivia.core.presentation.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.LazyColumnComponent
import io.syvivia.core.domain.model.component.LazyRowComponent
import io.syvivia.core.presentation.accessibility.heimAccessibility
import io.syvivia.core.presentation.designsystem.HeimTokenResolver
import io.syvivia.core.presentation.state.HeimStateManager

@Composable
fun HeimLazyColumnRenderer(
    component: LazyColumnComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val lazyListState = rememberLazyListState()
    component.pagination?.let { pagination ->
        if (pagination.hasMore) {
            // Keyed on nextCursor, so a new cursor resets this to null. For the same cursor it
            // survives recompositions and records that its actions were already sent.
            var lastRequestedCursor by remember(pagination.nextCursor) { mutableStateOf<String?>(null) }
            val shouldLoadMore by remember(pagination, lazyListState) {
                derivedStateOf {
                    // Before the first layout no items are visible, so nothing loads.
                    val lastVisibleIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                        ?: return@derivedStateOf false
                    val itemCount = lazyListState.layoutInfo.totalItemsCount
                    // Example: with 20 items and loadThreshold 3, this turns true once index 17 or
                    // later is visible. A threshold of 0 or less counts as 1, so only index 19
                    // triggers it.
                    itemCount > 0 && lastVisibleIndex >= itemCount - pagination.loadThreshold.coerceAtLeast(1)
                }
            }
            // Dispatch the load-more actions only once per cursor when the end of the list comes into view.
            LaunchedEffect(shouldLoadMore, pagination.nextCursor) {
                // The effect restarts when the flag or the cursor changes. The cursor check stops
                // a second dispatch when the flag flips false and back to true under the same
                // cursor.
                if (shouldLoadMore && lastRequestedCursor != pagination.nextCursor) {
                    lastRequestedCursor = pagination.nextCursor
                    pagination.onLoadMoreActions.forEach(onAction)
                }
            }
        }
    }
    // The caller's modifier is applied first, then full width and accessibility semantics tied to
    // the component id.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .heimAccessibility(component.a11y, componentId = component.id),
        state = lazyListState,
        contentPadding = component.padding.toPaddingValues(),
        verticalArrangement = heimVerticalArrangement(component.arrangement, component.spacing),
        horizontalAlignment = HeimTokenResolver.resolveHorizontalAlignment(component.alignment),
    ) {
        // Keying by id keeps each item's composition state attached to it as the list grows. Ids
        // must be unique, since Compose rejects duplicate keys.
        itemsIndexed(component.items, key = { _, item -> item.id }) { index, item ->
            HeimLazyColumnItem(component.items, stateManager, onAction, index, item)
        }
    }
}

@Composable
fun HeimLazyRowRenderer(
    component: LazyRowComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val lazyListState = rememberLazyListState()
    // Same one-request-per-cursor pagination as the column renderer, here driven by horizontal
    // scrolling.
    component.pagination?.let { pagination ->
        if (pagination.hasMore) {
            var lastRequestedCursor by remember(pagination.nextCursor) { mutableStateOf<String?>(null) }
            val shouldLoadMore by remember(pagination, lazyListState) {
                derivedStateOf {
                    val lastVisibleIndex = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                        ?: return@derivedStateOf false
                    val itemCount = lazyListState.layoutInfo.totalItemsCount
                    // Example: with 10 items and loadThreshold 2, seeing index 8 or 9 triggers
                    // loading.
                    itemCount > 0 && lastVisibleIndex >= itemCount - pagination.loadThreshold.coerceAtLeast(1)
                }
            }
            // Dispatch the load-more actions only once per cursor when the end of the list comes into view.
            LaunchedEffect(shouldLoadMore, pagination.nextCursor) {
                if (shouldLoadMore && lastRequestedCursor != pagination.nextCursor) {
                    lastRequestedCursor = pagination.nextCursor
                    pagination.onLoadMoreActions.forEach(onAction)
                }
            }
        }
    }
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .heimAccessibility(component.a11y, componentId = component.id),
        state = lazyListState,
        contentPadding = component.padding.toPaddingValues(),
        horizontalArrangement = heimHorizontalArrangement(component.arrangement, component.spacing),
        verticalAlignment = HeimTokenResolver.resolveVerticalAlignment(component.alignment),
    ) {
        // Same unique-id keying rule as the column items.
        itemsIndexed(component.items, key = { _, item -> item.id }) { index, item ->
            HeimLazyRowItem(component.items, stateManager, onAction, index, item)
        }
    }
}
