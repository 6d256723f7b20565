/*
 * Wraps a built descriptor so that a contextual serializer gets a serial name tagged with a
 * concrete class. Element names, element descriptors, kind and nullability all come straight from
 * the wrapped descriptor. Equality and hashing combine the wrapped descriptor with the class.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

import kotlin.reflect.KClass

@PublishedApi
internal class ContextDescriptor(
    private val original: SerialDescriptorImpl,
    private val kClass: KClass<*>
) : SerialDescriptor {
    /**
     * An original named Any and a class whose simple name is Photo give Any<Photo>. A class with
     * no simple name puts the text null inside the brackets.
     */
    override val serialName: String = original.serialName + '<' + kClass.simpleName + '>'

    override fun getElementName(index: Int): String = original.getElementName(index)
    override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)
    override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)
    override fun getElementIndex(name: String): Int = original.getElementIndex(name)
    override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)
    override val kind: SerialKind
        get() = original.kind
    override val elementsCount: Int
        get() = original.elementsCount
    override val isNullable: Boolean
        get() = original.isNullable

    override fun equals(other: Any?): Boolean = other is ContextDescriptor &&
            original == other.original && other.kClass == kClass

    /**
     * Hashing the tagged serialName agrees with equals, because equal instances share the same
     * class and originals with equal serial names.
     */
    override fun hashCode(): Int = kClass.hashCode() * 31 + serialName.hashCode()

    override fun toString(): String = "ContextDescriptor(kClass: $kClass, original: $original)"
}
