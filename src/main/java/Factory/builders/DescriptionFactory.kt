package Factory.builders

import com.lorreno.model.Notice

object DescriptionFactory {
    fun createDescriptions() = LinkedHashMap<Int, Notice>()

    fun seal(source: Map<Int, Notice>): Map<Int, Notice> = source.toMap()
}
