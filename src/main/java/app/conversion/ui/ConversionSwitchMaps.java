/*
 * Builds, once at class initialization, a table from ConversionKind ordinal to a small case
 * number, published as CONVERSION_KIND_MAPPING. A switch can then branch on table[kind.ordinal()].
 * Assigned entries run from 1 to 16, and any ConversionKind constant not assigned keeps 0.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.ConversionKind;
import com.ellezo.app.domain.model.FileCategory;

public abstract class ConversionSwitchMaps {
  /**
   * Indexed by ConversionKind.ordinal(), with one slot per constant present at initialization.
   * Example: PDF_MERGE maps to 3, ARCHIVE_COMPRESS to 13 and BATCH to 16.
   */
  public static final int[] CONVERSION_KIND_MAPPING;

  static {
    // The category mapping is built but not kept.
    int[] categoryMapping = new int[FileCategory.values().length];
    try {
      categoryMapping[FileCategory.AUDIO.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      categoryMapping[FileCategory.VIDEO.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      categoryMapping[FileCategory.OFFICE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      categoryMapping[FileCategory.ARCHIVE.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      categoryMapping[FileCategory.IMAGE.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      categoryMapping[FileCategory.PDF.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    // Sized from values() at run time, so the ordinals come from the enum as loaded rather than
    // being fixed here.
    int[] kindMapping = new int[ConversionKind.values().length];
    // Each assignment is wrapped so that a constant missing at run time does not abort class
    // initialization. Its NoSuchFieldError is swallowed and its slot stays 0, which a switch then
    // treats as no matching case.
    try {
      kindMapping[ConversionKind.IMAGES_TO_PDF.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_TO_IMAGES.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_MERGE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_SPLIT.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_DELETE_PAGES.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_ROTATE_PAGES.ordinal()] = 6;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_COMPRESS.ordinal()] = 7;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_PAGE_MANAGER.ordinal()] = 8;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_SECURITY.ordinal()] = 9;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_CROP.ordinal()] = 10;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_METADATA.ordinal()] = 11;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.PDF_WATERMARK.ordinal()] = 12;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.ARCHIVE_COMPRESS.ordinal()] = 13;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.ARCHIVE_EXTRACT.ordinal()] = 14;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.SINGLE.ordinal()] = 15;
    } catch (NoSuchFieldError e) {
    }
    try {
      kindMapping[ConversionKind.BATCH.ordinal()] = 16;
    } catch (NoSuchFieldError e) {
    }
    // Published only after every slot is filled, so readers of the field see the complete table.
    CONVERSION_KIND_MAPPING = kindMapping;
  }
}
