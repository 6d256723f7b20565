@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package androidx.compose.runtime

/**
 * The composition's key hash, and the failure when a node is emitted without an applier, as compiled
 * code reaches them through ComposablesKt (a file class Kotlin does not see).
 */
typealias ComposablesKt = ComposablesCalls

object ComposablesCalls {
    fun getCurrentCompositeKeyHashCode(composer: Composer, changed: Int): Long = composer.compositeKeyHashCode

    fun invalidApplier() = androidx.compose.runtime.invalidApplier()
}
