package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The app's one palette. The screens name some of its colours under more than one name
 * (secondaryText, mutedText, ...); each alias reads the same colour as its first name.
 */
object AppColors {
    val Primary = Color(0xFF3A7BFF)
    val PrimarySoft = Color(0xFFE8F0FF)
    val Surface = Color(0xFFFFFFFF)
    val Background = Color(0xFFF6F7F9)
    val Stroke = Color(0xFFE3E6EB)
    val TextSecondary = Color(0xFF6B7280)
    val textColor = Color(0xFF1F2329)
    val Divider = Color(0xFFEDEFF2)

    @get:JvmName("get_primary")
    val primary get() = Primary
    @get:JvmName("get_surface")
    val surface get() = Surface
    val cardBackground get() = Surface
    val outline get() = Stroke
    val Border get() = Stroke
    val cardBorder get() = Stroke
    val SecondaryText get() = TextSecondary
    @get:JvmName("get_secondaryText")
    val secondaryText get() = TextSecondary
    @get:JvmName("get_textSecondary")
    val textSecondary get() = TextSecondary
    val mutedText get() = TextSecondary
    val muted get() = TextSecondary
    val secondary get() = TextSecondary
    @get:JvmName("get_divider")
    val divider get() = Divider
    val dividerColor get() = Divider

    /** The raw values of an unselected preset chip's title and subtitle colours, as its Java content holds them. */
    @JvmField val presetTitle: Long = textColor.value.toLong()
    @JvmField val presetSubtitle: Long = TextSecondary.value.toLong()

    /** Material theme over this palette; every screen of the app runs inside it. */
    @Composable
    fun AppTheme(content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = Primary,
                onPrimary = Color.White,
                primaryContainer = PrimarySoft,
                background = Background,
                surface = Surface,
                onSurface = textColor,
                onSurfaceVariant = TextSecondary,
                outline = Stroke,
                outlineVariant = Divider,
            ),
            content = content,
        )
    }
}
