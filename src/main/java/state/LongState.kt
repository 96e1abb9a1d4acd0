package state

/** A holder of one Long value. */
interface LongState {
    fun setLong(value: Long)
}
