package c

import androidx.activity.result.ActivityResultLauncher

/** The compiled name of an activity-result launcher, as the picker lambdas hold it: [k0] launches it with an input. */
class m_2(private val launcher: ActivityResultLauncher<*>) {
    @Suppress("UNCHECKED_CAST")
    fun k0(input: Any?) = (launcher as ActivityResultLauncher<Any?>).launch(input)
}
