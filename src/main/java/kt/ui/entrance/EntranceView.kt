/*
 * The Android view for the entrance screen is a mint green frame that attaches to the presenter,
 * feeds it actions through a subject and renders each view model.
 */
package kt.ui.entrance

import android.content.Context
import android.widget.FrameLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.lib.redux.LifecycleCallbacks
import kt.lib.rx.disposed
import kt.ui.styles.Colors
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout

class EntranceView(
    private val presenter: EntrancePresenter,
    context: Context
) : FrameLayout(context), LifecycleCallbacks {
    private val actions: PublishSubject<Action> = PublishSubject.create()
    private val bag = CompositeDisposable()

    init {
        frameLayout {
            backgroundColor = Colors.mintyGreen
        }

        // distinctUntilChanged skips repeats, and since ViewModel is a single object only the
        // first emission renders.
        presenter.value
            .attach(actions)
            .distinctUntilChanged()
            .subscribe(this::render)
            .disposed(bag)

        // Sent after subscribing, because a PublishSubject drops items that arrive before a
        // subscriber.
        actions.onNext(Action.Start)
    }

    private fun render(vm: ViewModel) {

    }

    /**
     * Disposes the render subscription first, then detaches the presenter.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    companion object
}
