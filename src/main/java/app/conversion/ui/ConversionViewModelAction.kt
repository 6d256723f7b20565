/*
 * Turns an integer index into one call on AppViewModel, so a single class can serve as any
 * no-argument UI callback. Indexes 0 to 7 alternate confirm on even and cancel on odd. Index 11
 * confirms, 12 cancels, and 13 to 17 cycle through open, share and finish. Indexes 8 to 10 start
 * coroutines in viewModelScope, so they are cancelled when the view model is cleared. Any other
 * index, negative or above 17, finishes the result.
 */
package app.conversion.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.RefreshCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * Switch-based action for [AppViewModel].
 */
class ConversionViewModelAction(
    private val index: Int,
    private val receiver: AppViewModel,
) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> receiver.confirm()
            1 -> receiver.cancel()
            2 -> receiver.confirm()
            3 -> receiver.cancel()
            4 -> receiver.confirm()
            5 -> receiver.cancel()
            6 -> receiver.confirm()
            7 -> receiver.cancel()
            8 -> receiver.viewModelScope.launch(block = PendingTaskLoader(receiver, null, 1))
            9 -> receiver.viewModelScope.launch(block = RefreshCoroutine(receiver, null, 17))
            // Only this launch runs on the IO dispatcher. The DraftCoroutine is passed as the
            // launch block through the asBlock cast below.
            10 -> receiver.viewModelScope.launch(Dispatchers.IO, block = DraftCoroutine(receiver, null, 0).asBlock())
            11 -> receiver.confirm()
            12 -> receiver.cancel()
            13 -> receiver.openResult()
            14 -> receiver.shareResult()
            15 -> receiver.finishResult()
            16 -> receiver.openResult()
            17 -> receiver.shareResult()
            else -> receiver.finishResult()
        }
    }
}

/** The compiled suspend lambda as the coroutine block it is (a two-argument SuspendLambda). */
@Suppress("UNCHECKED_CAST")
private fun DraftCoroutine.asBlock(): suspend CoroutineScope.() -> Unit = (this as Any) as suspend CoroutineScope.() -> Unit
