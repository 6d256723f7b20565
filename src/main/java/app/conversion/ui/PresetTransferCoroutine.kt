/*
 * Copies user presets between the repository and a user-picked document Uri, through the view
 * model's content resolver. Export turns all user presets into JSON and writes it as UTF-8. Import
 * reads the whole file as UTF-8 text and lets the repository parse it. Each outcome ends in one
 * messages.show call, which uses a localized string when AppContextHolder has a context and a
 * built-in fallback otherwise.
 */
package app.conversion.ui

import android.net.Uri
import appcontext.AppContextHolder
import com.ellezo.app.R

/** 导出自定义预设：写入所选文件 */
suspend fun AppViewModel.exportPresets(uri: Uri) {
    val repo = state.repository
    val presets = repo.getUserPresets()
    // Returns before opening the output stream, so an empty preset list writes nothing.
    if (presets.isEmpty()) {
        val emptyMsg = AppContextHolder.get()?.getString(R.string.no_presets_to_export) ?: "\u6ca1\u6709\u53ef\u5bfc\u51fa\u7684\u81ea\u5b9a\u4e49\u9884\u8bbe"
        messages.show(emptyMsg)
        return
    }
    runCatching {
        // A null stream reaches error(), which throws inside runCatching and lands in onFailure.
        // The use call closes the stream even if writing fails.
        state.contentResolver.openOutputStream(uri)?.use { out ->
            val json = AppUtils.buildPresetsJson(presets)
            out.write(json.toByteArray(Charsets.UTF_8))
        } ?: error("\u65e0\u6cd5\u5199\u5165\u6587\u4ef6")
    }.onSuccess {
        val okMsg = AppContextHolder.get()?.getString(R.string.presets_exported_done, presets.size) ?: "\u5df2\u5bfc\u51fa ${presets.size} \u6761\u81ea\u5b9a\u4e49\u9884\u8bbe"
        messages.show(okMsg)
    }.onFailure {
        messages.show(it.message ?: (AppContextHolder.get()?.getString(R.string.preset_export_failed) ?: "\u9884\u8bbe\u5bfc\u51fa\u5931\u8d25"))
    }
}

/** 导入预设：读取所选文件并交给仓库导入 */
suspend fun AppViewModel.importPresets(uri: Uri) {
    val content = runCatching {
        state.contentResolver.openInputStream(uri)?.use { inp ->
            inp.readBytes().toString(Charsets.UTF_8)
        } ?: error("\u65e0\u6cd5\u8bfb\u53d6\u6587\u4ef6")
    }.getOrElse {
        // The exception's own message wins over the generic text. This return leaves
        // importPresets, so the repository never sees a failed read.
        val msg = it.message ?: (AppContextHolder.get()?.getString(R.string.preset_file_read_failed) ?: "\u65e0\u6cd5\u8bfb\u53d6\u9884\u8bbe\u6587\u4ef6")
        messages.show(msg)
        return
    }
    val repo = state.repository
    repo.importPresets(content).fold(
        onSuccess = { result ->
            if (result.importedCount == 0) {
                // Zero imported entries gets its own message. For example, a count of 3 shows the
                // imported message with 3 filled in.
                val noneMsg = AppContextHolder.get()?.getString(R.string.preset_file_no_entries) ?: "\u9884\u8bbe\u6587\u4ef6\u91cc\u6ca1\u6709\u53ef\u7528\u6761\u76ee"
                messages.show(noneMsg)
            } else {
                val okMsg = AppContextHolder.get()?.getString(R.string.presets_imported_done, result.importedCount) ?: "\u5df2\u5bfc\u5165 ${result.importedCount} \u6761\u9884\u8bbe"
                messages.show(okMsg)
            }
        },
        onFailure = { e ->
            messages.show(e.message ?: (AppContextHolder.get()?.getString(R.string.preset_import_failed) ?: "\u9884\u8bbe\u5bfc\u5165\u5931\u8d25"))
        },
    )
}
