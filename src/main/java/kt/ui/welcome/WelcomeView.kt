/*
 * Android view for the welcome screen: it shows a centred loading indicator and feeds a stream of
 * actions to the presenter. Each rendered view model that carries a dialog becomes an alert stream
 * whose button presses go back in as actions. One bag holds every subscription until the view is
 * destroyed.
 */
package kt.ui.welcome

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.loadingView
import kt.ui.styles.Colors
import kt.ui.widgets.RxAlert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

class WelcomeView(
        private val presenter: WelcomePresenter,
        context: Context
) : FrameLayout(context), LifecycleCallbacks {

    companion object;

    // MARK: Reactive API
    private val actions = PublishSubject.create<Action>()
    private val dialogs = PublishSubject.create<Observable<Action>>()

    // MARK: - View
    init {
        frameLayout {
            loadingView { }.lparams(matchParent, wrapContent, Gravity.CENTER)
        }.backgroundColor = Colors.whiteTwo
    }

    // MARK: - Lifecycle
    private val bag = CompositeDisposable()

    init {
        // Dialog answers are pushed into the same actions subject the presenter consumes, so a
        // retry or cancel passes through the reducers like any other action.
        dialogs
                .switchLatest()
                .subscribe(actions::onNext)
                .disposed(bag)

        presenter.value
                .attach(actions)
                .distinctUntilChanged()
                .subscribe(::render)
                .disposed(bag)

        // Start is sent only after the presenter is attached, because a PublishSubject drops items
        // emitted before anyone subscribes.
        actions.onNext(Action.Start)
    }

    override fun onViewDestroy() {
        // Disposing the bag ends the render and dialog subscriptions before the presenter is
        // detached.
        bag.dispose()
        presenter.value.detach()
    }

    // MARK: - Render
    private fun render(vm: ViewModel) {
        vm.dialog?.let {
            dialogs.onNext(
                    RxAlert.create(activity, it)
                            .map {
                                when (it) {
                                    is RxAlert.Action.Ok -> Action.DialogOk
                                    is RxAlert.Action.Cancel -> Action.DialogCancel
                                }
                            }
            )
        }
    }

}
