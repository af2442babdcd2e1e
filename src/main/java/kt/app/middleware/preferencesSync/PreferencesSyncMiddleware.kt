/*
 * Wraps a stateless middleware over State; the empty companion hosts the create and instance
 * extensions.
 */
package kt.app.middleware.preferencesSync

import kt.app.model.State
import kt.lib.redux.StatelessMiddleware

class PreferencesSyncMiddleware(
    val value: StatelessMiddleware<State>
) {

    companion object
}
