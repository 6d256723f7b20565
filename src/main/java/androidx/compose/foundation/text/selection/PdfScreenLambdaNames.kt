package androidx.compose.foundation.text.selection

/** The selection handles' file class, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls it. */
typealias AndroidSelectionHandles_androidKt = ui.pdf.LibraryLambdas
