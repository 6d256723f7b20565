@file:JvmName("JavaComposeCalls")

package app.conversion.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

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
