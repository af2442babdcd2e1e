/*
 * Start is the landing screen's only action; actionReducer turns it into Exit.
 */
package kt.ui.landing

sealed class Action {
    object Start : Action()
}
