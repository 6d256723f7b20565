package app.conversion.ui

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.lazy.layout.LazyItemContentLambda
import app.ui.compose.asComposable
import androidx.navigation.NavHostController
import app.util2.ConversionUtils
import com.ellezo.app.R
import com.ellezo.app.domain.model.ConversionGraph
import com.ellezo.app.domain.model.ConversionTask
import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import theme.AppColors

/**
 * The convert route (ScreenRouteContent selector 20). While a single conversion is under way or
 * done, it shows the result: progress, the outcome with both sizes, or the failure with a retry.
 * Otherwise it shows the form for the draft, or the pickers when there is none. A file picked
 * through "other files" opens its sheet of targets and tools.
 */
@Composable
internal fun ConvertScreen(viewModel: AppViewModel, navController: NavHostController) {
    val draft by viewModel.settings.convertDraft.collectAsState()
    val result by viewModel.result.collectAsState()
    when (val shown = result) {
        is Running -> RunningContent(viewModel, shown.task)
        is ConversionCompleted -> CompletedContent(viewModel, navController, shown)
        is Failed -> FailedContent(viewModel, shown)
        else -> draft?.let { FormContent(viewModel, navController, it) } ?: PickContent(viewModel, navController)
    }
    FileSheet(viewModel, navController)
}

/** A picker for single files: its kind's MIME filters go through [ClickHandler] to OpenDocument. */
@Composable
private fun rememberPicker(onPicked: (Uri) -> Unit): ActivityResultLauncher<Array<String>> =
    rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> if (uri != null) onPicked(uri) }

/** The pickers: any media file, or only images, videos or audio; "other files" go to the file sheet. */
@Composable
private fun PickContent(viewModel: AppViewModel, navController: NavHostController) {
    val onPicked = remember(viewModel, navController) { ConversionActionHandler(viewModel, navController, 1) }
    val picker = rememberPicker { onPicked(it) }
    val onFile = remember(viewModel) { ConversionEventHandler(viewModel, 1) }
    val filePicker = rememberPicker { onFile(it) }
    val back = remember(viewModel, navController) { NavigationActions(viewModel, navController, 0) }
    ScreenList {
        item { HeaderComposable(onBack = { back.invoke() }) }
        item(content = ButtonLabels.intro)
        item {
            Button(
                onClick = { ClickHandler(picker, 5).invoke() },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.Primary),
            ) { Text(stringResource(R.string.choose_file)) }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(9 to R.string.convert_pick_image, 10 to R.string.convert_pick_video, 11 to R.string.convert_pick_audio)
                    .forEach { (kind, label) ->
                        OutlinedButton(onClick = { ClickHandler(picker, kind).invoke() }, modifier = Modifier.weight(1f)) {
                            Text(stringResource(label), maxLines = 1)
                        }
                    }
            }
        }
        item {
            TextButton(onClick = { ClickHandler(filePicker, 1).invoke() }) { Text(stringResource(R.string.convert_pick_other)) }
        }
        item(content = ButtonLabels.footer)
    }
}

/** The form for [draft]: its options go through the view-model handlers, the convert button through save-as. */
@Composable
private fun FormContent(viewModel: AppViewModel, navController: NavHostController, draft: ConversionDraft) {
    val onPicked = remember(viewModel, navController) { ConversionActionHandler(viewModel, navController, 1) }
    val targets = ConversionGraph.targetsFor(draft.document.format)
    val categories = targets.map { it.category }.distinct()
    // A choice between categories is offered only when the targets span more than one.
    val labels = if (categories.size > 1) categories.map { categoryLabel(it) } else emptyList()
    val setDraft: (ConversionDraft) -> Unit = { viewModel.settings.convertDraft.value = it }
    val target = ConversionViewModelHandler(7, viewModel)
    ConvertPresets(viewModel, draft) {
        ConversionContentLambda(
            draft,
            labels,
            stringResource(R.string.convert_category_hint),
            { category: Any? ->
                // A category the target is not in switches the target to that category's first format.
                val chosen = category as FileCategory?
                if (chosen != null && draft.targetFormat.category != chosen) targets.firstOrNull { it.category == chosen }?.let(target)
            },
            target,
            { NavigationActions(viewModel, navController, 0).invoke() },
            { changed: Any? -> ConversionViewModelHandler(8, viewModel)((changed as ConversionDraft).quality) },
            { changed: Any? -> ConversionViewModelHandler(9, viewModel)((changed as ConversionDraft).resolution) },
            setDraft,
            setDraft,
            setDraft,
            setDraft,
            ConversionViewModelHandler(5, viewModel),
            onPicked,
            0,
            0,
            0,
        ).asComposable<@Composable () -> Unit>().invoke()
    }
}

/** The picker the form's file card changes the file through, or null outside the form. */
internal val LocalFilePicker = staticCompositionLocalOf<(() -> Unit)?> { null }

/** The single conversion form, as [ConversionContentLambda] runs it. */
object ConversionScreen {
    /**
     * The form's list ([ScreenItemsBuilder]) for [draft]. [categories] labels the target categories
     * (empty for none) under [hint]; the option callbacks take the draft with the option changed,
     * [onSaveAs] the Uri the save-as dialog returns and [onPick] a file picked in place of the source.
     */
    @JvmStatic
    @Composable
    fun conversionContent(
        draft: ConversionDraft,
        categories: List<String>,
        hint: String,
        onCategory: (FileCategory?) -> Unit,
        onTarget: (FileFormat) -> Unit,
        onBack: () -> Unit,
        onQuality: (ConversionDraft) -> Unit,
        onResolution: (ConversionDraft) -> Unit,
        onRotation: (ConversionDraft) -> Unit,
        onCropAspect: (ConversionDraft) -> Unit,
        onFlip: (ConversionDraft) -> Unit,
        onStripMetadata: (ConversionDraft) -> Unit,
        onSaveAs: (Uri) -> Unit,
        onPick: (Uri) -> Unit,
    ) {
        val targets = ConversionGraph.targetsFor(draft.document.format)
        val shownCategories = targets.map { it.category }.distinct()
        // 0 shows every target; n shows those of the n-th category.
        val tab = remember(draft.document) { mutableStateOf(0) }
        val expanded = remember { mutableStateOf(false) }
        val category = shownCategories.getOrNull(tab.value - 1)
        val formats = if (category == null) targets else targets.filter { it.category == category }
        val saveAs = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument(draft.targetFormat.mimeType)) { uri ->
            if (uri != null) onSaveAs(uri)
        }
        val picker = rememberPicker(onPick)
        val pickKind = when (draft.document.format.category) {
            FileCategory.VIDEO -> 10
            FileCategory.AUDIO -> 11
            else -> 18
        }
        val items = ScreenItemsBuilder(
            items = categories,
            file = draft,
            onBack = onBack,
            hint = hint,
            onCategory = { chosen ->
                tab.value = if (chosen == null) 0 else shownCategories.indexOf(chosen) + 1
                onCategory(chosen)
            },
            expanded = expanded,
            tab = tab,
            formats = formats,
            onToggle = onTarget,
            onQuality = onQuality,
            onResolution = onResolution,
            onRotation = onRotation,
            onCropAspect = onCropAspect,
            onFlip = onFlip,
            onStripMetadata = onStripMetadata,
            saveAs = saveAs,
            presets = LocalPresetStrip.current,
        )
        CompositionLocalProvider(LocalFilePicker provides { ClickHandler(picker, pickKind).invoke() }) {
            ScreenList(content = items)
        }
    }
}

/** The screen's label of a target category. */
private fun categoryLabel(category: FileCategory): String = when (category) {
    FileCategory.VIDEO -> ConversionSettings.getStringOr(R.string.convert_category_video, "视频")
    FileCategory.AUDIO -> ConversionSettings.getStringOr(R.string.convert_category_audio, "音频")
    else -> ConversionSettings.getStringOr(R.string.convert_category_image, "图片")
}

/** The header of the convert screen: the back button, which [onBack] answers. */
@Composable
internal fun HeaderComposable(onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack, content = ConversionLambdas.conversionButtonContent)
    }
}

/** The convert screen's heading. */
val ButtonLabels.intro: @Composable LazyItemScope.() -> Unit
    get() = convertIntro

private val convertIntro: @Composable LazyItemScope.() -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(stringResource(R.string.tool_convert_title), fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
        Text(stringResource(R.string.tool_convert_subtitle), color = AppColors.TextSecondary, fontSize = 14.sp)
    }
}

/** The convert screen's footer: files stay on the device. */
val ButtonLabels.footer: @Composable LazyItemScope.() -> Unit
    get() = convertFooter

private val convertFooter: @Composable LazyItemScope.() -> Unit = { ScreenLambda(5)(this) }

/**
 * The picked file's card ([captionText] null; a tap changes the file), or a caption with
 * [captionText] where the target has no quality choice.
 */
@Composable
internal fun SourceFileSection(file: ConversionDraft, captionText: String?) {
    if (captionText == null) {
        val document = file.document
        val picker = LocalFilePicker.current
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            FieldLabel(stringResource(R.string.source_file))
            Box(Modifier.clickable(enabled = picker != null) { picker?.invoke() }) {
                FileCard(document.name, "${document.format.displayName} · ${formatFileSize(document.sizeBytes)}")
            }
            if (picker != null) {
                TextButton(onClick = picker) { Text(stringResource(R.string.convert_change_file)) }
            }
        }
    } else {
        Text(captionText, color = AppColors.TextSecondary, fontSize = 13.sp)
    }
}

/** The category choice: [hint] over a menu ([expanded]) of every target or those of one category. */
@Composable
internal fun CategoryMenu(
    items: List<String>,
    hint: String,
    onCategory: (FileCategory?) -> Unit,
    expanded: MutableState<Boolean>,
) {
    val all = stringResource(R.string.convert_category_all)
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        FieldLabel(hint)
        Box {
            OutlinedButton(onClick = { expanded.value = true }) { Text(hint) }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                DropdownMenuItem(text = { Text(all) }, onClick = { expanded.value = false; onCategory(null) })
                items.forEach { label ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            expanded.value = false
                            onCategory(FileCategory.entries.firstOrNull { categoryLabel(it) == label })
                        },
                    )
                }
            }
        }
    }
}

/** The target chips: [formats] (those of the chosen category, [tab]), the draft's target selected. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TargetFormatChips(
    tab: MutableState<Int>,
    file: ConversionDraft,
    formats: List<FileFormat>,
    onToggle: (FileFormat) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        FieldLabel(stringResource(R.string.convert_target_format))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            formats.forEach { format ->
                FilterChip(
                    selected = file.targetFormat == format,
                    onClick = { onToggle(format) },
                    label = { Text(format.displayName) },
                )
            }
        }
    }
}

/** The convert button: it opens save-as ([onClick]) with the suggested output name. */
@Composable
internal fun ConvertButton(file: ConversionDraft, onClick: ActivityResultLauncher<String>) {
    app.ui.actions.ComposeScreenLambda(6, file, onClick).invoke(null, currentComposer, 0)
}

/** The field label of UiShared.kt, under the name the option rows call it by. */
@Composable
internal fun fieldLabel(text: String) = FieldLabel(text)

/** One target format of the file sheet's row: its name and type; a tap runs [onClick]. */
object FormatItemCard {
    @JvmStatic
    @Composable
    fun formatItem(format: FileFormat, onClick: () -> Unit) {
        Surface(
            modifier = Modifier.clickable(onClick = onClick),
            shape = RoundedCornerShape(12.dp),
            color = AppColors.Surface,
            border = BorderStroke(1.dp, AppColors.Stroke),
        ) {
            Column(Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                Text(format.displayName, fontWeight = FontWeight.SemiBold)
                Text(".${format.preferredExtension}", color = AppColors.TextSecondary, fontSize = 12.sp)
            }
        }
    }
}

/** The file sheet of a file picked through "other files": its targets and its tools. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FileSheet(viewModel: AppViewModel, navController: NavHostController) {
    val setup = viewModel.setupController
    val visible by viewModel.sheetVisible.collectAsState()
    val document by setup.selectedDocument.collectAsState()
    val menu by setup.toolMenu.collectAsState()
    val shownDocument = document
    val shownMenu = menu
    if (!visible || shownDocument == null || shownMenu == null) return
    val onTarget = remember(viewModel, navController) { ConversionActionHandler(viewModel, navController, 3) }
    val onTool = remember(viewModel, navController) { ConversionActionHandler(viewModel, navController, 6) }
    ModalBottomSheet(onDismissRequest = { viewModel.dismissSheet() }) {
        LazyItemContentLambda(shownMenu, shownDocument, onTarget, onTool, 5).invoke(this, currentComposer, 0)
    }
}

/** The running conversion: its progress and a cancel button. */
@Composable
private fun RunningContent(viewModel: AppViewModel, task: ConversionTask) {
    Column(
        Modifier.fillMaxSize().statusBarsPadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ScreenLambda(7)(this)
        Text(task.sourceName, fontWeight = FontWeight.Medium)
        LinearProgressIndicator(progress = { task.progress.coerceIn(0, 100) / 100f }, modifier = Modifier.fillMaxWidth())
        Text("${task.progress.coerceIn(0, 100)}%", color = AppColors.TextSecondary)
        TextButton(onClick = { ConversionViewModelAction(1, viewModel).invoke() }) { Text(stringResource(R.string.action_cancel)) }
    }
}

/** The finished conversion ([ConversionCompleteItems]), then back to the form or home. */
@Composable
private fun CompletedContent(viewModel: AppViewModel, navController: NavHostController, completed: ConversionCompleted) {
    val context = LocalContext.current
    val task = completed.task
    val outputSize = task.outputSize ?: 0L
    val items = ConversionCompleteItems(
        completed.outputName,
        outputSize,
        task,
        outputSize - task.fileSize,
        completed.outputUris.firstOrNull() ?: Uri.EMPTY,
        context,
        ArrayList(completed.outputUris),
        completed.outputName,
        ConversionViewModelAction(13, viewModel),
    )
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        LazyColumn(
            Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = items,
        )
        Row(Modifier.padding(horizontal = 20.dp, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = { NavigationActions(viewModel, navController, 1).invoke() }, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.home))
            }
            Button(onClick = { ConversionViewModelAction(15, viewModel).invoke() }, modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.action_refresh))
            }
        }
    }
}

/** The failed conversion: its error's text and what to try, a retry, and the way back to the form. */
@Composable
private fun FailedContent(viewModel: AppViewModel, failed: Failed) {
    val task = failed.task
    val suggestion = task.errorDescriptor()?.suggestion
    val retry = remember(viewModel) { ConversionEventHandler(viewModel, 2) }
    Column(
        Modifier.fillMaxSize().statusBarsPadding().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Outlined.ErrorOutline, contentDescription = null, tint = AppColors.Primary, modifier = Modifier.size(48.dp))
        Text(task.sourceName, fontWeight = FontWeight.Medium)
        failed.message?.let { Text(it, fontSize = 17.sp, fontWeight = FontWeight.SemiBold) }
        suggestion?.let { Text(it, color = AppColors.TextSecondary, fontSize = 13.sp) }
        Button(onClick = { retry(task) }, shape = RoundedCornerShape(12.dp)) { ScreenLambda(2)(this) }
        TextButton(onClick = { ConversionViewModelAction(15, viewModel).invoke() }) { Text(stringResource(R.string.action_refresh)) }
    }
}

/** The complete screen's top item: a check mark. */
object ConversionScreenLambdas {
    val completeTopItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Icon(Icons.Outlined.CheckCircle, contentDescription = null, tint = AppColors.Primary, modifier = Modifier.size(56.dp))
        }
    }
}

/** The open button of the complete screen (the item lambda's kind 2). */
@Composable
internal fun LazyItemScope.ConversionResultActions(fileUri: Uri, task: ConversionTask, context: Context, outputs: ArrayList<*>) {
    LazyItemContentLambda(fileUri.takeIf { it != Uri.EMPTY }, task, context, outputs, 2).invoke(this, currentComposer, 0)
}

/** A preview of an image output (a tap runs [onOpenFile]) and the share button. */
@Composable
internal fun ConversionResultPreview(
    outputs: ArrayList<*>,
    task: ConversionTask,
    context: Context,
    outputName: String,
    onOpenFile: () -> Unit,
) {
    val first = outputs.firstOrNull() as? Uri
    val preview = remember(first) {
        first?.takeIf { task.targetFormat.category == FileCategory.IMAGE }?.let { uri ->
            runCatching {
                context.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = 4 })
                }
            }.getOrNull()
        }
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        preview?.let { bitmap ->
            Image(
                bitmap.asImageBitmap(),
                contentDescription = outputName,
                modifier = Modifier.fillMaxWidth().heightIn(max = 240.dp).clickable(onClick = onOpenFile),
                contentScale = ContentScale.Fit,
            )
        }
        OutlinedButton(
            onClick = { ConversionUtils.shareResults(context, task) },
            modifier = Modifier.fillMaxWidth().height(48.dp),
            shape = RoundedCornerShape(12.dp),
        ) { ScreenLambda(0)(this) }
        Spacer(Modifier.height(4.dp))
    }
}

/** Offers [uris] to other apps through the chooser; from a non-activity context it starts a new task. */
internal fun shareOutputs(context: Context, uris: List<Uri>, mimeType: String) {
    if (uris.isEmpty()) return
    val send = Intent(if (uris.size > 1) Intent.ACTION_SEND_MULTIPLE else Intent.ACTION_SEND).apply {
        type = mimeType
        if (uris.size > 1) putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)) else putExtra(Intent.EXTRA_STREAM, uris.first())
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser = Intent.createChooser(send, null)
    if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    runCatching { context.startActivity(chooser) }
}
