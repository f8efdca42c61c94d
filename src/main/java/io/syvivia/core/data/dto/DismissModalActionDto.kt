/*
 * Defines an action with no fields, named "dismiss_modal"; it is separate from "dismiss".
 */
package io.syvivia.core.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("dismiss_modal")
data object DismissModalActionDto : HeimActionDto
