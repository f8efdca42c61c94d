package io.syvivia.core.presentation.action

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import io.syvivia.core.domain.model.action.HeimAction

fun interface HeimActionRunner {
    fun run(actions: List<HeimAction>)
}

val LocalHeimActionRunner: ProvidableCompositionLocal<HeimActionRunner> = staticCompositionLocalOf { HeimActionRunner {} }
