/*
 * Declares an extension on UpdateRequiredView's companion that builds its AppViewController.
 */
package kt.ui.updateRequired

import kt.app.router.AppViewController

interface UpdateRequiredFactory {

	fun UpdateRequiredView.Companion.instance(): AppViewController
}
