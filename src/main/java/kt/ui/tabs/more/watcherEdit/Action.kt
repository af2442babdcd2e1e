/*
 * Lists the inputs the watcher edit screen can receive; the edit actions carry a new name or
 * avatar file path, while Apply and Delete carry no data.
 */
package kt.ui.tabs.more.watcherEdit

import kt.app.router.AppRouter

sealed class Action {
    object Start : Action()

    object Back : Action()
    object DialogOk : Action()
    object DialogCancel : Action()
    object Delete : Action()

    data class EditName(val name: String) : Action()
    data class EditAvatar(val avatarFilePath: String) : Action()
    object Apply : Action()

    data class TabBarNavigate(val tab: AppRouter.Tab) : Action()
}
