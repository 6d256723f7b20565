/*
 * Describes conversion presets and the fixed list of built-in ones. Preset carries a target
 * format, quality, resolution, optional size limits and a crop aspect. PresetPack groups presets
 * under a format version. BuiltinPresets builds its whole list through one private helper, which
 * marks every entry as built-in.
 */
package app.preset

import com.ellezo.app.domain.model.FileCategory
import com.ellezo.app.domain.model.FileFormat
import com.ellezo.app.domain.model.QualityPreset
import com.ellezo.app.domain.model.ResolutionPreset

/** A named set of conversion settings; built-in ones are seeded, custom ones have custom_ ids. */
data class Preset(
    val id: String,
    val category: FileCategory,
    val name: String,
    val description: String,
    val targetFormat: FileFormat,
    val quality: QualityPreset,
    val resolution: ResolutionPreset,
    val stripMetadata: Boolean = false,
    val longestEdgePx: Int? = null,
    val fixedWidthPx: Int? = null,
    val fixedHeightPx: Int? = null,
    val cropAspect: String = "free",
    val isDefault: Boolean = false,
    val isBuiltIn: Boolean = false,
    val createdAt: Long = 0L,
)

/** The presets of one file in the ellezo.presets format. */
data class PresetPack(val version: Int, val presets: List<Preset>)

/**
 * Holds the seeded presets. Each category (image, audio, video) has exactly one entry with
 * isDefault set.
 */
object BuiltinPresets {
    /**
     * Builds a built-in Preset. A single fixedSizePx fills both fixedWidthPx and fixedHeightPx, so
     * a fixed size here is always square. createdAt keeps its default of 0.
     */
    private fun builtIn(
        id: String,
        category: FileCategory,
        name: String,
        description: String,
        targetFormat: FileFormat,
        quality: QualityPreset,
        resolution: ResolutionPreset = ResolutionPreset.ORIGINAL,
        stripMetadata: Boolean = false,
        longestEdgePx: Int? = null,
        fixedSizePx: Int? = null,
        cropAspect: String = "free",
        isDefault: Boolean = false,
    ) = Preset(
        id, category, name, description, targetFormat, quality, resolution, stripMetadata,
        longestEdgePx, fixedSizePx, fixedSizePx, cropAspect, isDefault, isBuiltIn = true,
    )

    /**
     * Twelve entries: five image, four audio and three video. For example, img_avatar gets 512 as
     * both width and height plus a "1:1" crop. img_privacy is the only entry that strips metadata,
     * and video_small is the only one whose resolution is not ORIGINAL (it is MEDIUM).
     */
    val all: List<Preset> = listOf(
        builtIn("img_original", FileCategory.IMAGE, "原图画质", "尽量保留原图细节", FileFormat.JPG, QualityPreset.HIGH, isDefault = true),
        builtIn("img_web", FileCategory.IMAGE, "网页图片", "WEBP，最长边 1920", FileFormat.WEBP, QualityPreset.BALANCED, longestEdgePx = 1920),
        builtIn("img_wechat", FileCategory.IMAGE, "聊天分享", "JPG，最长边 1280", FileFormat.JPG, QualityPreset.BALANCED, longestEdgePx = 1280),
        builtIn("img_avatar", FileCategory.IMAGE, "头像", "1:1 裁剪，512×512", FileFormat.JPG, QualityPreset.HIGH, fixedSizePx = 512, cropAspect = "1:1"),
        builtIn("img_privacy", FileCategory.IMAGE, "隐私分享", "去除位置等元数据", FileFormat.JPG, QualityPreset.BALANCED, stripMetadata = true),
        builtIn("audio_standard", FileCategory.AUDIO, "标准音频", "AAC，均衡", FileFormat.AAC, QualityPreset.BALANCED, isDefault = true),
        builtIn("audio_high", FileCategory.AUDIO, "高品质音频", "MP3，高质量", FileFormat.MP3, QualityPreset.HIGH),
        builtIn("audio_lossless", FileCategory.AUDIO, "无损音频", "FLAC", FileFormat.FLAC, QualityPreset.HIGH),
        builtIn("audio_speech", FileCategory.AUDIO, "语音", "OPUS，小体积", FileFormat.OPUS, QualityPreset.SMALL),
        builtIn("video_hd", FileCategory.VIDEO, "高清视频", "MP4，原始尺寸", FileFormat.MP4, QualityPreset.BALANCED, isDefault = true),
        builtIn("video_high_quality", FileCategory.VIDEO, "高画质视频", "MP4，高质量", FileFormat.MP4, QualityPreset.HIGH),
        builtIn("video_small", FileCategory.VIDEO, "小体积视频", "MP4，50% 尺寸", FileFormat.MP4, QualityPreset.SMALL, ResolutionPreset.MEDIUM),
    )
}
