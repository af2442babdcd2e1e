/*
 * Holds a list of PradTarget items and an empty companion object.
 */
package kt.api.model

data class Targets(val items: List<PradTarget>) {
    
    companion object
    
}
