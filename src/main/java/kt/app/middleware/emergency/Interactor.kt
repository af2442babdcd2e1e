package kt.app.middleware.emergency

import kt.app.model.Stage

/**
 * Бизнес логика приложения, для обработки ошибок [Stage.Emergency].
 * Передаёт данные в [AppRouter]
 * @param emergency срабатывает при поступлении [Action.Emergency].
 */
class Interactor(val emergency: (Stage.Emergency) -> Unit)
