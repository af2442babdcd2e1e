/*
 * Declares how a landing screen controller is built, as an extension on LandingView's companion.
 */
package kt.ui.landing

import kt.app.router.AppViewController

interface LandingFactory {
    fun LandingView.Companion.instance() : AppViewController
}
