/*
 * Holds screen state; a plain Model() starts Idle with Processing None.
 */
package kt.ui.tabs.more.more

internal data class Model(
    val state: State = State.Idle,
    val processing: Processing = Processing.None
)
