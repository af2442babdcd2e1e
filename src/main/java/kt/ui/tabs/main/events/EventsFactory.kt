/*
 * Declares an extension on EventsView's companion that builds the events screen's controller.
 */
package kt.ui.tabs.main.events

import kt.app.router.AppViewController

interface EventsFactory {
  fun EventsView.Companion.instance(): AppViewController
}
