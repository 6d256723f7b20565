package f0

import android.os.Bundle

/** One saved back-stack entry, as its saved bundle. */
class e_2(val state: Bundle)
