package androidx.compose.ui

/** ComposedModifier's file class, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls it. */
typealias ComposedModifierKt = ui.pdf.LibraryLambdas
