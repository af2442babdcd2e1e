package kt.app.middleware.tracking.storage

import kt.app.model.inUse.Location

/**
 * Взаимодействие мидлвари с окружением.
 */
class Interactor(val writeLocation: (Location) -> Unit)
