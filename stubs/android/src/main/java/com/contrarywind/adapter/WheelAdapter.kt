// Stand-in for the WheelView library (not served): only the members this app calls.
package com.contrarywind.adapter

interface WheelAdapter<T> {
    val itemsCount: Int

    fun getItem(index: Int): T
}
