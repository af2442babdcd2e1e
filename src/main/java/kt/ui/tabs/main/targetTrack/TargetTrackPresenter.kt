/*
 * Wraps a redux-style Presenter over Action and ViewModel. It is built from TargetTrackImpl's
 * view-model mapper, reducers and effect creator, plus the given interactor and router.
 */
package kt.ui.tabs.main.targetTrack

import kt.api.model.PradTarget
import kt.lib.redux.Presenter
import kt.lib.redux.create

class TargetTrackPresenter(val value: Presenter<Action, ViewModel>)
{
    /**
     * The empty companion lets factories attach instance and create to it as extension functions.
     */
    companion object
}

/**
 * The screen starts from a Model holding only the given target.
 */
fun TargetTrackPresenter.Companion.create(
    interactor: Interactor,
    router: Router,
    target: PradTarget
):
    TargetTrackPresenter =
    TargetTrackPresenter(
        Presenter.create(
            initialModel = Model(target = target),
            modelToViewModel = TargetTrackImpl::modelToViewModel,
            actionReducer = TargetTrackImpl::actionReducer,
            productReducer = TargetTrackImpl::productReducer,
            effectCreator = TargetTrackImpl::effectCreator,
            interactor = interactor,
            router = router
        )
    )
