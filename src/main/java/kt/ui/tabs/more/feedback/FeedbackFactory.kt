/*
 * Extension hook that builds the feedback screen's view controller from FeedbackView's companion.
 */
package kt.ui.tabs.more.feedback

import kt.app.router.AppViewController

interface FeedbackFactory {
    fun FeedbackView.Companion.instance(): AppViewController
}
