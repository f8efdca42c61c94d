package io.syvivia.core.presentation.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.syvivia.core.domain.model.component.HeimPadding

/**
 * Applies [padding] via [Modifier.padding], or returns this modifier unchanged when [padding] is empty.
 */
fun Modifier.heimPadding(padding: HeimPadding): Modifier =
    if (padding.isEmpty()) this else padding(padding.toPaddingValues())

/**
 * Start and end follow layout direction and swap in right-to-left layouts; each number becomes dp,
 * so start = 8 gives 8.dp.
 */
fun HeimPadding.toPaddingValues(): PaddingValues =
    PaddingValues(
        start = start.dp,
        top = top.dp,
        end = end.dp,
        bottom = bottom.dp,
    )
