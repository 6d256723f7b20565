package androidx.compose.foundation.text.contextmenu.internal

/** The default context menu dropdown's file class, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls it. */
typealias DefaultTextContextMenuDropdownProvider_androidKt = ui.pdf.LibraryLambdas
