package app.conversion.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.ComposeContentLambda
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.asComposable
import com.ellezo.app.domain.model.FileFormat

/** Screens of the conversion flows, under the name the Java restart lambdas (ConversionComposable) call. */
object ConversionComposables {
    /**
     * The archive-compress screen: the back button, the header with the file count, the picked
     * files, the format choice and the start button (ComposeContentLambda kind 6). The start button
     * opens save-as with the archive's name; [onSave] gets the document picked there.
     */
    @JvmStatic
    @Composable
    fun archiveCompressScreen(
        draft: ArchiveCompressDraft,
        onBack: () -> Any?,
        onFormat: (FileFormat) -> Any?,
        onSave: (Uri) -> Any?,
    ) {
        // Save-as offers the type of the chosen format.
        val contract = remember(draft.targetFormat) { ActivityResultContracts.CreateDocument(draft.targetFormat.mimeType) }
        val saveAs = rememberLauncherForActivityResult(contract) { uri -> if (uri != null) onSave(uri) }
        ScreenList(12.dp, content = ComposeContentLambda(draft, onBack, onFormat, saveAs, 6).asComposable<LazyListScope.() -> Unit>())
    }

    /** A read-only row of a label and its value (StringArgsComposable 0 restarts it). */
    @JvmStatic
    @Composable
    fun labeledText(label: String, value: String) = SettingRow(label, value)

    /** The full guide page (PresetListBuilder's layout 0; ScreenUpdateWrapper kind 0 restarts it). */
    @JvmStatic
    @Composable
    fun screenContent(onBack: () -> Any?, onPicked: (Any?) -> Any?) = GuidePage(onBack, onPicked, 0)
}
