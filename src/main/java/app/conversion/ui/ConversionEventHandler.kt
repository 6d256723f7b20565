/*
 * Acts as a one-argument callback whose behaviour is fixed when it is built, by the action code: 0
 * applies a preset to the single-image draft, 1 opens a picked file and offers its tools, 2
 * retries one task, and every other code applies a preset to the batch draft. The untyped item is
 * cast to whatever that code expects, so passing the wrong type fails with a ClassCastException.
 * All paths read and write state held by the view model's setup controller, and errors go to that
 * controller's listener.
 */
package app.conversion.ui

import android.net.Uri
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import app.compat.PresetCompatibility
import app.picker.DocumentReader
import app.preset.Preset
import app.tools.KindLabels
import app.tools.ToolGroup
import app.tools.ToolItem
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileFormat
import kotlinx.coroutines.launch

class ConversionEventHandler(
  val viewModel: AppViewModel,
  val action: Int,
) : (Any?) -> Unit {
  /**
   * Each call handles exactly one item and returns nothing, so results show up only as state
   * changes or error messages.
   */
  override fun invoke(item: Any?) {
    when (action) {
      0 -> {
        // Apply a preset to the single image workflow
        val preset = item as Preset
        val setup = viewModel.setupController
        val name = preset.name
        val target = preset.targetFormat
        val state = setup.imageWorkflow
        val draft = state.value
        // With no image draft open, the preset is ignored silently and no error is shown.
        if (draft != null) {
          val source = draft.document.format
          // A preset whose target the source cannot be converted to leaves the draft as it is; the
          // fallback text already has the name and formats filled in, because localize drops its
          // arguments when no context exists.
          if (!ConversionGraph.canConvert(source, target)) {
            setup.listener.showError(
              ConversionSetupController.localize(
                R.string.preset_target_not_applicable,
                "「$name」的目标格式 ${target.displayName} 不适用于 ${source.displayName}",
                name,
                target.displayName,
                source.displayName,
              ),
            )
          } else {
            // copy keeps the document and any field not named here, so only the preset's settings
            // replace the current ones.
            state.value = draft.copy(
              targetFormat = preset.targetFormat,
              quality = preset.quality,
              resolution = preset.resolution,
              cropAspect = preset.cropAspect,
              stripMetadata = preset.stripMetadata,
              presetId = preset.id,
              longestEdgePx = preset.longestEdgePx,
              fixedWidthPx = preset.fixedWidthPx,
              fixedHeightPx = preset.fixedHeightPx,
            )
            // The id is emitted only on success, after the draft already holds the preset's
            // settings.
            setup.appliedPresetIds.tryEmit(preset.id)
          }
        }
      }
      1 -> {
        // Open a picked file and offer its targets and tools
        val uri = item as Uri
        val setup = viewModel.setupController
        // A failed permission request is ignored, so a file whose provider grants no persistable
        // access can still be read.
        runCatching {
          setup.contentResolver.takePersistableUriPermission(
            uri,
            android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION,
          )
        }
        // Any exception while reading ends in the read_file_failed message instead of opening the
        // sheet.
        runCatching { DocumentReader.readSelectedDocument(setup.contentResolver, uri) }
          .onSuccess { document ->
            val format = document.format
            val targets = ConversionGraph.targetsFor(format)
            // The when covers every ConversionKind, so a new kind will not compile until it gets
            // labels; SINGLE and BATCH share the generic convert labels.
            val tools = ConversionGraph.toolsFor(format).map { kind ->
              val labels = when (kind) {
                ConversionKind.IMAGES_TO_PDF -> KindLabels(
                  R.string.tool_images_to_pdf_title, R.string.tool_images_to_pdf_subtitle,
                  "合成 PDF", "多张图片合并为一个 PDF",
                )
                ConversionKind.PDF_TO_IMAGES -> KindLabels(
                  R.string.tool_pdf_to_images_title, R.string.tool_pdf_to_images_subtitle,
                  "导出图片", "每页导出为高清图片",
                )
                ConversionKind.PDF_MERGE -> KindLabels(
                  R.string.tool_pdf_merge_title, R.string.tool_pdf_merge_subtitle,
                  "合并 PDF", "多个 PDF 按顺序合并",
                )
                ConversionKind.PDF_SPLIT -> KindLabels(
                  R.string.tool_pdf_split_title, R.string.tool_pdf_split_subtitle,
                  "拆分 PDF", "按页码范围拆成多个文件",
                )
                ConversionKind.PDF_DELETE_PAGES -> KindLabels(
                  R.string.tool_pdf_delete_pages_title, R.string.tool_pdf_delete_pages_subtitle,
                  "删除页面", "勾选并移除指定页",
                )
                ConversionKind.PDF_ROTATE_PAGES -> KindLabels(
                  R.string.tool_pdf_rotate_pages_title, R.string.tool_pdf_rotate_pages_subtitle,
                  "旋转页面", "90° / 180° / 270°",
                )
                ConversionKind.PDF_COMPRESS -> KindLabels(
                  R.string.tool_pdf_compress_title, R.string.tool_pdf_compress_subtitle,
                  "压缩 PDF", "图像降采样，显著减小体积",
                )
                ConversionKind.PDF_PAGE_MANAGER -> KindLabels(
                  R.string.tool_pdf_page_manager_title, R.string.tool_pdf_page_manager_subtitle,
                  "页面管理", "缩略图拖拽重排、旋转、删除",
                )
                ConversionKind.PDF_SECURITY -> KindLabels(
                  R.string.tool_pdf_security_title, R.string.tool_pdf_security_subtitle,
                  "加密 / 解密", "AES 密码保护或移除密码",
                )
                ConversionKind.PDF_CROP -> KindLabels(
                  R.string.tool_pdf_crop_title, R.string.tool_pdf_crop_subtitle,
                  "裁剪边距", "切除多余白边",
                )
                ConversionKind.PDF_METADATA -> KindLabels(
                  R.string.tool_pdf_metadata_title, R.string.tool_pdf_metadata_subtitle,
                  "编辑元数据", "标题 / 作者 / 主题 / 关键词",
                )
                ConversionKind.PDF_WATERMARK -> KindLabels(
                  R.string.tool_pdf_watermark_title, R.string.tool_pdf_watermark_subtitle,
                  "文字水印", "斜向 / 居中 / 页脚半透明文字",
                )
                ConversionKind.ARCHIVE_COMPRESS -> KindLabels(
                  R.string.tool_archive_compress_title, R.string.tool_archive_compress_subtitle,
                  "压缩打包", "ZIP · TAR · 7Z · GZIP · BZIP2 · XZ",
                )
                ConversionKind.ARCHIVE_EXTRACT -> KindLabels(
                  R.string.tool_archive_extract_title, R.string.tool_archive_extract_subtitle,
                  "解压到文件夹", "还原压缩包内全部文件",
                )
                ConversionKind.SINGLE, ConversionKind.BATCH -> KindLabels(
                  R.string.tool_convert_title, R.string.tool_convert_subtitle,
                  "转换", "标准格式转换",
                )
              }
              // The built-in texts are used only while AppContextHolder has no context; otherwise
              // both are replaced by the string resources.
              var title = labels.title
              var subtitle = labels.subtitle
              AppContextHolder.context?.let { title = it.getString(labels.titleRes) }
              AppContextHolder.context?.let { subtitle = it.getString(labels.subtitleRes) }
              ToolItem(kind, title, subtitle)
            }
            val menu = ToolGroup(format, targets, tools)
            // A format with neither targets nor tools gets an error and no sheet; UNKNOWN formats
            // get a generic message, others one that names the format.
            if (targets.isEmpty() && tools.isEmpty()) {
              val sourceFormat = document.format
              setup.listener.showError(
                if (sourceFormat == FileFormat.UNKNOWN) {
                  ConversionSetupController.localize(R.string.unsupported_format, "暂不支持此文件格式")
                } else {
                  ConversionSetupController.localize(
                    R.string.unsupported_format_named,
                    "暂不支持 " + sourceFormat.displayName,
                    document.format.displayName,
                  )
                },
              )
            } else {
              // The document and menu are set before the sheet is made visible, so they are in
              // place when it turns visible.
              setup.selectedDocument.value = document
              setup.toolMenu.value = menu
              viewModel.sheetVisible.value = true
            }
          }
          .onFailure {
            setup.listener.showError(ConversionSetupController.localize(R.string.read_file_failed, "无法读取所选文件"))
          }
      }
      2 -> {
        val task = item as ConversionTask
        // retryTasks takes a list, so the single id is wrapped; it runs in viewModelScope and is
        // cancelled with the view model.
        val ids = listOf(task.id)
        viewModel.viewModelScope.launch { viewModel.retryTasks(ids) }
      }
      else -> {
        // Apply a preset to every file of the batch workflow
        val preset = item as Preset
        val setup = viewModel.setupController
        val name = preset.name
        val state = setup.batchDraft
        val draft = state.value
        if (draft != null) {
          val formats = draft.documents.map { it.format }
          // compatiblePresets filters the presets it is given; passing only this one makes the
          // contains check true just when the preset fits every format in the batch and its shared
          // category.
          if (!PresetCompatibility.compatiblePresets(formats, draft.sharedCategory(), listOf(preset)).contains(preset)) {
            setup.listener.showError(
              ConversionSetupController.localize(
                R.string.preset_not_applicable_batch,
                "「" + name + "」不适用于所选全部文件",
                name,
              ),
            )
          } else {
            // The same fields as on the single-image path, so a preset configures both workflows
            // alike.
            val updated = draft.copy(
              targetFormat = preset.targetFormat,
              quality = preset.quality,
              resolution = preset.resolution,
              presetId = preset.id,
              longestEdgePx = preset.longestEdgePx,
              fixedWidthPx = preset.fixedWidthPx,
              fixedHeightPx = preset.fixedHeightPx,
              cropAspect = preset.cropAspect,
              stripMetadata = preset.stripMetadata,
            )
            state.value = updated
            // batchState is updated with the same copied draft, so it matches batchDraft.
            setup.batchState.value = Configuring(updated)
          }
        }
      }
    }
  }
}
