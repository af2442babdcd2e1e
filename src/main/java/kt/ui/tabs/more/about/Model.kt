/*
 * The about screen keeps no state, so its model is a singleton.
 */
package kt.ui.tabs.more.about

object Model
