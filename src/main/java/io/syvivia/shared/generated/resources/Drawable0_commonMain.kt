/*
 * Declares the compose_multiplatform drawable as a lazily built extension on Res.drawable, plus a
 * collector that registers it by short name for the shared drawable map.
 */
@file:OptIn(InternalResourceApi::class)

package io.syvivia.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Each item path is this prefix plus a path relative to the resource directory.
 */
private const val MD: String = "composeResources/io.syvivia.shared.generated.resources/"

@ResourceContentHash(379089144)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource(
  "drawable:compose_multiplatform",
  setOf(
    ResourceItem(
      setOf(),
      "${MD}drawable/compose-multiplatform.xml", -1, -1),
    )
)
}

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // The map key drops the "drawable:" prefix that the resource id carries.
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
