/*
 * Function that ignores its argument and always returns null.
 */
package com.example

object NullItemType : Function1<Any?, Nothing?>{

    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
