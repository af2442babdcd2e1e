/*
 * Bundles three preference callbacks; provideInteractor builds them from the store and LocalUser.
 */
package kt.app.middleware.preferencesSync

import kt.app.model.Preferences

class Interactor(
    val write: (Preferences) -> Unit,
    val restore: () -> Preferences,
    val sync: (Preferences) -> Unit
)
