package app.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Re-emits the values of [upstream]; [mode] selects the collector used for them. */
class WrappedFlow<T>(private val upstream: Flow<T>, private val mode: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Every branch, else included, forwards each upstream value unchanged and in order, so all
        // modes emit the same sequence.
        when (mode) {
            0 -> upstream.collect { value -> collector.emit(value) }
            1 -> upstream.collect { value -> collector.emit(value) }
            2 -> upstream.collect { value -> collector.emit(value) }
            3 -> upstream.collect { value -> collector.emit(value) }
            else -> {
                upstream.collect { value -> collector.emit(value) }
            }
        }
    }
}
