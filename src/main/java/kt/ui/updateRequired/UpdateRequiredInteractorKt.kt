package kt.ui.updateRequired

import kt.app.AppConfig
import kt.app.appActivity.AppActivity
import kt.lib.context.openGooglePlayLink

/**
 * Opens the app's store page from the activity the presenter was built with; with no activity,
 * nothing opens.
 */
fun provideInteractor(activity: AppActivity?): Interactor = Interactor(
	openStore = {
		activity?.openGooglePlayLink(AppConfig.rateUsGooglePlay, AppConfig.rateUsFallback)
	}
)
