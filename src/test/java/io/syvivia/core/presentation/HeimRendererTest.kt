/*
 * Parses JSON screens through MockHeimScreenRepository and renders them with HeimScreenRenderer
 * under a Compose test rule. Tests find nodes by text, test tag or toggleable semantics and
 * interact with them. They then assert on the shared HeimStateManager form state and on the list
 * of dispatched actions. Separate tests cover color token resolution, image loading over a
 * loopback HTTP server with a blur-hash placeholder, and generated resource access.
 */
package io.syvivia.core.presentation

import androidx.compose.material3.*
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createComposeRule
import com.sun.net.httpserver.HttpServer
import io.syvivia.core.data.repository.MockHeimScreenRepository
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.repository.HeimScreenResult
import io.syvivia.core.presentation.designsystem.*
import io.syvivia.core.presentation.state.HeimStateManager
import io.syvivia.shared.generated.resources.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import java.awt.image.BufferedImage
import java.io.*
import java.net.*
import java.util.concurrent.CountDownLatch
import javax.imageio.ImageIO

class HeimRendererTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit makes a new instance for each test, so the form state and the action list start empty
     * every time.
     */
    private val state = HeimStateManager()
    private val actions = mutableListOf<HeimAction>()

    /**
     * The mock returns the given JSON for any id. The cast fails the test if parsing produced
     * anything other than Success.
     */
    private fun screen(json: String) =
        (runBlocking { MockHeimScreenRepository({ json }).getScreen("test").first() } as HeimScreenResult.Success).screen

    private fun show(json: String) {
        val response = screen(json)
        rule.setContent {
            // The custom renderer draws "drawn <name>", so tests can detect custom nodes by text
            // alone.
            MaterialTheme { HeimScreenRenderer(response, state, { actions += it }, customRenderer = { Text("drawn ${it.name}") }) }
        }
    }

    /**
     * Substring matching lets a label match even when the node shows extra text.
     */
    private fun click(vararg texts: String) = texts.forEach { rule.onNodeWithText(it, substring = true).performClick() }

    /**
     * The component's id becomes its test tag, and the click goes to the toggleable control inside
     * that tagged subtree.
     */
    private fun toggle(tag: String) = rule.onNode(isToggleable() and hasAnyAncestor(hasTestTag(tag))).performClick()

    @Test
    fun sampleScreenRenders() {
        // The path is resolved against the test's working directory.
        show(File("example/sample.json").readText())
        // "unsupported: carousel" shows that an unknown component type renders placeholder text
        // instead of failing the whole screen.
        listOf("Book a cabin", "then send it", "New", "Read the terms", "drawn rating", "unsupported: carousel", "Firewood")
            .forEach { rule.onNodeWithText(it, substring = true).assertExists() }
        rule.onNodeWithContentDescription("Cabin photo").assertExists()
    }

    @Test
    fun inputsWriteTheFormState() {
        show(
            """{"root": {"type": "container", "children": [{"type": "text_field", "id": "name", "state_key": "name"},
            {"type": "checkbox", "id": "pets", "state_key": "pets"}, {"type": "switch", "id": "news", "state_key": "news", "checked": true},
            {"type": "chip", "state_key": "sauna", "label": "Sauna"},
            {"type": "radio_group", "state_key": "room", "initial_value": "a", "options": [{"value": "a"}, {"value": "b"}]},
            {"type": "select", "state_key": "nights", "options": [{"value": "1"}, {"value": "2", "label": "Two"}]},
            {"type": "date_picker", "state_key": "day", "initial_value": "2026-01-10"}]}}""",
        )
        val values = listOf("name", "pets", "news", "sauna", "room", "nights", "day")
        // Every state_key has a value before any input. The text field and the select with no
        // initial value start at "", the checkbox and chip start at "false", and the switch takes
        // its checked flag. The radio group and date picker take initial_value.
        assertEquals(values.zip(listOf("", "false", "true", "false", "a", "", "2026-01-10")).toMap(), state.formState.value)
        rule.onNodeWithTag("name").performTextInput("Ann")
        toggle("pets")
        toggle("news")
        // The clicks pick the chip and radio option "b". They then open the select by its "Select"
        // placeholder and choose the label "Two". Finally they open the date picker by its shown
        // value, pick a day in the dialog and confirm with OK.
        click("Sauna", "b", "Select", "Two", "2026-01-10", "January 20, 2026", "OK")
        // The select stores the option's value "2", not its label "Two".
        assertEquals(values.zip(listOf("Ann", "true", "false", "true", "b", "2", "2026-01-20")).toMap(), state.formState.value)
    }

    @Test
    fun visibilityAndValidationFollowTheState() {
        show(
            """{"root": {"type": "container", "children": [{"type": "checkbox", "id": "pets", "state_key": "pets"},
            {"type": "text_field", "id": "note", "state_key": "note", "visible_if": "pets && !busy", "validation_rules": [
            {"type": "REQUIRED", "error_message": "Say more"}, {"type": "MIN_LENGTH", "value": "3", "error_message": "Too short"}]}]}}""",
        )
        // pets starts as "false", so "pets && !busy" is false, even though the missing busy makes
        // "!busy" true.
        rule.onNodeWithTag("note").assertDoesNotExist()
        toggle("pets")
        // An empty field that hasn't been edited yet shows no REQUIRED error.
        rule.onNodeWithText("Say more").assertDoesNotExist()
        rule.onNodeWithTag("note").performTextInput("ab")
        // After "ab" only the first failing rule's message is shown.
        rule.onNodeWithText("Too short").assertExists()
        toggle("pets")
        rule.onNodeWithTag("note").assertDoesNotExist()
        // Hiding the field also removes its "note" key from the form state, so only pets remains.
        assertEquals(mapOf("pets" to "false"), state.formState.value)
    }

    @Test
    fun actionsAndCustomRendererReachAnyDepth() {
        show(
            """{"root": {"type": "container", "children": [
            {"type": "card", "actions": [{"type": "dismiss"}], "child": {"type": "text", "text": "Card"}},
            {"type": "radio_group", "state_key": "r", "options": [{"value": "x"}], "on_select_actions": [{"type": "picked"}]},
            {"type": "switch", "id": "sw", "state_key": "s", "on_toggle_actions": [{"type": "toggled"}]},
            {"type": "button", "text": "Close", "actions": [{"type": "dismiss_modal"}]},
            {"type": "box", "children": [{"type": "custom", "name": "stars"}]}]}}""",
        )
        click("Card", "x")
        toggle("sw")
        click("Close")
        rule.onNodeWithText("drawn stars").assertExists()
        // Action types with no model of their own arrive as HeimAction.Unknown carrying their
        // type. The list order follows the order of the interactions, and the custom node inside
        // the box still renders.
        assertEquals(listOf(HeimAction.Dismiss, HeimAction.Unknown("picked"), HeimAction.Unknown("toggled"), HeimAction.DismissModal), actions)
    }

    @Test
    fun lazyListLoadsMoreOncePerCursor() {
        // The cursor is read inside setContent, so changing it recomposes the list with new
        // pagination.
        val cursor = mutableStateOf("p2")
        rule.setContent {
            val json = """{"root": {"type": "lazy_row", "items": [{"type": "text", "id": "a", "text": "A"}], "pagination":
                {"has_more": true, "next_cursor": "${cursor.value}", "on_load_more_actions": [{"type": "more"}]}}}"""
            HeimScreenRenderer(screen(json), state, { actions += it })
        }
        rule.waitForIdle()
        // With has_more true, load-more fires once after the first composition and does not repeat
        // for the same cursor.
        assertEquals(1, actions.size)
        cursor.value = "p3"
        rule.waitForIdle()
        // A new cursor allows exactly one more load-more.
        assertEquals(List(2) { HeimAction.Unknown("more") }, actions)
    }

    @Test
    fun colorsResolveFromHexRoleAndBrandToken() {
        val brand = HeimBrandTokens(colors = mapOf("accent" to Color.Green))
        val resolved = listOf("#FF0000", "#00FF0000", "primary", "accent", "nope", "#zz").map {
            HeimTokenResolver.resolveColor(it, lightColorScheme(primary = Color.Blue), Color.Black, brand)
        }
        // Eight-digit hex is read as ARGB, so a leading 00 gives fully transparent red. Unknown
        // names and invalid hex fall back to the default color.
        assertEquals(listOf(Color.Red, Color.Red.copy(alpha = 0f), Color.Blue, Color.Green, Color.Black, Color.Black), resolved)
    }

    @Test
    fun imageLoadsFromLoopbackServerOverItsBlurHash() {
        // A freshly allocated BufferedImage is zero-filled, so the served PNG is solid black.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val served = CountDownLatch(1)
        // Port 0 asks the OS for a free port, bound to loopback only.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/black.png") {
            // The handler blocks until the latch opens, which keeps the image pending while the
            // placeholder is checked.
            served.await()
            it.sendResponseHeaders(200, png.size.toLong())
            it.responseBody.use { body -> body.write(png) }
        }
        server.start()
        try {
            show("""{"root": {"type": "image", "id": "img", "url": "http://localhost:${server.address.port}/black.png",
                "frame": {"width": 20, "height": 20}, "content_scale": "fill_bounds", "blur_hash": "LEHV6nWB2yk8pyo0adR*.7kCMdnj"}}""")
            // Samples the center pixel of the 20x20 image node.
            fun center() = rule.onNodeWithTag("img").captureToImage().toAwtImage().getRGB(10, 10)
            // While the download is still held back, the center is already fully opaque, so the
            // blur-hash placeholder is being painted.
            assertEquals(0xFF, center() ushr 24)
            served.countDown()
            // Once the response is released, the center turns opaque black from the decoded PNG.
            rule.waitUntil(10_000) { center() == 0xFF000000.toInt() }
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0)
        }
    }

    @Test
    fun resourcesServeTheDrawable() {
        val path = "drawable/compose-multiplatform.xml"
        // The bytes must form a vector drawable XML.
        assertEquals(true, runBlocking { Res.readBytes(path) }.decodeToString().contains("<vector"))
        assertEquals(true, Res.getUri(path).endsWith(path))
        // The resource key drops the extension and turns the hyphen into an underscore.
        assertEquals(setOf("compose_multiplatform"), Res.allDrawableResources.keys)
    }
}
