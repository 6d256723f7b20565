package androidx.compose.foundation.lazy.layout

/**
 * [ComposeContentLambda] under the compiled name the watermark text field builds it by, typed as
 * the field's change handler (kind 8 takes the new text).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun j_2(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int): (String) -> Unit =
    ComposeContentLambda(first, second, third, fourth, kind) as (String) -> Unit
