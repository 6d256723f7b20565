package screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.conversion.ui.actionSemantics
import app.ui.compose.invokeComposable

/** The task card's progress bar as its compiled body calls it. */
object ProgressBar {
    fun render(percent: Int, composer: Composer, changed: Int) =
        composer.invokeComposable { app.conversion.ui.ProgressBar(percent) }
}

/** [actionSemantics] as compiled code calls it, with its default mask last. */
object SemanticsModifiers {
    fun actionSemantics(modifier: Modifier, label: String, value: String?, enabled: Boolean?, mask: Int): Modifier =
        modifier.actionSemantics(label, value, enabled)
}
