/*
 * The entrance screen model carries no data, so reductions never change it.
 */
package kt.ui.entrance

object Model
