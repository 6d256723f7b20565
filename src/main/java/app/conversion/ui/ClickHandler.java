package app.conversion.ui;

import com.ellezo.app.domain.model.FileFormat;

/**
 * Passes the launcher a fixed argument chosen by kind, mostly MIME type filters. The argument type
 * varies by kind, so each kind must match what its launcher accepts.
 */
public final class ClickHandler implements b2.a_2 {
  public final int kind;

  public final c.m_2 launcher;

  public ClickHandler(c.m_2 launcher, int kind) {
    this.kind = kind;
    this.launcher = launcher;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0 -> {
        // Kinds 0, 4, 12 and 24 pass null instead of a filter array.
        launcher.k0(null);
      }
      case 1 -> {
        launcher.k0(new String[]{"*/*"});
      }
      case 2 -> {
        launcher.k0(new String[]{
          "application/zip",
          "application/gzip",
          "application/x-tar",
          "application/x-bzip2",
          "application/x-7z-compressed"
        });
      }
      case 3 -> {
        launcher.k0(new String[]{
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
        launcher.k0(null);
      }
      case 5 -> {
        launcher.k0(new String[]{"image/*", "video/*", "audio/*"});
      }
      case 6 -> {
        // Kind 6 passes a file name string, not a MIME array.
        launcher.k0("ellezo-presets.json");
      }
      case 7 -> {
        launcher.k0(new String[]{"application/json", "text/plain", "*/*"});
      }
      case 8 -> {
        launcher.k0(new String[]{"*/*"});
      }
      case 9 -> {
        launcher.k0(new String[]{"image/*"});
      }
      case 10 -> {
        launcher.k0(new String[]{"video/*"});
      }
      case 11 -> {
        launcher.k0(new String[]{"audio/*"});
      }
      case 12 -> {
        launcher.k0(null);
      }
      case 13 -> {
        // Kinds 13–17, 19–23 and any unlisted kind all filter on the PDF MIME type.
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 14 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 15 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 16 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 17 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 18 -> {
        launcher.k0(new String[]{"image/*"});
      }
      case 19 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 20 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 21 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 22 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 23 -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
      case 24 -> {
        launcher.k0(null);
      }
      default -> {
        launcher.k0(new String[]{FileFormat.PDF.getMimeType()});
      }
    }
    return N1.s.a;
  }
}
