/*
 * Holds the one Json configuration for screen payloads and the call that decodes one. Unknown
 * subtypes reach per-hierarchy default deserializers, which reuse the Unknown DTO's serializer and
 * then stamp the type read onto the result.
 */
package io.syvivia.core.data.serialization

import io.syvivia.core.data.dto.*
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

/**
 * The Json of screen payloads: "type" picks the subtype, unknown keys are ignored, and an unknown
 * component or action type decodes to its Unknown DTO, which keeps the type read.
 */
object HeimJson {
    val json: Json = Json {
        classDiscriminator = "type"
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            polymorphic(HeimComponentDto::class) {
                // The lambda receives the unrecognised type, such as "carousel". Its own fields
                // are skipped because ignoreUnknownKeys is on, and only the shared fields plus
                // originalType survive.
                defaultDeserializer { type -> keepingType(UnknownComponentDto.serializer()) { copy(originalType = type) } }
            }
            polymorphic(HeimActionDto::class) {
                defaultDeserializer { type -> keepingType(UnknownActionDto.serializer()) { copy(originalType = type) } }
            }
        }
    }

    /**
     * Throws kotlinx.serialization's SerializationException on malformed JSON or on a missing
     * required field such as a card's child.
     */
    fun decodeScreen(raw: String): HeimScreenResponseDto = json.decodeFromString(raw)

    /**
     * The wrapped serializer's descriptor is passed through, so the decoder reads the same shape;
     * withType then runs on the decoded value.
     */
    private fun <T> keepingType(serializer: KSerializer<T>, withType: T.() -> T) = object : DeserializationStrategy<T> {
        override val descriptor = serializer.descriptor

        override fun deserialize(decoder: Decoder): T = serializer.deserialize(decoder).withType()
    }
}
