/*
 * Declares an extension on LoginMsisdnView's companion that returns the screen's
 * AppViewController.
 */
package kt.ui.loginMsisdn

import kt.app.router.AppViewController

interface LoginMsisdnFactory {
    fun LoginMsisdnView.Companion.instance(): AppViewController
}
