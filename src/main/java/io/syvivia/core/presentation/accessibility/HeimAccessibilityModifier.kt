package io.syvivia.core.presentation.accessibility

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import io.syvivia.core.domain.model.component.HeimAccessibility

fun Modifier.heimAccessibility(a11y: HeimAccessibility?, componentId: String): Modifier =
    testTag(componentId).then(
        a11y?.contentDescription?.let { description -> Modifier.semantics { contentDescription = description } } ?: Modifier,
    )
