/*
 * Wires the settings screen together. The view factory builds a presenter and wraps it, with a
 * SettingsView builder, in an AppViewController. The presenter factory supplies an interactor
 * built from the app store, the repository in use and the activity container, plus a Router whose
 * callbacks each dispatch one AppRouter action. As an interface extending the repository, store,
 * activity and router factories, it resolves those dependencies through their instance()
 * extensions once mixed into one implementing object.
 */
package kt.ui.tabs.settings.settings

import kt.app.AppStore
import kt.app.AppStoreFactory
import kt.app.appActivity.AppActivityContainer
import kt.app.appActivity.AppActivityContainerFactory
import kt.app.router.AppRouter
import kt.app.router.AppRouterFactory
import kt.app.router.AppViewController
import kt.repo.RepoFactory
import kt.repo.RepoInUse

interface SettingsFactoryPrototype :
        RepoFactory,
        SettingsFactory,
        AppStoreFactory,
        AppActivityContainerFactory,
        AppRouterFactory {

    /**
     * The same presenter is passed to AppViewController through its value and captured by the
     * view-building lambda, so every SettingsView created from this controller shares that one
     * presenter.
     */
    override fun SettingsView.Companion.instance(): AppViewController {
        val presenter = SettingsPresenter.instance()
        return AppViewController(presenter.value, { SettingsView(presenter, it) })
    }

    fun SettingsPresenter.Companion.instance(): SettingsPresenter {
        // The router is resolved once per presenter and captured by every Router lambda below, so
        // all navigation from this screen dispatches through that same value.
        val appRouter = AppRouter.instance().value
        return SettingsPresenter.create(
                interactor = provideInteractor(
                        store = AppStore.instance().value,
                        repo = RepoInUse.instance(),
                        appActivityContainer = AppActivityContainer.instance()
                ),
                router = Router(
                        back = {
                            appRouter.dispatch(
                                    action = AppRouter.Action.Back
                            )
                        },
                        subscription = {
                            appRouter.dispatch(
                                    action = AppRouter.Action.ManageSubscription
                            )
                        },
                        pinCode = {
                            appRouter.dispatch(
                                    action = AppRouter.Action.SetPinCode
                            )
                        },
                        disablePinCode = {
                            appRouter.dispatch(
                                    action = AppRouter.Action.PinCodeDisable
                            )
                        },
                        tabBarNavigate = { tab ->
                            appRouter.dispatch(
                                    action = AppRouter.Action.TabAction(tab)
                            )
                        },
                        geoRequest = {
                            appRouter.dispatch(
                                    action = AppRouter.Action.GeoRequest
                            )
                        }
                )
        )
    }
}
