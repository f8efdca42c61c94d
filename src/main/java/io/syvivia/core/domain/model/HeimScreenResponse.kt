/*
 * Domain form of a screen: its root component and the safe-insets flag.
 */
package io.syvivia.core.domain.model

import io.syvivia.core.domain.model.component.HeimComponent

data class HeimScreenResponse(
    val root: HeimComponent,
    val applySafeInsets: Boolean,
)
