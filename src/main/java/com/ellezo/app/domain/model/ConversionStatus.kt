/*
 * A task's states; PENDING and RUNNING count as active.
 */
package com.ellezo.app.domain.model

enum class ConversionStatus { PENDING, RUNNING, COMPLETED, FAILED, CANCELLED }
