package screens

/** The document-to-URI key lambda under the name the PDF merge list uses. */
typealias ItemKeyLambdas = keys.KeyLambdas
