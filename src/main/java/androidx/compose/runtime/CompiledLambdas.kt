@file:OptIn(InternalComposeApi::class)

package androidx.compose.runtime

/** The composition's key hash as compiled code reads it through ComposablesKt (a file class Kotlin does not see). */
typealias ComposablesKt = ComposablesCalls

object ComposablesCalls {
    fun getCurrentCompositeKeyHashCode(composer: Composer, changed: Int): Long = composer.compositeKeyHashCode
}
