/*
 * A task's quality setting, with its shown label and string resource.
 */
package com.ellezo.app.domain.model

import com.ellezo.app.R

enum class QualityPreset(val label: String, val labelRes: Int) {
    HIGH("高质量", R.string.quality_high),
    BALANCED("均衡", R.string.quality_balanced),
    SMALL("小体积", R.string.quality_small),
}
