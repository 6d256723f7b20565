package node

import androidx.compose.runtime.Composer

/**
 * Compose's Updater as an inlined Layout makes it: a value class over the composer, so the updater
 * of the node being emitted is its composer. Its writes are [ComposeNodeHelper]'s.
 */
internal object Updater {
    fun constructor_impl(composer: Composer): Composer = composer
}
