/*
 * Builds a lazily created name-to-resource map for each resource kind and exposes each one as an
 * extension property on Res. Only the drawable map gets entries, through the drawable collector,
 * which adds compose_multiplatform; the string, string array, plural and font maps stay empty.
 */
@file:OptIn(InternalResourceApi::class)

package io.syvivia.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The collector runs only on the first read of allDrawableResources. LinkedHashMap keeps entries
 * in the order the collector inserts them.
 */
private val drawableResourcesMap: Map<String, DrawableResource> by lazy {
    LinkedHashMap<String, DrawableResource>().apply {
        _collectCommonMainDrawable0Resources(this)
    }
}

private val stringResourcesMap: Map<String, StringResource> by lazy {
    LinkedHashMap<String, StringResource>().apply {
    }
}

private val stringArrayResourcesMap: Map<String, StringArrayResource> by lazy {
    LinkedHashMap<String, StringArrayResource>().apply {
    }
}

private val pluralStringResourcesMap: Map<String, PluralStringResource> by lazy {
    LinkedHashMap<String, PluralStringResource>().apply {
    }
}

private val fontResourcesMap: Map<String, FontResource> by lazy {
    LinkedHashMap<String, FontResource>().apply {
    }
}

/**
 * Each read returns the same cached map, typed as a read-only Map so callers cannot add entries
 * through it.
 */
public val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResourcesMap

public val Res.allStringResources: Map<String, StringResource>
    get() = stringResourcesMap

public val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResourcesMap

public val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResourcesMap

public val Res.allFontResources: Map<String, FontResource>
    get() = fontResourcesMap
