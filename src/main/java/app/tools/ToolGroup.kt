package app.tools

import androidx.annotation.StringRes
import com.ellezo.app.domain.model.ConversionKind
import com.ellezo.app.domain.model.FileFormat

/** A tool's title and subtitle resources with the built-in text shown while no context is there. */
data class KindLabels(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int,
    val title: String,
    val subtitle: String,
)

/** One tool a picked file offers: the kind of conversion it starts, with its title and subtitle. */
data class ToolItem(val kind: ConversionKind, val title: String, val subtitle: String)

/** What a picked file offers: its format, the formats it converts to and its tools. */
data class ToolGroup(val format: FileFormat, val targetFormats: List<FileFormat>, val actions: List<ToolItem>)
