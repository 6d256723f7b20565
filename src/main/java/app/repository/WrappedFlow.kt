package app.repository

import com.ellezo.app.data.local.ConversionEntity
import com.ellezo.app.data.local.PresetEntity
import com.ellezo.app.data.local.toDomain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Re-emits the values of [upstream]; [mode] selects the collector used for them. */
@Suppress("UNCHECKED_CAST")
class WrappedFlow<T>(private val upstream: Flow<*>, private val mode: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Modes 2 and 3 map each upstream list of entities to domain objects, tasks and presets; the
        // other modes forward each upstream value unchanged and in order.
        when (mode) {
            0 -> upstream.collect { value -> collector.emit(value as T) }
            1 -> upstream.collect { value -> collector.emit(value as T) }
            2 -> upstream.collect { value -> collector.emit((value as List<ConversionEntity>).map { it.toDomain() } as T) }
            3 -> upstream.collect { value -> collector.emit((value as List<PresetEntity>).map { it.toDomain() } as T) }
            else -> {
                upstream.collect { value -> collector.emit(value as T) }
            }
        }
    }
}
