/*
 * Checks HeimConditionEvaluator against a table of expressions evaluated over one fixed map of
 * values, and checks which keys it reports as referenced. It also checks that
 * HeimValidatorRegistry.default returns the message of the first rule an input breaks, or null
 * when every rule passes.
 */
package io.syvivia.core.domain.evaluator

import io.syvivia.core.domain.model.component.ValidationRule
import io.syvivia.core.domain.model.component.ValidationType
import org.junit.Assert.assertEquals
import org.junit.Test

class HeimEvaluatorTest {
    @Test
    fun conditionGrammar() {
        val values = mapOf("age" to "18", "name" to "Ann", "pets" to "false", "opt" to "yes", "empty" to "")
        // From these expectations, a bare key is true only when its value is present, non-empty
        // and not "false". A missing key compares as an empty string, and "age == 18.0" shows that
        // numeric text is compared as numbers. Ordering a number against a word is false, and
        // "name < 'Bob'" is false. The result of "pets && (opt || opt)" shows that && binds
        // tighter than ||. Malformed input gives false instead of throwing.
        val cases = mapOf(
            "opt" to true, "pets" to false, "empty" to false, "missing" to false, "missing == ''" to true,
            "age >= 18" to true, "age < 9" to false, "age == 18.0" to true, "age > 'x'" to false,
            "name == 'Ann'" to true, "name != 'Ann'" to false, "name < 'Bob'" to false, "pets == false" to true,
            "!pets" to true, "pets || opt" to true, "pets && opt || opt" to true, "pets && (opt || opt)" to false,
            "!(age > 20) && name == 'Ann'" to true, "age >=" to false, "(opt" to false, "opt opt" to false, "a ~ b" to false,
        )
        // Passing the expression as the assertion message makes a failure name the case that
        // broke.
        cases.forEach { (expr, expected) -> assertEquals(expr, expected, HeimConditionEvaluator.evaluate(expr, values)) }
        // Only identifiers are collected: quoted literals and the keyword true are not keys.
        assertEquals(setOf("age", "name", "pets"), HeimConditionEvaluator.referencedKeys("age > 1 && (name == 'x' || !pets) == true"))
        assertEquals(emptySet<String>(), HeimConditionEvaluator.referencedKeys("a ~ b"))
    }

    @Test
    fun validatorGivesTheFirstFailingMessage() {
        val rules = listOf(
            ValidationRule(ValidationType.REQUIRED, null, "required"),
            ValidationRule(ValidationType.MIN_LENGTH, "3", "short"),
            ValidationRule(ValidationType.MAX_LENGTH, "5", "long"),
            ValidationRule(ValidationType.PATTERN, "[a-z]+", "letters"),
        )
        // Each input is built to fail exactly one rule, checked in list order. A single space
        // fails REQUIRED, so blank input counts as empty. "ab1" passes both length checks and
        // fails only PATTERN, and "abc" passes everything, which gives null.
        val results = listOf(" ", "ab", "abcdef", "ab1", "abc").map { HeimValidatorRegistry.default.validate(it, rules) }
        assertEquals(listOf("required", "short", "long", "letters", null), results)
    }
}
