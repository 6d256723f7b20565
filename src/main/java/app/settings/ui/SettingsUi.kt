package app.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** The settings-style card group of UiShared.kt, under the name the result screen calls it by. */
@Composable
internal fun SettingsGroup(content: @Composable ColumnScope.() -> Unit) = app.conversion.ui.SettingsGroup(content)

/** A read-only settings row: its title and its value. */
@Composable
internal fun SettingsRow(title: String, value: String) = app.conversion.ui.SettingRow(title, value)

/** The size in UiShared.kt's format ("1.5 KB"; unknown for zero or less). */
internal fun Long.formatFileSize(): String = app.conversion.ui.formatFileSize(this)
