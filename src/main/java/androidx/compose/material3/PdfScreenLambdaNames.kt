package androidx.compose.material3

/*
 * File classes of material3, which Kotlin does not see, as ui.pdf.PdfScreenLambda calls them: the
 * restart lambdas of the exposed dropdown menu, the segmented button and the time picker dialog,
 * and IconButton with its change and default flags.
 */

typealias ExposedDropdownMenu_androidKt = ui.pdf.LibraryLambdas
typealias IconButtonKt = ui.pdf.LibraryLambdas
typealias SegmentedButtonKt = ui.pdf.LibraryLambdas
typealias TimePickerDialogKt = ui.pdf.LibraryLambdas
