package l

/**
 * The float-valued map the NavHost copy keeps its z-indices in (a MutableObjectFloatMap, whose
 * slot lookup and value array the library keeps internal): [b] gives a key's slot or -1, [c]
 * holds the values by slot, [d] sets a key's value.
 */
class N_2<K> {
    private val keys = ArrayList<K>()

    var c = FloatArray(0)
        private set

    fun b(key: K): Int = keys.indexOf(key)

    fun d(key: K, value: Float) {
        val slot = b(key)
        if (slot >= 0) {
            c[slot] = value
        } else {
            keys += key
            c = c.copyOf(keys.size).also { it[keys.size - 1] = value }
        }
    }
}
