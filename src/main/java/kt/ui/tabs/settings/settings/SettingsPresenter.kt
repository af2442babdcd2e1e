/*
 * Wraps the settings Presenter; the empty companion hosts the create extension.
 */
package kt.ui.tabs.settings.settings

import kt.lib.redux.Presenter

class SettingsPresenter(val value: Presenter<Action, ViewModel>) {
  companion object
}
