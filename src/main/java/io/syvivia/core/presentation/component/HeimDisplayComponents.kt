/*
 * Turns display components (text, image, card, badge, icon and rich text) into Compose UI. Each
 * renderer resolves the component's optional color and style tokens through heimColor and
 * HeimTokenResolver, falling back to Material theme colors. Each one also attaches
 * heimAccessibility with the component's a11y data and id. Image and icon drawing go to a loader
 * and a provider read from composition locals, so those must be supplied higher in the tree. Of
 * these renderers only the card holds a child, which it draws through HeimRenderer while passing
 * stateManager and onAction down.
 */
package io.syvivia.core.presentation.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import io.syvivia.core.domain.model.action.HeimAction
import io.syvivia.core.domain.model.component.BadgeComponent
import io.syvivia.core.domain.model.component.CardComponent
import io.syvivia.core.domain.model.component.IconComponent
import io.syvivia.core.domain.model.component.ImageComponent
import io.syvivia.core.domain.model.component.RichTextComponent
import io.syvivia.core.domain.model.component.TextComponent
import io.syvivia.core.presentation.HeimRenderer
import io.syvivia.core.presentation.accessibility.heimAccessibility
import io.syvivia.core.presentation.action.LocalHeimActionRunner
import io.syvivia.core.presentation.designsystem.HeimTokenResolver
import io.syvivia.core.presentation.designsystem.LocalHeimIconProvider
import io.syvivia.core.presentation.designsystem.heimColor
import io.syvivia.core.presentation.designsystem.heimTextStyle
import io.syvivia.core.presentation.imageloader.LocalHeimImageLoader
import io.syvivia.core.presentation.state.HeimStateManager

/**
 * Renderers for display components.
 */

@Composable
fun HeimTextRenderer(component: TextComponent, modifier: Modifier = Modifier) {
    val color = heimColor(component.color, MaterialTheme.colorScheme.onSurface)
    val textStyle = heimTextStyle(component.style)
    val textAlign = HeimTokenResolver.resolveTextAlign(component.textAlign)
    // Ellipsis applies only when a line cap is set, for example maxLines = 2 cuts the third line
    // with an ellipsis. With no cap, maxLines becomes Int.MAX_VALUE, so the text never truncates
    // and Clip has nothing to clip.
    val overflow = if (component.maxLines != null) TextOverflow.Ellipsis else TextOverflow.Clip
    Text(
        text = component.text,
        style = textStyle,
        color = color,
        textAlign = textAlign,
        maxLines = component.maxLines ?: Int.MAX_VALUE,
        overflow = overflow,
        modifier = modifier.heimAccessibility(component.a11y, componentId = component.id),
    )
}

/**
 * The content description comes only from a11y, so a component with no a11y data reaches the
 * loader with a null description. Height, aspect ratio, blur hash and corner radius are passed
 * through unchanged, and the loader decides how they combine.
 */
@Composable
fun HeimImageRenderer(component: ImageComponent, modifier: Modifier = Modifier) {
    val imageLoader = LocalHeimImageLoader.current
    val resolvedScale = HeimTokenResolver.resolveContentScale(component.contentScale)

    imageLoader.RenderImage(
        url = component.url,
        contentDescription = component.a11y?.contentDescription,
        blurHash = component.blurHash,
        cornerRadius = component.cornerRadius,
        forcedHeight = component.height,
        aspectRatio = component.aspectRatio,
        contentScale = resolvedScale,
        modifier = modifier.heimAccessibility(component.a11y, componentId = component.id),
    )
}

@Composable
fun HeimCardRenderer(
    component: CardComponent,
    stateManager: HeimStateManager,
    onAction: (HeimAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val bgColor = heimColor(component.backgroundColor, MaterialTheme.colorScheme.surface)
    val borderColor = heimColor(component.borderColor, Color.Transparent)
    val actionRunner = LocalHeimActionRunner.current

    // A card with an empty action list gets no clickable modifier, so it neither reacts to taps
    // nor shows click feedback.
    val clickModifier =
        if (component.actions.isNotEmpty()) {
            // Keying remember on both the runner and the component rebuilds the lambda when either
            // changes, so a recomposed card never runs a stale action list. Taps go through the
            // action runner, while onAction is only forwarded to the child.
            val onClick = remember(actionRunner, component) { { actionRunner.run(component.actions) } }
            Modifier.clickable(onClick = onClick)
        } else {
            Modifier
        }

    // fillMaxWidth comes first, so the card always spans its parent. The accessibility semantics
    // sit before the click handler in the chain. A border is drawn only when borderColor is set,
    // and then always 1dp wide. Corner radius and elevation are plain numbers read as dp.
    Card(
        modifier = modifier.fillMaxWidth().heimAccessibility(component.a11y, componentId = component.id).then(clickModifier),
        shape = RoundedCornerShape(component.cornerRadius.dp),
        colors = CardDefaults.cardColors(containerColor = bgColor),
        elevation = CardDefaults.cardElevation(defaultElevation = component.elevation.dp),
        border = if (component.borderColor != null) BorderStroke(1.dp, borderColor) else null,
    ) {
        // Padding sits inside the card, so the card's background also covers the padded area
        // around the child.
        Box(modifier = Modifier.heimPadding(component.padding)) {
            HeimRenderer(
                component = component.child,
                stateManager = stateManager,
                onAction = onAction,
            )
        }
    }
}

@Composable
fun HeimBadgeRenderer(component: BadgeComponent, modifier: Modifier = Modifier) {
    // The badge falls back to the primary container pair so its text keeps contrast against its
    // background when neither color is set.
    val bgColor = heimColor(component.backgroundColor, MaterialTheme.colorScheme.primaryContainer)
    val txtColor = heimColor(component.textColor, MaterialTheme.colorScheme.onPrimaryContainer)

    // The 16dp radius gives the badge a fixed pill shape no matter what the component holds.
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = bgColor,
        modifier = modifier.heimAccessibility(component.a11y, componentId = component.id),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = component.text,
                style = MaterialTheme.typography.labelSmall,
                color = txtColor,
            )
        }
    }
}

@Composable
fun HeimIconRenderer(component: IconComponent, modifier: Modifier = Modifier) {
    // With no tint given, the icon takes onSurface, the same default as plain text.
    val tint = heimColor(component.tint, MaterialTheme.colorScheme.onSurface)
    val iconProvider = LocalHeimIconProvider.current

    iconProvider.RenderIcon(
        name = component.name,
        tint = tint,
        size = component.size.dp,
        modifier = modifier.heimAccessibility(component.a11y, componentId = component.id),
    )
}

@Composable
fun HeimRichTextRenderer(component: RichTextComponent, modifier: Modifier = Modifier) {
    val text = buildAnnotatedString {
        // Spans are appended in list order, each with its own style, and an empty list yields
        // empty text. A false bold or italic flag leaves the weight or style null, so it inherits
        // rather than forcing normal. A missing color becomes Color.Unspecified, which defers to
        // the surrounding text color.
        component.spans.forEach { span ->
            val style = SpanStyle(
                color = heimColor(span.color, Color.Unspecified),
                fontWeight = if (span.bold) FontWeight.Bold else null,
                fontStyle = if (span.italic) FontStyle.Italic else null,
            )
            withStyle(style) { append(span.text) }
        }
    }
    // No style or color is passed here, so the composition's current text style supplies
    // everything the spans leave unset.
    Text(text, modifier.heimAccessibility(component.a11y, componentId = component.id))
}
