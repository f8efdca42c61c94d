package io.syvivia.core.data.datasource.local

import io.syvivia.core.data.dto.HeimScreenResponseDto
import kotlinx.serialization.Serializable

/**
 * The cache envelope. It wraps each cached screen with a freshness stamp, the
 * ETag, and an optional [signature]. It is `@Serializable` so the screen and its
 * freshness data can be stored and restored together.
 *
 * The screen is cached as a flat [HeimScreenResponseDto]. [cachedAtMillis] is
 * held as epoch-millis. [signature] is kept as an opaque string. [rawJson] holds
 * the raw JSON text of the screen and is null when it was not stored.
 */
@Serializable
public data class CachedScreenEntry(
    val screen: HeimScreenResponseDto,
    val etag: String? = null,
    val cachedAtMillis: Long = 0L,
    val signature: String? = null,
    val rawJson: String? = null,
    // 2 = the entry can carry the raw JSON in [rawJson].
    val schemaVersion: Int = 2,
) {
    /**
     * Encoded as UTF-8 anew on each read, so every call returns a fresh array; null when [rawJson]
     * is null. With no backing field, it is never serialized.
     */
    public val rawBytes: ByteArray? get() = rawJson?.encodeToByteArray()
}
