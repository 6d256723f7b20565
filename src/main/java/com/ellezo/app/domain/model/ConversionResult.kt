package com.ellezo.app.domain.model

import engine.EngineInfo

sealed interface ConversionResult {
    /** [engine]: the engine that ran, where the converter chose among several; else the converter's own. */
    data class Success(val outputUris: List<String>, val outputSize: Long, val engine: EngineInfo? = null) : ConversionResult

    data class Failure(val message: String) : ConversionResult
}
