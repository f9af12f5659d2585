package com.example

// Maps a list position to the content type of the item at that position.
class NotificationItemContentType(
    val contentType: Function1<Any?, Any?>,
    val items: List<Any?>
) : Function1<Int, Any?>{

    /**
     * Same lookup as the key mapper, so an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
