/*
 * What the settings view renders: its phase, processing status, four toggle flags and an optional
 * alert.
 */
package kt.ui.tabs.settings.settings

import kt.ui.widgets.RxAlert

data class ViewModel(
  val state: State,
  val processing: Processing,
  val isPushChecked: Boolean,
  val isSmsChecked: Boolean,
  val isPinCodeChecked: Boolean,
  val isTrackerChecked: Boolean,
  val dialog: RxAlert.Model?
)
