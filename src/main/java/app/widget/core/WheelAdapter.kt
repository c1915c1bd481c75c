package app.widget.core

interface WheelAdapter<T> : com.contrarywind.adapter.WheelAdapter<T> {
    fun getItemCount(): Int
    override val itemsCount: Int get() = getItemCount()
}
