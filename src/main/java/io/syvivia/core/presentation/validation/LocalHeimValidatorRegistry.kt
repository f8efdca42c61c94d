/*
 * Supplies the validator registry to composables through a static composition local, falling back
 * to HeimValidatorRegistry.default when no provider above sets one.
 */
package io.syvivia.core.presentation.validation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import io.syvivia.core.domain.evaluator.HeimValidatorRegistry

/**
 * Composition-local wrapper around [io.syvivia.core.domain.evaluator.HeimValidatorRegistry].
 */
val LocalHeimValidatorRegistry: ProvidableCompositionLocal<HeimValidatorRegistry> = staticCompositionLocalOf {
    HeimValidatorRegistry.default
}
