package io.syvivia.core.data

import io.syvivia.core.data.datasource.local.CachedScreenEntry
import io.syvivia.core.data.mapper.*
import io.syvivia.core.data.repository.MockHeimScreenRepository
import io.syvivia.core.data.serialization.HeimJson
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.*
import io.syvivia.core.domain.repository.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class HeimDataTest {
    private val json = """{"apply_safe_insets": false, "root": {"type": "container", "direction": "HORIZONTAL", "extra": 1,
        "children": [{"type": "text", "text": "Hi", "visible_if": "a", "frame": {"width": 10}, "padding": {"top": 4}},
        {"type": "card", "child": {"type": "select", "state_key": "k", "options": [{"value": "x", "label": "X"}]},
         "actions": [{"type": "dismiss"}, {"type": "navigate"}]}, {"type": "carousel"}]}}"""
    private val repository = MockHeimScreenRepository({ id -> mapOf("home" to json, "bad" to "{")[id] })

    @Test
    fun screenDecodesToTheDomainTree() = runBlocking {
        val screen = (repository.getScreen("home").first() as HeimScreenResult.Success).screen
        val root = screen.root as ContainerComponent
        assertEquals(listOf(false, HeimDirection.HORIZONTAL), listOf(screen.applySafeInsets, root.direction))
        val text = root.children[0] as TextComponent
        assertEquals(listOf("Hi", "a", HeimSize(10, null)), listOf(text.text, text.visibleIf, text.frame))
        val card = root.children[1] as CardComponent
        assertEquals(listOf(HeimOption("x", "X")), (card.child as SelectComponent).options)
        assertEquals(listOf(HeimAction.Dismiss, HeimAction.Unknown("navigate")), card.actions)
    }

    @Test
    fun unknownIdAndBadJsonGiveErrors() = runBlocking {
        assertEquals(HeimScreenResult.Error("Mock screen not found: nope"), repository.getScreen("nope").first())
        val bad = repository.getScreen("bad").first() as HeimScreenResult.Error
        assertEquals(true, bad.message.startsWith("Failed to parse mock JSON"))
    }

    @Test
    fun submitFormSucceeds() = runBlocking {
        assertEquals(HeimSubmitResult.Success(null, "Mock submission to /book successful"), repository.submitForm("/book"))
    }

    @Test
    fun unknownTypesMapToUnknownAndAreReported() {
        val report = HeimMappingReport()
        val root = HeimJson.decodeScreen(json).toDomain(report).root as ContainerComponent
        assertEquals("carousel", (root.children[2] as UnknownComponent).originalType)
        assertEquals(listOf("Unknown action type: navigate", "Unknown component type: carousel"), report.violations)
    }

    @Test
    fun cachedEntryRoundTrips() {
        val entry = CachedScreenEntry(HeimJson.decodeScreen(json), etag = "e1", cachedAtMillis = 5, rawJson = json)
        val restored = HeimJson.json.decodeFromString<CachedScreenEntry>(HeimJson.json.encodeToString(entry))
        assertEquals(entry, restored)
        assertEquals(json, restored.rawBytes!!.decodeToString())
    }
}
