package app.conversion.ui

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The view model's work on a picked file, as a coroutine block: kind 0 imports the presets of
 * [uri], any other kind exports the custom presets into it. The continuation slot of the compiled
 * lambda stays unused.
 */
class UriCoroutine(
    private val viewModel: AppViewModel,
    private val uri: Uri,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.importPresets(uri)
            else -> viewModel.exportPresets(uri)
        }
    }
}
