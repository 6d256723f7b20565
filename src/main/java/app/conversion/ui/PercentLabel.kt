/*
 * Shows a ratio as a whole percent, truncated, so 0.456 becomes 45%.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.PercentLabel(ratio: Float) {
    Text("${(ratio * 100).toInt()}%")
}
