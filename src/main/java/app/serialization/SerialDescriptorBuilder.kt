/*
 * Collects element names, descriptors, annotations and optional flags in parallel lists, one entry
 * per added element, in the order they are added. SerialDescriptorImpl later copies these lists.
 */
package app.serialization

import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class SerialDescriptorBuilder(val serialName: String) {
    val elementNames = ArrayList<String>()
    val elementNameSet = HashSet<String>()
    val elementDescriptors = ArrayList<SerialDescriptor>()
    val elementAnnotations = ArrayList<List<Annotation>>()
    val elementOptionals = ArrayList<Boolean>()

    fun addElement(elementName: String, descriptor: SerialDescriptor) {
        // add returns false for a name already present, so a duplicate throws
        // IllegalArgumentException before any list changes, and the lists keep equal lengths.
        val elementIsNew = elementNameSet.add(elementName)
        require(elementIsNew) {
            "Element with name '$elementName' is already registered in $serialName"
        }
        elementNames += elementName
        elementDescriptors += descriptor
        elementAnnotations.add(emptyList())
        elementOptionals += false
    }
}
