package navigation

import android.os.Bundle
import androidx.core.os.BundleCompat
import kotlin.reflect.KClass

/** Typed reads of a saved-state bundle; a missing key throws. */
object SavedStateReads {
    fun bundle(key: String, bundle: Bundle): Bundle = bundle.getBundle(key) ?: missing(key)

    fun <T : Any> parcelableList(bundle: Bundle, key: String, type: KClass<T>): List<T> =
        BundleCompat.getParcelableArrayList(bundle, key, type.java) ?: missing(key)

    fun stringArray(key: String, bundle: Bundle): Array<String> = bundle.getStringArray(key) ?: missing(key)

    /** The error thrown for a saved-state key with no value of the expected type. */
    fun missing(key: String): Nothing =
        throw IllegalArgumentException("No valid saved state was found for the key '$key'.")
}
