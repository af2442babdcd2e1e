/*
 * Assembles the geo request screen from shared app instances. It builds the interactor from the
 * store, the repository and the activity container. It builds a router whose back dispatches
 * AppRouter.Action.Back. It then creates the presenter and wraps it in an AppViewController that
 * makes a GeoRequestView for each context it is given.
 */
package kt.ui.geoRequest

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.appActivity.AppActivityContainer
import kt.app.appActivity.AppActivityContainerFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

/**
 * Brings the repository, store, activity container and router factories together with
 * GeoRequestFactory, whose instance() calls the default wiring below uses.
 */
interface GeoRequestFactoryPrototype : RepoFactory, GeoRequestFactory, AppStoreFactory, AppActivityContainerFactory, AppRouterFactory
{
    // Wraps the presenter's value in a controller whose view is built from the presenter and the
    // context.
    override fun GeoRequestView.Companion    .instance() = GeoRequestPresenter.instance()    .let { AppViewController(    it    .value, { context                   -> GeoRequestView        (it, context           ) })}
    //==============================================================================================
    fun GeoRequestPresenter.Companion   .instance() = this  .create (
        provideInteractor(    AppStore          .instance().value, RepoInUse   .instance(), AppActivityContainer.instance()),
        with(AppRouter         .instance().value) { Router      { dispatch(AppRouter.Action.Back) } }
    )
}
