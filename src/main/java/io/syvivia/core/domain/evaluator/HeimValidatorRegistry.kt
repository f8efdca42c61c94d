/*
 * Checks a form value against an ordered list of rules using one check function per
 * ValidationType; default supplies the four built-in checks.
 */
package io.syvivia.core.domain.evaluator

import io.syvivia.core.domain.model.component.ValidationRule
import io.syvivia.core.domain.model.component.ValidationType

/**
 * A rule whose type has no entry in checks passes, since the lookup yields null, not false.
 */
class HeimValidatorRegistry(private val checks: Map<ValidationType, (value: String, ruleValue: String?) -> Boolean>) {

    /** The error message of the first rule that [value] fails, or null when it passes them all. */
    fun validate(value: String, rules: List<ValidationRule>): String? =
        rules.firstOrNull { checks[it.type]?.invoke(value, it.value) == false }?.errorMessage

    companion object {
        /**
         * Unparsable bounds mean no limit, so MIN_LENGTH "abc" becomes 0. PATTERN must match the
         * whole value, and an invalid pattern throws PatternSyntaxException.
         */
        val default = HeimValidatorRegistry(
            mapOf(
                ValidationType.REQUIRED to { value, _ -> value.isNotBlank() },
                ValidationType.MIN_LENGTH to { value, min -> value.length >= (min?.toIntOrNull() ?: 0) },
                ValidationType.MAX_LENGTH to { value, max -> value.length <= (max?.toIntOrNull() ?: Int.MAX_VALUE) },
                ValidationType.PATTERN to { value, pattern -> pattern == null || Regex(pattern).matches(value) },
            ),
        )
    }
}
