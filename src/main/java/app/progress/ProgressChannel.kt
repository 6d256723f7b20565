package app.progress

import kotlinx.coroutines.CoroutineScope

/** The scope FfmpegProgressListener launches its progress updates in: a CoroutineScope. */
interface ProgressChannel : CoroutineScope
