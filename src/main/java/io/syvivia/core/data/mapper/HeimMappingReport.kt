package io.syvivia.core.data.mapper

/**
 * Accumulates mapper diagnostics so that violations can be recorded instead of thrown.
 *
 * Bounded to [MAX_RECORDED_VIOLATIONS] entries.
 */
public class HeimMappingReport {

    private val entries: MutableList<String> = mutableListOf()

    /**
     * Exposes the backing list itself, so a reference taken earlier also shows entries recorded
     * afterwards.
     */
    public val violations: List<String> get() = entries

    /** Records a diagnostic line. Silently dropped once [MAX_RECORDED_VIOLATIONS] is reached. */
    public fun record(message: String) {
        if (entries.size < MAX_RECORDED_VIOLATIONS) entries.add(message)
    }

    private companion object {
        const val MAX_RECORDED_VIOLATIONS = 50
    }
}
