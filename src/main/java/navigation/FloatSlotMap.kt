package navigation

/**
 * The float-valued map the NavHost copy keeps its z-indices in (a MutableObjectFloatMap, whose
 * slot lookup and value array the library keeps internal): [slotOf] gives a key's slot or -1,
 * [values] holds the values by slot, [put] sets a key's value.
 */
class FloatSlotMap<K> {
    private val keys = ArrayList<K>()

    var values = FloatArray(0)
        private set

    fun slotOf(key: K): Int = keys.indexOf(key)

    fun put(key: K, value: Float) {
        val slot = slotOf(key)
        if (slot >= 0) {
            values[slot] = value
        } else {
            keys += key
            values = values.copyOf(keys.size).also { it[keys.size - 1] = value }
        }
    }
}
