package com.ellezo.app.domain.model

import com.ellezo.app.R

/** How far the output is scaled, as a share of the source's width and height. */
enum class ResolutionPreset(val scalePercent: Int, val label: String, val labelRes: Int) {
    ORIGINAL(100, "原始尺寸", R.string.resolution_original),
    LARGE(75, "75%", R.string.resolution_large),
    MEDIUM(50, "50%", R.string.resolution_medium),
    SMALL(25, "25%", R.string.resolution_small),
}
