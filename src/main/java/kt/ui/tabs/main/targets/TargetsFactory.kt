package kt.ui.tabs.main.targets

import kt.app.router.AppViewController

interface TargetsFactory {
    /**
     * Declared as a companion extension, so inside an implementing scope callers write
     * TargetsView.instance().
     */
    fun TargetsView.Companion.instance(): AppViewController
}
