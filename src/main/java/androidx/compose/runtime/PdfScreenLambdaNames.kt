package androidx.compose.runtime

/** The runtime's file classes, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls them (tracing, change flags). */
typealias ComposerKt = ui.pdf.LibraryLambdas
typealias RecomposeScopeImplKt = ui.pdf.LibraryLambdas
