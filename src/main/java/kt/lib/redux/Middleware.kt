/*
 * Declares a single hook, input, that receives a State value.
 */
package kt.lib.redux

interface Middleware<State> {
    fun input(newState: State)
}
