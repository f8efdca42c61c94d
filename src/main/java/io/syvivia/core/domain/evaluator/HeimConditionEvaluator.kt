/*
 * Parses and evaluates visible_if expressions against a flat map of string values. tokenize splits
 * the text with one regex, and referencedKeys lists the identifiers it contains. evaluate runs a
 * recursive-descent Parser in which || binds loosest, then &&, then a single comparison, then
 * unary ! and parentheses.
 */
package io.syvivia.core.domain.evaluator

/**
 * Evaluates `visible_if` expressions. A key is true when its value is neither empty nor "false"
 * (a missing key reads as ""). `== != < <= > >=` compare as numbers when both sides are, else as
 * text, where an order is false. Then `!`, `&&`, `||`; a malformed expression is false.
 */
object HeimConditionEvaluator {
    /**
     * Two-character operators come before single ones, so "<=" is not split, and identifiers may
     * contain dots, as in "user.age".
     */
    private val token = Regex("""'[^']*'|-?\d+(?:\.\d+)?|[A-Za-z_][\w.]*|==|!=|<=|>=|&&|\|\||[<>!()]""")
    private val comparisons = setOf("==", "!=", "<", "<=", ">", ">=")

    /**
     * For "a.b == 'x' && !c" this gives {a.b, c}; text that fails to tokenize gives an empty set.
     */
    fun referencedKeys(expr: String): Set<String> = tokenize(expr)?.filter(::isKey)?.toSet() ?: emptySet()

    fun evaluate(expr: String, values: Map<String, String>): Boolean {
        // A character the regex can't match, as in "a # b", makes the expression false outright.
        val tokens = tokenize(expr) ?: return false
        // Any parser error, such as indexing past the end on an empty expression or an unexpected
        // token, becomes "false".
        return runCatching {
            // The pos check rejects leftover tokens, so "a b" is false even when a alone is true.
            Parser(tokens, values).run { or().also { check(pos == tokens.size) } }
        }.getOrDefault("false").isTrue()
    }

    private fun tokenize(expr: String): List<String>? {
        val tokens = mutableListOf<String>()
        var pos = 0
        while (pos < expr.length) {
            if (expr[pos].isWhitespace()) {
                pos++
                continue
            }
            val match = token.matchAt(expr, pos) ?: return null
            tokens += match.value
            pos = match.range.last + 1
        }
        return tokens
    }

    private fun isKey(token: String) = (token[0].isLetter() || token[0] == '_') && token != "true" && token != "false"

    /**
     * Only "" and "false" are false; "0" counts as true.
     */
    private fun String.isTrue() = isNotEmpty() && this != "false"

    /** Every value is a string; booleans are "true" and "false". */
    private class Parser(private val tokens: List<String>, private val values: Map<String, String>) {
        var pos = 0

        private fun accept(expected: String) = (tokens.getOrNull(pos) == expected).also { if (it) pos++ }

        fun or(): String = chain("||", ::and) { left, right -> left || right }

        private fun and(): String = chain("&&", ::comparison) { left, right -> left && right }

        /**
         * Left-associative; both sides are always evaluated. A lone operand keeps its raw string,
         * so "name" with value "Ann" ends as "Ann", which is true.
         */
        private fun chain(op: String, operand: () -> String, combine: (Boolean, Boolean) -> Boolean): String {
            var value = operand()
            while (accept(op)) {
                val right = operand()
                value = combine(value.isTrue(), right.isTrue()).toString()
            }
            return value
        }

        /**
         * Only one comparison is allowed, so in "a < b < c" the second "<" is left over and the
         * pos check fails.
         */
        private fun comparison(): String {
            val left = operand()
            val op = tokens.getOrNull(pos)?.takeIf { it in comparisons } ?: return left
            pos++
            return compare(left, op, operand()).toString()
        }

        /**
         * "!" applies to a single operand, so "!a == b" means (!a) == b.
         */
        private fun operand(): String {
            val token = tokens[pos++]
            return when {
                token == "!" -> (!operand().isTrue()).toString()
                token == "(" -> or().also { check(accept(")")) }
                token.startsWith("'") -> token.substring(1, token.length - 1)
                // A key absent from values reads as "", which is false.
                isKey(token) -> values[token] ?: ""
                token[0].isLetterOrDigit() || token[0] == '-' -> token
                else -> error("Unexpected token $token")
            }
        }

        private fun compare(left: String, op: String, right: String): Boolean {
            val l = left.toDoubleOrNull()
            val r = right.toDoubleOrNull()
            val order = when {
                // Numeric when both sides parse: "10" > "9" is true and "1.0" == "1" is true.
                l != null && r != null -> l.compareTo(r)
                // Only equality falls back to text, so 'abc' < 'b' is false.
                op == "==" || op == "!=" -> left.compareTo(right)
                else -> return false
            }
            return when (op) {
                "==" -> order == 0
                "!=" -> order != 0
                "<" -> order < 0
                "<=" -> order <= 0
                ">" -> order > 0
                else -> order >= 0
            }
        }
    }
}
