/*
 * Holds the screen's whole state; state, processing and both edited values have defaults, so only
 * target is required.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget

data class Model(
    val state: State = State.Initial,
    val processing: Processing = Processing.None,
    val editedName: String? = null,
    val editedAvatarPath: String? = null,
    val target: PradTarget
)
