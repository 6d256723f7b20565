/*
 * Packages a zero-argument click or confirm action as a function object that carries its two
 * inputs until it is invoked. The case index picks what to do with target and arg. Most cases
 * build a suggested output file name from a draft and pass it to a string ActivityResultLauncher.
 * The others flip or clear selection state, forward a value to a callback, or navigate. Inputs are
 * untyped, so the index, target and arg must be supplied together for the same case or the casts
 * throw.
 */
package app.ui.actions2

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.suggestedOutputName
import app.conversion.ui.ArchiveCompressDraft
import app.conversion.ui.ConversionDraft
import app.conversion.ui.ConversionSettings
import app.conversion.ui.ImagesToPdfDraft
import app.conversion.ui.NavItem
import app.conversion.ui.PdfCompressDraft
import app.conversion.ui.PdfCropDraft
import app.conversion.ui.PdfDeletePagesDraft
import app.conversion.ui.PdfMergeDraft
import app.conversion.ui.PdfMetadataDraft
import app.conversion.ui.PdfPageManagerDraft
import app.conversion.ui.PdfRotatePagesDraft
import app.conversion.ui.PdfSecurityDraft
import logging.LogLevel
import pages.PageInfo
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import java.util.ArrayList

/**
 * Indexes 11 to 27 have their own branch; any other index runs the metadata file-name branch.
 */
class DeferredAction(
    val caseIndex: Int,
    val target: Any?,
    val arg: Any?
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (caseIndex) {
            11 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as ArchiveCompressDraft
                // The draft's archive file name is launched as is, with nothing added.
                fileSaverCoordinator.launch(draft.archiveFileName)
                return Unit
            }
            12 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as ConversionDraft
                fileSaverCoordinator.launch(suggestedOutputName(draft.document.name, draft.targetFormat))
                return Unit
            }
            13 -> {
                val callback = target as (Any?) -> Any?
                val settings = arg as ConversionSettings
                // Sends the negation of the current flag, so each call toggles metadata stripping.
                callback(!settings.stripMetadata)
                return Unit
            }
            14 -> {
                val callback = target as (Any?) -> Any?
                val newLogLevel = arg as LogLevel
                callback(newLogLevel)
                return Unit
            }
            15 -> {
                val tasks = target as ArrayList<*>
                val selectedIds = arg as MutableState<Set<Any?>>
                // Only sizes are compared: with 3 tasks and 3 selected ids the selection clears,
                // and with 2 of 3 selected every task id becomes selected.
                val newValue: Set<Any?> = if (selectedIds.value.size == tasks.size) {
                    emptySet()
                } else {
                    tasks.map { (it as ConversionTask).id }.toSet()
                }
                selectedIds.value = newValue
                return Unit
            }
            16 -> {
                val selectionMode = target as MutableState<Boolean>
                val selectedIds = arg as MutableState<Set<String>>
                // Leaving selection mode also drops every selected id, so a later entry starts
                // empty.
                selectionMode.value = false
                selectedIds.value = emptySet()
                return Unit
            }
            17 -> {
                val navController = target as NavHostController
                val item = arg as NavItem
                val route = item.route
                // Navigates to this item's route: the graph's start stays at the bottom with its
                // state saved, one copy of the route on top, and the route's saved state restored.
                val options: NavOptionsBuilder.() -> Unit = {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
                navController.navigate(route, navOptions(options))
                return Unit
            }
            18 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as ImagesToPdfDraft
                fileSaverCoordinator.launch(draft.pdfFileName())
                return Unit
            }
            19 -> {
                // Unlike the other save cases, the draft arrives as target and the launcher as
                // arg.
                val draft = target as PdfSecurityDraft
                val fileSaverCoordinator = arg as ActivityResultLauncher<String>
                val suffix = if (draft.isEncrypt) "_protected" else "_unlocked"
                val baseName = draft.document.name
                // substringBeforeLast drops only the last extension and keeps the whole name when
                // there is no dot: an encrypting draft for report.v2.pdf yields
                // report.v2_protected.pdf, and one for report yields report_protected.pdf.
                val filename = baseName.substringBeforeLast(".") + suffix + ".pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
            20 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfRotatePagesDraft
                val baseName = draft.document.name
                // The rotation amount follows a fixed suffix, so a.pdf rotated by 90 becomes a,
                // then the suffix, then 90, then .pdf.
                val filename = baseName.substringBeforeLast(".") + "_\u65cb\u8f6c" + draft.degrees + ".pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
            21 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfCropDraft
                // A missing document gives an empty base name, so the suggested name is just
                // _cropped.pdf.
                val baseName = draft.document?.name.orEmpty()
                val filename = baseName.substringBeforeLast(".") + "_cropped.pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
            22 -> {
                val callback = target as (Any?) -> Any?
                val selectedIds = arg as MutableState<Set<String>>
                // Nothing is sent for an empty selection; otherwise the callback receives the
                // current set before the state is reset to empty.
                if (selectedIds.value.isNotEmpty()) {
                    callback(selectedIds.value)
                    selectedIds.value = emptySet()
                }
                return Unit
            }
            23 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfPageManagerDraft
                val baseName = draft.document.name
                val filename = baseName.substringBeforeLast(".") + "_reordered.pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
            24 -> {
                val item = target as PageInfo
                val selectedIds = arg as MutableState<Set<String>>
                // Toggles one page id: an id already present is removed, otherwise it is added,
                // and the resulting new set replaces the old one.
                val isSelected = selectedIds.value.contains(item.id)
                selectedIds.value =
                    if (isSelected) selectedIds.value - item.id
                    else selectedIds.value + item.id
                return Unit
            }
            25 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfCompressDraft
                // As with cropping, a null document leaves only the suffix, here _compressed.pdf.
                val baseName = draft.document?.name.orEmpty()
                val filename = baseName.substringBeforeLast(".") + "_compressed.pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
            26 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfDeletePagesDraft
                val baseName = draft.document?.name.orEmpty()
                // The suffix is a fixed escaped string; the base name is cut the same way as in
                // the other save cases.
                val filename = baseName.substringBeforeLast(".") + "_\u5220\u9664\u9875\u9762.pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
            27 -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfMergeDraft
                // Merge drafts supply their title as the file name, with no extension added here.
                fileSaverCoordinator.launch(draft.title)
                return Unit
            }
            else -> {
                val fileSaverCoordinator = target as ActivityResultLauncher<String>
                val draft = arg as PdfMetadataDraft
                // Reached for index 28 and for every index outside 11 to 27, so any such value
                // must come with a metadata draft.
                val baseName = draft.document.name
                val filename = baseName.substringBeforeLast(".") + "_meta.pdf"
                fileSaverCoordinator.launch(filename)
                return Unit
            }
        }
    }
}
