/*
 * Holds the documents chosen for a merge, plus an output title derived from how many there are.
 * Equality, hash and text form depend only on the documents list.
 */
package app.conversion.ui;

import java.util.ArrayList;

public final class PdfMergeDraft {
  public final ArrayList documents;

  public final String title;

  public PdfMergeDraft(ArrayList documents_0) {
    documents = documents_0;
    // The title is computed once from the size at construction, so later changes to the list do
    // not update it. The list reference is stored directly, so outside changes to it alter this
    // draft's equality and hash.
    title = app.common.DataClassHelpers.countedName(
      documents_0.size(),
      "ElleZo_merged_",
      "_files.pdf");
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof PdfMergeDraft)) return false;
    return documents.equals(((PdfMergeDraft) other).documents);
  }

  @Override
  public final int hashCode() {
    return documents.hashCode();
  }

  @Override
  public final String toString() {
    return "PdfMergeDraft(documents=" + documents + ")";
  }
}
