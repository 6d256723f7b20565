package j1

import android.os.Bundle
import androidx.core.os.BundleCompat
import kotlin.reflect.KClass

/** Typed reads of a saved-state bundle; a missing key throws. */
object k_2 {
    fun L(key: String, bundle: Bundle): Bundle = bundle.getBundle(key) ?: i2.j_2.r(key)

    fun <T : Any> K(bundle: Bundle, key: String, type: KClass<T>): List<T> =
        BundleCompat.getParcelableArrayList(bundle, key, type.java) ?: i2.j_2.r(key)

    fun O(key: String, bundle: Bundle): Array<String> = bundle.getStringArray(key) ?: i2.j_2.r(key)
}
