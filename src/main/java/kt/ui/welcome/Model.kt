/*
 * Welcome screen state, which starts as Loading unless another state is given.
 */
package kt.ui.welcome

data class Model(
        val state: State = State.Loading
)
