package kt.app.middleware.emergency

import kt.app.model.Stage
import kt.app.router.AppRouter

/**
 * Функция конструирует дефолтную реализацию, по переданным зависимостям.
 *
 * Функция диспатчит [AppRouter.Action.Emergency] в [AppRouter]
 */
internal fun provideInteractor(
    router: AppRouter,
): Interactor = Interactor { emergency: Stage.Emergency ->
    router.value.dispatch(AppRouter.Action.Emergency(emergency))
}
