/*
 * Builds a fixed descriptor from a SerialDescriptorBuilder. The constructor copies the builder's
 * parallel lists into arrays and builds a map from name to index, so later changes to the builder
 * do not reach it. Index lookups read those arrays directly and name lookups go through the map.
 * Equality compares names, type parameters and element shapes.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.CompositeDecoder

@PublishedApi
internal class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: SerialDescriptorBuilder
) : SerialDescriptor {

    val elementNames: HashSet<String> = builder.elementNames.toHashSet()

    private val elementNameArray: Array<String> = builder.elementNames.toTypedArray()

    private val elementDescriptors: Array<SerialDescriptor> = builder.elementDescriptors.toTypedArray()

    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()

    private val elementOptionals: BooleanArray = builder.elementOptionals.toBooleanArray()

    /**
     * Pairs each name with its position, so the names id and title map to 0 and 1. The builder
     * rejects duplicate names, so no index is overwritten.
     */
    private val nameToIndex: Map<String, Int> = elementNameArray.withIndex().map { it.value to it.index }.toMap()

    private val typeParameterDescriptors: Array<SerialDescriptor> = typeParameters.toTypedArray()

    /**
     * The index lookups in this class throw ArrayIndexOutOfBoundsException for any index outside
     * the elements added to the builder.
     */
    override fun getElementName(index: Int): String = elementNameArray[index]

    /**
     * An unknown name gives CompositeDecoder.UNKNOWN_NAME instead of throwing, which lets a
     * decoder recognize fields that the descriptor lacks.
     */
    override fun getElementIndex(name: String): Int = nameToIndex[name] ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptionals[index]

    /**
     * Reports non-nullable in every case; nothing in the builder changes this.
     */
    override val isNullable: Boolean
        get() = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        // Elements are compared only by serialName and kind, not by element name or
        // optionality.
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        // elementsCount must not exceed the element count of either descriptor, or indexing throws.
        for (i in 0 until elementsCount) {
            if (elementDescriptors[i].serialName != other.getElementDescriptor(i).serialName) return false
            if (elementDescriptors[i].kind != other.getElementDescriptor(i).kind) return false
        }
        return true
    }

    // Computed once on first use; only uses parts that equal descriptors share.
    private val hashCodeDelegate: Lazy<Int> = lazy {
        serialName.hashCode() * 31 + typeParameterDescriptors.contentHashCode()
    }

    override fun hashCode(): Int = hashCodeDelegate.value

    /**
     * Lists each element as name and element serialName, for example User(id: kotlin.Int, name:
     * kotlin.String).
     */
    override fun toString(): String = (0 until elementsCount).joinToString(", ", "$serialName(", ")") {
        "${getElementName(it)}: ${getElementDescriptor(it).serialName}"
    }
}
