package com.ellezo.app

import androidx.compose.runtime.Composable
import app.conversion.ui.ElleZoApp
import theme.AppColors

/** The content MainActivity sets: the app inside its theme. */
@Composable
fun ElleZoRoot() {
    AppColors.AppTheme { ElleZoApp() }
}
