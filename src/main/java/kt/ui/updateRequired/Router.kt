/*
 * Stateless router object passed to the presenter and on to effectCreator.
 */
package kt.ui.updateRequired

object Router
