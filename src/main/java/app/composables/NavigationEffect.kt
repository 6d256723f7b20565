/*
 * Runs as a suspend effect body that either exports the benchmark report or redirects navigation.
 * Kind 1 reads every record from the view model's exporter store and formats it as Markdown or
 * CSV. It then writes the text to the chosen uri and shows a success or failure message through
 * the view model's messages. Any other kind checks the conversion state and current route, and
 * navigates to "convert" when needed. The untyped constructor fields are cast differently for each
 * kind, so callers must pass values matching the kind.
 */
package app.composables

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.conversion.ui.AppViewModel
import app.conversion.ui.ConversionResult
import app.conversion.ui.IdleConversionState
import export.ExportFormat
import export.ExportResult
import export.ReportFormatter
import appcontext.AppContextHolder
import com.ellezo.app.R
import java.io.BufferedWriter
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope

/**
 * Launched-effect bodies selected by [kind]:
 *  - 1 writes the benchmark report to the [target] uri and shows the outcome,
 *  - 2 navigates to the convert route when the current route lies outside the conversion routes.
 */
class NavigationEffect(
    private val kind: Int,
    private val stateSource: Any,
    private val target: Any?,
    private val items: Any
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            1 -> {
                // For kind 1, stateSource must be the view model, target the output uri and items
                // the export format. A mismatch fails the cast outside runCatching.
                val viewModel = stateSource as AppViewModel
                val outputUri = target as Uri
                val format = items as ExportFormat
                val exporter = viewModel.exporter
                // Every throwable from reading, formatting or writing becomes a failure result.
                // None of them escape the effect.
                val result = runCatching {
                    val records = exporter.store.all()
                    // An empty store throws before anything is written. Its non-null message is
                    // shown directly in onFailure.
                    if (records.isEmpty()) {
                        throw IllegalArgumentException("\u6682\u65e0\u53ef\u5bfc\u51fa\u7684 Benchmark \u8bb0\u5f55")
                    }
                    val report = when (format) {
                        ExportFormat.MARKDOWN -> ReportFormatter.toMarkdown(records)
                        ExportFormat.CSV -> ReportFormatter.toCsv(records)
                    }
                    // Mode "wt" opens the file for writing and truncates it. A null stream from
                    // the resolver becomes an IOException, so a failed open is reported like any
                    // other failure.
                    val stream = exporter.context.contentResolver.openOutputStream(outputUri, "wt")
                        ?: throw IOException("\u65e0\u6cd5\u5199\u5165\u6240\u9009\u6587\u4ef6")
                    // use closes the writer, and with it the stream, even when write throws. The
                    // report is encoded as UTF-8 through an 8192-character buffer.
                    BufferedWriter(OutputStreamWriter(stream, Charsets.UTF_8), 8192).use { writer ->
                        writer.write(report)
                    }
                    // The count is the number of records read, which is only known here, so it is
                    // carried into the success branch.
                    ExportResult(records.size, format)
                }
                result.fold(
                    onSuccess = { exportResult ->
                        val formatName = when (exportResult.format) {
                            // formatName is passed to the success string. For example, three CSV
                            // records give the resource filled with "CSV" and 3.
                            ExportFormat.MARKDOWN -> "Markdown"
                            ExportFormat.CSV -> "CSV"
                        }
                        val fallback = "\u5df2\u5bfc\u51fa " + formatName + " \u62a5\u544a\uff08" + exportResult.count +
                            " \u6761\u8bb0\u5f55\uff09"
                        val context = AppContextHolder.context
                        viewModel.messages.show(
                            if (context != null) context.getString(R.string.export_benchmark_success, formatName, exportResult.count) else fallback
                        )
                    },
                    onFailure = { error ->
                        val message = error.message ?: run {
                            // The context-free text is used only when no app context is available.
                            // Otherwise the string resource is used.
                            val context = AppContextHolder.context
                            if (context == null) {
                                "Benchmark \u62a5\u544a\u5bfc\u51fa\u5931\u8d25"
                            } else {
                                context.getString(R.string.export_benchmark_failed)
                            }
                        }
                        viewModel.messages.show(message)
                    }
                )
            }
            else -> {
                // Navigation can only happen when the conversion result is not idle.
                val idle = (stateSource as State<ConversionResult>).value is IdleConversionState
                val routes = setOf("convert", "images_to_pdf", "pdf_to_images", "pdf_merge", "pdf_split")
                // For example, a non-idle result with current route "settings" navigates to
                // "convert". With "pdf_split" nothing happens, and with a null route nothing
                // happens either.
                if (!idle) {
                    val current = target as String?
                    if (current != null && current !in routes) {
                        (items as NavHostController).navigate("convert")
                    }
                }
            }
        }
    }
}
