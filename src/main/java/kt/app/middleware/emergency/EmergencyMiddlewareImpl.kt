package kt.app.middleware.emergency

import kt.app.model.Stage
import kt.app.model.State
import kt.lib.log.LogProvider

internal object EmergencyMiddlewareImpl {
    /**
     * Триггер срабатывания [EmergencyMiddleware].
     *
     * Функция проверяет на переходы текущих и новых состояний,
     * освещающие переход приложения из рабочего состояния (например [InUse])
     * в [Emergency]
     *
     * @param currentState [State]
     * @param newState [State]
     * @return [Action.Emergency]
     */
    fun trigger(currentState: State?, newState: State): Action? {
        val currStage = currentState?.stage
        val nextStage = newState.stage
        // Fires only on entering Emergency, so an equal repeated stage gives null. A null current
        // state counts as entering.
        return if (nextStage is Stage.Emergency && currStage != nextStage) {
            Action.Emergency(nextStage)
        } else null
    }

    /**
     * Исполнение действия [Action.Emergency]
     *
     * @param action [Action].
     * @param interactor бизнес-логика
     */
    fun effect(action: Action, interactor: Interactor) {
        // Other actions are ignored. The log line is written after the interactor has dispatched.
        if (action is Action.Emergency) {
            interactor.emergency(action.emergency)
            LogProvider.d(emergencyMiddlewareTag, "Необходимо обработать фатальную ошибку: ${action.emergency}.")
        }
    }
}
