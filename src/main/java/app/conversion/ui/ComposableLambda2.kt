/*
 * Maps an integer kind, fixed at construction, to one piece of UI or one value: a Text label or
 * hint, an Icon for moving, removing or going back, a zero WindowInsets, or a document's uri as
 * text. The (Composer, Int) entry runs the no-argument slot. That slot calls the two-argument
 * invoke with nulls, so the branch chosen by kind does the work. Kinds 25 and above instead read
 * their second argument as a SelectedDocument and return its uri string.
 */
package app.conversion.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import app.picker.SelectedDocument
import app.ui.common.ComposableAction

// Shared UI lambdas of the PDF and common screens, plus the document list key functions, selected by kind.
internal class ComposableLambda2(private val kind: Int) : (androidx.compose.runtime.Composer, Int) -> Any? {
    /**
     * As a compiled slot lambda (composer, changed), as PreviewComposables and DialogComposables
     * hold it for an icon, label, placeholder or card body: the branch of [kind] with no arguments.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int): Any? {
        (slot as androidx.compose.runtime.internal.ComposableLambda)(composer, changed)
        return Unit
    }

    /**
     * Gives the (Composer, Int) entry a composable body with no arguments by passing null for both
     * parameters, which the branches up to 24 never read.
     */
    private val slot: @Composable () -> Unit = { invoke(null, null) }

    @Composable
    operator fun invoke(p1: Any?, p2: Any?): Any = when (kind) {
        0 -> Text(text = "右")
        1 -> Text(text = "下")
        2 -> Text(text = "水印文字")
        3 -> Text(text = "文档标题 (Title)")
        4 -> Text(text = "作者 (Author)")
        5 -> Text(text = "主题 (Subject)")
        6 -> Text(text = "关键词 (Keywords)")
        7 -> Icon(imageVector = Icons.Outlined.KeyboardArrowUp, contentDescription = "上移")
        8 -> Icon(imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = "下移")
        9 -> {
            // The back label comes from string resources, so it follows the app's locale, while
            // the other labels here are fixed strings. Kind 20 repeats this branch.
            val backLabel = stringResource(id = com.ellezo.app.R.string.back)
            Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = backLabel)
        }
        10 -> Icon(imageVector = Icons.Outlined.KeyboardArrowUp, contentDescription = "上移")
        11 -> Icon(imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = "下移")
        12 -> Icon(imageVector = Icons.Outlined.DeleteOutline, contentDescription = "移除")
        // Only kind 13 adds padding and secondary styling, with a 20 sp line height over 13 sp
        // text.
        13 -> Text(
            text = "页面使用 A4 尺寸，并根据图片方向自动选择横向或纵向；图片会保持原比例。",
            modifier = Modifier.padding(14.dp),
            color = AppColors.textSecondary,
            fontSize = 13.sp,
            lineHeight = 20.sp,
        )
        14 -> Text(text = stringResource(com.ellezo.app.R.string.tool_pdf_reorder_desc_1))
        15 -> Text(text = "例如：1-3, 5, 8-10")
        16 -> Text(text = "例如：1-3, 5, 8-10")
        17 -> Text(text = "请输入密码...")
        18 -> Text(text = "左")
        19 -> Text(text = "上")
        20 -> {
            val backLabel = stringResource(id = com.ellezo.app.R.string.back)
            Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = backLabel)
        }
        21 -> Icon(imageVector = Icons.Outlined.KeyboardArrowUp, contentDescription = "上移")
        22 -> Icon(imageVector = Icons.Outlined.KeyboardArrowDown, contentDescription = "下移")
        23 -> Icon(imageVector = Icons.Outlined.DeleteOutline, contentDescription = "移除")
        24 -> {
            // Kind 24 returns insets of zero on every side instead of emitting UI.
            WindowInsets(left = 0, top = 0, right = 0, bottom = 0)
        }
        // Here p2 must be a SelectedDocument. Any kind past 25, for example 30, falls to else and
        // returns the same uri text.
        25 -> (p2 as SelectedDocument).uri.toString()
        else -> (p2 as SelectedDocument).uri.toString()
    }
}
