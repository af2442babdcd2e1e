/*
 * Picks which preference action follows a state change and runs it through the interactor: trigger
 * chooses, effect acts.
 */
package kt.app.middleware.preferencesSync

import kt.app.model.State
import kt.lib.log.LogProvider

object PreferencesSyncMiddlewareImpl {

    // Restores preferences while the previous state has none, otherwise syncs them when they change.
    fun trigger(currentState: State?, newState: State): Action? {
        val newPreferences = newState.basic.preferences
        // A null previous state or missing preferences both yield Restore, whatever the new state
        // holds.
        return if (currentState?.basic?.preferences != null) {
            // Null or equal new preferences give no action, so LocalUser isn't rewritten
            // needlessly.
            if (newPreferences != null
                    && currentState.basic.preferences != newPreferences) {
                Action.Sync(newPreferences)
            } else {
                null
            }
        } else {
            Action.Restore
        }
    }

    fun effect(action: Action, interactor: Interactor) {
        when (action) {
            is Action.Sync -> {
                val preferences = action.preferences
                interactor.sync(preferences)
                LogProvider.d(preferencesMiddlewareTag, "Синхронизировал настройки.")
            }
            is Action.Restore -> {
                val preferences = interactor.restore()
                // Writing into the store gives the next trigger non-null preferences, so Restore
                // stops repeating.
                interactor.write(preferences)
                LogProvider.d(preferencesMiddlewareTag, "Восстановил настройки.")
            }
        }
    }
}
