package com.ellezo.app.domain.model

sealed interface ConversionResult {
    data class Success(val outputUris: List<String>, val outputSize: Long) : ConversionResult

    data class Failure(val message: String) : ConversionResult
}
