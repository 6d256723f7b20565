package androidx.compose.foundation.text.contextmenu.provider

/** The basic context menu provider's file class, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls it. */
typealias BasicTextContextMenuProviderKt = ui.pdf.LibraryLambdas
