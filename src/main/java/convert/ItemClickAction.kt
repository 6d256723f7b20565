package convert

/** The PDF compress preset under the name the compress screen's compiled row reads it by. */
typealias ItemClickAction = app.convert.PdfCompressOption
