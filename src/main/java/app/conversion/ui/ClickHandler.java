/*
 * A click action that starts an ActivityResultLauncher with an input picked by kind. The input is
 * null, a single file name string, or an array of MIME type filters. The launcher's contract
 * decides which of these inputs it accepts, so kind must match the launcher it is built with.
 */
package app.conversion.ui;

import androidx.activity.result.ActivityResultLauncher;
import com.ellezo.app.domain.model.FileFormat;
import kotlin.jvm.functions.Function0;

public final class ClickHandler implements Function0<Object> {
  public final int kind;

  public final ActivityResultLauncher launcher;

  public ClickHandler(ActivityResultLauncher launcher, int kind) {
    this.kind = kind;
    this.launcher = launcher;
  }

  @Override
  public final Object invoke() {
    // Kinds 0, 4, 12 and 24 launch with null input. Kinds 1 and 8 accept any type. Kinds 9, 10, 11
    // and 18 narrow the filter to image, video or audio wildcards.
    switch (kind) {
      case 0 -> {
        launcher.launch(null);
      }
      case 1 -> {
        launcher.launch(new String[]{"*/*"});
      }
      case 2 -> {
        // Archive types: zip, gzip, tar, bzip2 and 7z.
        launcher.launch(new String[]{
          "application/zip",
          "application/gzip",
          "application/x-tar",
          "application/x-bzip2",
          "application/x-7z-compressed"
        });
      }
      case 3 -> {
        launcher.launch(new String[]{
          "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
          "application/vnd.openxmlformats-officedocument.presentationml.presentation",
          "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
          "application/msword",
          "application/vnd.ms-powerpoint",
          "application/vnd.ms-excel",
          "*/*"
        });
      }
      case 4 -> {
        launcher.launch(null);
      }
      case 5 -> {
        launcher.launch(new String[]{"image/*", "video/*", "audio/*"});
      }
      case 6 -> {
        // Here the input is a single .json file name string rather than an array. This kind
        // therefore only works with a launcher whose contract takes a String.
        launcher.launch("ellezo-presets.json");
      }
      case 7 -> {
        launcher.launch(new String[]{"application/json", "text/plain", "*/*"});
      }
      case 8 -> {
        launcher.launch(new String[]{"*/*"});
      }
      case 9 -> {
        launcher.launch(new String[]{"image/*"});
      }
      case 10 -> {
        launcher.launch(new String[]{"video/*"});
      }
      case 11 -> {
        launcher.launch(new String[]{"audio/*"});
      }
      case 12 -> {
        launcher.launch(null);
      }
      case 13 -> {
        // Kinds 13 to 17 and 19 to 23 all filter to the one MIME type that FileFormat.PDF reports.
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 14 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 15 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 16 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 17 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 18 -> {
        launcher.launch(new String[]{"image/*"});
      }
      case 19 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 20 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 21 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 22 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 23 -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 24 -> {
        launcher.launch(null);
      }
      // Every kind not listed, including negative values and values above 24, also falls through
      // to the PDF filter.
      default -> {
        launcher.launch(new String[]{FileFormat.PDF.getMimeType()});
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
