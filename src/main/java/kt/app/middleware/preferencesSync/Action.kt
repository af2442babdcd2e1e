/*
 * Lists the two preference actions: Restore from storage, or Sync given preferences.
 */
package kt.app.middleware.preferencesSync

import kt.app.model.Preferences

sealed class Action {

    object Restore : Action()

    data class Sync(val preferences: Preferences) : Action()
}
