/*
 * Defines an action with no fields, named "dismiss"; each decode returns the same object.
 */
package io.syvivia.core.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("dismiss")
data object DismissActionDto : HeimActionDto
