/*
 * Wraps a list of events so it can be passed as one value.
 */
package kt.api.model

data class Events(val items: List<Event>) {
    companion object
}
