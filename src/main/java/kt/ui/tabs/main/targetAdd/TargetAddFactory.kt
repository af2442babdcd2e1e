package kt.ui.tabs.main.targetAdd

import kt.app.router.AppViewController

interface TargetAddFactory {
    /**
     * Declared as a companion extension, so inside an implementing scope callers write
     * TargetAddView.instance().
     */
    fun TargetAddView.Companion.instance(): AppViewController
}
