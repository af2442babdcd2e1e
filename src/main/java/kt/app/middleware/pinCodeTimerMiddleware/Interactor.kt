package kt.app.middleware.pinCodeTimerMiddleware

/**
 * Интерфейс взаимодействия с сущностью [PinCodeTimerMiddleware].
 * Постулирует функцию отображения экрана с ПИН-кодом.
 */
class Interactor(val showPinCode: () -> Unit)
