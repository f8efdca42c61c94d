package io.syvivia.core.domain.model.component

import io.syvivia.core.domain.model.action.HeimAction

data class HeimSize(val width: Int?, val height: Int?) {
    companion object {
        val None = HeimSize(null, null)
    }
}

data class HeimPadding(val start: Int, val top: Int, val end: Int, val bottom: Int) {
    fun isEmpty(): Boolean = start == 0 && top == 0 && end == 0 && bottom == 0
}

data class HeimAccessibility(val contentDescription: String?)

data class HeimOption(val value: String, val label: String)

enum class ValidationType { REQUIRED, MIN_LENGTH, MAX_LENGTH, PATTERN }

data class ValidationRule(val type: ValidationType, val value: String?, val errorMessage: String)

data class HeimPagination(
    val hasMore: Boolean,
    val nextCursor: String?,
    val loadThreshold: Int,
    val onLoadMoreActions: List<HeimAction>,
)
