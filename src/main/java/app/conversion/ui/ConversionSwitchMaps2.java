/*
 * Builds two int tables, indexed by enum ordinal, that translate ConversionKind and
 * ConversionStatus constants into fixed case numbers starting at 1. Both tables are filled once
 * when the class loads and are read through the public static arrays. A switch can therefore
 * branch on the case number rather than on the ordinal itself. Any slot that is not assigned keeps
 * the array default 0, which matches no case number.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.ConversionKind;
import com.ellezo.app.domain.model.ConversionStatus;

// Maps enum ordinals to switch case indices
public abstract class ConversionSwitchMaps2 {
    /**
     * The table is sized by ConversionKind.values().length, so every ordinal is a valid index. For
     * example, the slot at PDF_SPLIT.ordinal() holds 4, whatever that ordinal is.
     */
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$ConversionKind;
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$ConversionStatus;

    static {
        int[] kindMap = new int[ConversionKind.values().length];
        // Each assignment sits in its own try. A constant missing at run time raises
        // NoSuchFieldError, which leaves only its own slot at 0 while the remaining constants are
        // still mapped.
        try {
            kindMap[ConversionKind.IMAGES_TO_PDF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_TO_IMAGES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_MERGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_SPLIT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_DELETE_PAGES.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_ROTATE_PAGES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_COMPRESS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_SECURITY.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_CROP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_METADATA.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_WATERMARK.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_PAGE_MANAGER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.ARCHIVE_COMPRESS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.ARCHIVE_EXTRACT.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.SINGLE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.BATCH.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // The field is assigned only after all sixteen assignments have been attempted, so readers
        // see the finished table.
        $SwitchMap$com$ellezo$app$domain$model$ConversionKind = kindMap;
        // Status numbers run from 1 to 5 in the order PENDING, RUNNING, FAILED, CANCELLED,
        // COMPLETED, whatever the order of the ordinals.
        int[] statusMap = new int[ConversionStatus.values().length];
        try {
            statusMap[ConversionStatus.PENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ConversionStatus.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ConversionStatus.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ConversionStatus.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[ConversionStatus.COMPLETED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$ellezo$app$domain$model$ConversionStatus = statusMap;
    }
}
