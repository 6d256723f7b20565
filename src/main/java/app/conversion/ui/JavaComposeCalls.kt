@file:JvmName("JavaComposeCalls")

package app.conversion.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Material calls for the Java lambdas of this package: Java cannot name a Compose function whose
 * parameters include a value class (Color, TextUnit, Dp), so these take the defaults for them.
 */

@Composable
fun IconWithDescription(imageVector: ImageVector, contentDescription: String?) {
    Icon(imageVector, contentDescription)
}

@Composable
fun PlainText(text: String) {
    Text(text)
}

/** Pads [modifier] by [horizontal] and [vertical] dp. */
fun paddingDp(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

/** Spaces a column's children [space] dp apart. */
fun spacedByDp(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** The theme's onPrimary colour as the raw value Java holds a Color in. */
@Composable
fun onPrimary(): Long = MaterialTheme.colorScheme.onPrimary.value.toLong()

/**
 * A text in [color] (a Color's raw value) at [fontSize] (a TextUnit's raw value: sp, its float in
 * the low 32 bits) and [fontWeight].
 */
@Composable
fun ChipText(text: String, color: Long, fontSize: Long, fontWeight: FontWeight?) {
    Text(text, color = Color(color.toULong()), fontSize = Float.fromBits(fontSize.toInt()).sp, fontWeight = fontWeight)
}
