package kt.app.middleware.pinCodeTimerMiddleware

import kt.app.model.Stage
import kt.app.model.State
import kt.app.router.AppRouter
import kt.lib.redux.Store

/**
 * Функция конструирует дефолтную реализацию, по переданным зависимостям.
 *
 * [Interactor.showPinCode] - диспатчит AppRouter.Action.PinCodeLogin
 * что приведёт к отображению экрана ввода пин-кода.
 */
internal fun provideInteractor(
    store: Store<State>,
    router: AppRouter
): Interactor {
    // Blocks until the store emits, then reads the first state. It dispatches PinCodeLogin only in
    // InUse with a saved PIN code, and otherwise does nothing.
    val showPinCode =
        {
            store.output.map { state ->
                if (state.stage is Stage.InUse) {
                    val pinCode = state.basic.preferences?.pinCode
                    if (pinCode != null) {
                        router.value.dispatch(AppRouter.Action.PinCodeLogin)
                    } else Unit
                } else Unit
            }.blockingFirst()
        }
    return Interactor(showPinCode = showPinCode)
}
