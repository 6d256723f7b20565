package androidx.compose.ui

import androidx.compose.runtime.Composer

/** A node's modifier with its composed parts resolved, under the name inlined layouts call it by. */
fun Composer.materializeModifier(modifier: Modifier): Modifier = materialize(modifier)
