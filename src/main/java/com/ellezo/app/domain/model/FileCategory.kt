/*
 * The groups that formats belong to, which ConversionGraph branches on.
 */
package com.ellezo.app.domain.model

enum class FileCategory { IMAGE, VIDEO, AUDIO, OFFICE, ARCHIVE, PDF, UNKNOWN }
