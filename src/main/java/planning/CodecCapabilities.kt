package planning

import codec.CodecSupport
import kotlinx.coroutines.flow.StateFlow

/** The device's codec support; planning reads its current value. */
class CodecCapabilities(val state: StateFlow<CodecSupport>)
