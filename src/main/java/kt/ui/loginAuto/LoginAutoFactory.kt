/*
 * Declares the extension that builds the auto-login screen's AppViewController from
 * LoginAutoView's companion.
 */
package kt.ui.loginAuto

import kt.app.router.AppViewController

interface LoginAutoFactory {
    fun LoginAutoView.Companion.instance(): AppViewController
}
