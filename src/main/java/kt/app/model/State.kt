/*
 * Pairs Basic data with the current Stage; the default is empty Basic at Initial.
 */
package kt.app.model

data class State(
    val basic: Basic,
    val stage: Stage
) {

    companion object {
        val defaultInstance = State(
            basic = Basic.defaultInstance,
            stage = Stage.Initial
        )
    }

}
