package app.actions

import com.ellezo.app.domain.model.ConversionKind

/** A tool picked from the actions sheet: the kind of conversion it starts. */
data class ActionRequest(val kind: ConversionKind)
