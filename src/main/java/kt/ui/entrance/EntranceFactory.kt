/*
 * Declares how the entrance screen controller is built from the view's companion.
 */
package kt.ui.entrance

import kt.app.router.AppViewController

interface EntranceFactory {
    fun EntranceView.Companion.instance(): AppViewController
}
