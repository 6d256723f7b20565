package app.convert

import android.content.Context

/** The PDF operations; they come with the PDF tools, this holds what they share. */
class PdfEngine(context: Context) {
    val context: Context = context.applicationContext
}
