/*
 * Declares how a LoginCodeView companion builds its AppViewController.
 */
package kt.ui.loginCode

import kt.app.router.AppViewController

interface LoginCodeFactory {
  fun LoginCodeView.Companion.instance(): AppViewController
}
