/*
 * Wraps the application's redux store of State so factories can hand it out.
 */
package kt.app

import kt.app.model.State
import kt.lib.redux.Store

class AppStore(val value: Store<State>) {
    companion object
}
