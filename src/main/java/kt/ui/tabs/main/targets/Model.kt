/*
 * Immutable screen state, defaulting to Initial, no processing and an empty Targets list.
 */
package kt.ui.tabs.main.targets

import kt.api.model.Targets

data class Model(val state: State = State.Initial,
                 val processing: Processing = Processing.None,
                 val targets: Targets = Targets(listOf()))
