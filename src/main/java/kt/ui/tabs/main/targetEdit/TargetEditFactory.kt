/*
 * Declares a companion extension that builds the edit screen's controller for a target.
 */
package kt.ui.tabs.main.targetEdit

import kt.api.model.PradTarget
import kt.app.router.AppViewController

interface TargetEditFactory {
    fun TargetEditView.Companion.instance(target: PradTarget): AppViewController
}
