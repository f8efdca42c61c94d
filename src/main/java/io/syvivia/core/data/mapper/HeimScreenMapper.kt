package io.syvivia.core.data.mapper

import io.syvivia.core.data.dto.*
import io.syvivia.core.domain.model.HeimScreenResponse
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.*

/** Maps the screen to the domain tree, recording each unknown component and action type in [report]. */
fun HeimScreenResponseDto.toDomain(report: HeimMappingReport = HeimMappingReport()): HeimScreenResponse =
    HeimScreenResponse(root.toDomain(report), applySafeInsets)

/**
 * The when over the sealed DTO type must be exhaustive, so adding a DTO subclass without a branch
 * here stops compilation.
 */
private fun HeimComponentDto.toDomain(report: HeimMappingReport): HeimComponent {
    // Built once per node and handed to whichever domain class is chosen; it is null when the
    // payload has no a11y object.
    val a11y = a11y?.let { HeimAccessibility(it.contentDescription) }
    // These local helpers capture report, so every nested mapping writes to the same report
    // instance.
    fun List<HeimComponentDto>.components() = map { it.toDomain(report) }
    fun List<HeimActionDto>.actions() = map { it.toDomain(report) }
    // Load-more actions go through the same action mapping, so unknown actions inside pagination
    // are reported too.
    fun HeimPaginationDto.toDomain() = HeimPagination(hasMore, nextCursor, loadThreshold, onLoadMoreActions.actions())
    // Every branch passes the five shared fields first, in the order id, visibleIf, a11y, weight,
    // frame, which is the order of the domain constructors.
    return when (this) {
        is ContainerComponentDto -> ContainerComponent(
            id, visibleIf, a11y, weight, frame,
            HeimDirection.valueOf(direction.name), children.components(), arrangement, spacing, alignment, padding.toDomain(),
        )
        is BoxComponentDto -> BoxComponent(id, visibleIf, a11y, weight, frame, children.components(), alignment)
        is LazyColumnComponentDto -> LazyColumnComponent(
            id, visibleIf, a11y, weight, frame,
            items.components(), pagination?.toDomain(), padding.toDomain(), arrangement, spacing, alignment,
        )
        is LazyRowComponentDto -> LazyRowComponent(
            id, visibleIf, a11y, weight, frame,
            items.components(), pagination?.toDomain(), padding.toDomain(), arrangement, spacing, alignment,
        )
        is TextComponentDto -> TextComponent(id, visibleIf, a11y, weight, frame, text, color, style, textAlign, maxLines)
        is ImageComponentDto ->
            ImageComponent(id, visibleIf, a11y, weight, frame, url, blurHash, cornerRadius, height, aspectRatio, contentScale)
        is CardComponentDto -> CardComponent(
            id, visibleIf, a11y, weight, frame,
            child.toDomain(report), actions.actions(), backgroundColor, borderColor, cornerRadius, elevation, padding.toDomain(),
        )
        is BadgeComponentDto -> BadgeComponent(id, visibleIf, a11y, weight, frame, text, backgroundColor, textColor)
        is ButtonComponentDto -> ButtonComponent(id, visibleIf, a11y, weight, frame, text, actions.actions())
        is TextFieldComponentDto -> TextFieldComponent(
            id, visibleIf, a11y, weight, frame,
            stateKey, label, placeholder, initialValue, validationRules.map { it.toDomain() },
        )
        is RichTextComponentDto ->
            RichTextComponent(id, visibleIf, a11y, weight, frame, spans.map { RichTextSpan(it.text, it.bold, it.italic, it.color) })
        is ChipComponentDto -> ChipComponent(id, visibleIf, a11y, weight, frame, stateKey, label)
        is CheckboxComponentDto -> CheckboxComponent(id, visibleIf, a11y, weight, frame, stateKey, label, checked)
        is RadioGroupComponentDto -> RadioGroupComponent(
            id, visibleIf, a11y, weight, frame,
            stateKey, label, options.map { it.toDomain() }, initialValue, validationRules.map { it.toDomain() },
            onSelectActions.actions(),
        )
        is SelectComponentDto ->
            SelectComponent(id, visibleIf, a11y, weight, frame, stateKey, label, options.map { it.toDomain() }, initialValue)
        is DatePickerComponentDto -> DatePickerComponent(id, visibleIf, a11y, weight, frame, stateKey, label, initialValue)
        is SwitchComponentDto ->
            SwitchComponent(id, visibleIf, a11y, weight, frame, stateKey, label, checked, onToggleActions.actions())
        is IconComponentDto -> IconComponent(id, visibleIf, a11y, weight, frame, name, tint, size)
        is SpacerComponentDto -> SpacerComponent(id, visibleIf, a11y, weight, frame)
        is DividerComponentDto -> DividerComponent(id, visibleIf, a11y, weight, frame, color, thickness)
        is CustomComponentDto -> CustomComponent(id, visibleIf, a11y, weight, frame, name, data)
        is UnknownComponentDto -> {
            // The message embeds the type read, for example "Unknown component type: carousel", or
            // "null" when no type was kept.
            report.record("Unknown component type: $originalType")
            // The unknown node still keeps its id and the other shared fields next to the type
            // name.
            UnknownComponent(id, visibleIf, a11y, weight, frame, originalType)
        }
    }
}

/**
 * Also exhaustive over the sealed action DTOs; the two dismiss DTOs are objects, so they are
 * matched by equality instead of an is-check.
 */
private fun HeimActionDto.toDomain(report: HeimMappingReport): HeimAction = when (this) {
    DismissActionDto -> HeimAction.Dismiss
    DismissModalActionDto -> HeimAction.DismissModal
    is UnknownActionDto -> {
        // Reported like an unknown component, with the prefix "Unknown action type:".
        report.record("Unknown action type: $originalType")
        HeimAction.Unknown(originalType)
    }
}

private fun HeimPaddingDto.toDomain() = HeimPadding(start, top, end, bottom)

/**
 * label was already defaulted to value during decoding, so it is copied as is.
 */
private fun HeimOptionDto.toDomain() = HeimOption(value, label)

/**
 * The type is mapped by constant name, so ValidationTypeDto and ValidationType must share names,
 * or valueOf throws IllegalArgumentException.
 */
private fun ValidationRuleDto.toDomain() = ValidationRule(ValidationType.valueOf(type.name), value, errorMessage)
