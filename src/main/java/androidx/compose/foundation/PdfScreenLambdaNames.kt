package androidx.compose.foundation

/** Canvas's file class, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls it (its restart lambda). */
typealias CanvasKt = ui.pdf.LibraryLambdas
