package app.error

import app.errors.ErrorCode

/** A conversion that stopped for a known reason; [code] is what the task records. */
class ConversionException(message: String, val code: ErrorCode) : Exception(message)
