/*
 * Res is the root object whose nested objects act as receivers for the generated resource
 * extension properties, and whose two functions resolve paths under this module's resource
 * directory.
 */
package io.syvivia.shared.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

@OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
public object Res {
  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  /**
   * The path is appended directly after a prefix that already ends in a slash, so callers pass a
   * relative path such as drawable/compose-multiplatform.xml.
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/io.syvivia.shared.generated.resources/" + path)

  public fun getUri(path: String): String =
      getResourceUri("composeResources/io.syvivia.shared.generated.resources/" + path)
}
