package com.ellezo.app

import android.app.Application

/** Backup of the app's history and presets; nothing calls a member yet. */
class BackupManager(val app: Application)
