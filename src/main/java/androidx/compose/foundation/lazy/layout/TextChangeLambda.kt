package androidx.compose.foundation.lazy.layout

/**
 * [ComposeContentLambda] as the watermark text field builds it, typed as the field's change
 * handler (kind 8 takes the new text).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun textChangeLambda(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int): (String) -> Unit =
    ComposeContentLambda(first, second, third, fourth, kind) as (String) -> Unit
