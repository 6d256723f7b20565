/*
 * Builds one static table that maps ConversionKind constants to case numbers 1 through 16, so
 * switch code can branch on an int. The table is created and filled in the static initializer on
 * first use of the class. The final field is assigned only after all sixteen entries have been
 * attempted.
 */
package app.convert;

import com.ellezo.app.domain.model.ConversionKind;

/** Lookup table for switch statements over {@link ConversionKind}. */
public abstract class ConversionKindSwitchMap {
    public static final int[] $SwitchMap$com$ellezo$app$domain$model$ConversionKind;

    static {
        // One slot per ConversionKind ordinal; a kind not named below keeps 0.
        int[] kindMap = new int[ConversionKind.values().length];
        // Each assignment has its own try, so a NoSuchFieldError leaves only that slot at 0 and
        // the later entries are still written.
        try {
            kindMap[ConversionKind.SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.BATCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.ARCHIVE_COMPRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.ARCHIVE_EXTRACT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Example: the slot at IMAGES_TO_PDF's ordinal becomes 5, whatever that ordinal is;
            // the numbers follow the order written here and do not depend on the ordinal values.
            kindMap[ConversionKind.IMAGES_TO_PDF.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_TO_IMAGES.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_MERGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_SPLIT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_DELETE_PAGES.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_ROTATE_PAGES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_COMPRESS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_PAGE_MANAGER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_SECURITY.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_CROP.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_METADATA.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            kindMap[ConversionKind.PDF_WATERMARK.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // The local array is published into the static field last, so the field only ever refers
        // to the finished table.
        $SwitchMap$com$ellezo$app$domain$model$ConversionKind = kindMap;
    }
}
