/*
 * The four phases of the settings screen, each a single shared object.
 */
package kt.ui.tabs.settings.settings

sealed class State {

  object Initial : State()

  object Idle : State()

  object InfoDialog : State()

  object Error : State()
}
