package com.example

// Maps a list position to the key of the item at that position.
class NotificationItemKey(
    val key: Function1<Any?, Any?>,
    val items: List<Any?>
) : Function1<Int, Any?>{

    /**
     * items[index] throws IndexOutOfBoundsException for an index outside 0 until items.size.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
