/*
 * Builds the welcome screen; as a member extension it can only be called within an implementer.
 */
package kt.ui.welcome

import kt.app.router.AppViewController

interface WelcomeFactory {
    fun WelcomeView.Companion.instance(): AppViewController
}
