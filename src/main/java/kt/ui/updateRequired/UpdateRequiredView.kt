/*
 * Shows a full-screen splash image and turns presenter view models into alert dialogs. Actions go
 * through the actions subject to the presenter, and its view models reach render. render pushes
 * each dialog's stream into dialogs, and those streams are flattened back into actions, so
 * confirming a dialog sends DialogOk.
 */
package kt.ui.updateRequired

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.lib.rx.disposed
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.swift.switchLatest
import kt.ui.widgets.RxAlert
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent

class UpdateRequiredView(
        private val presenter: UpdateRequiredPresenter,
        context: Context
) : FrameLayout(context), LifecycleCallbacks {

    private val actions = PublishSubject.create<Action>()
    private val dialogs = PublishSubject.create<Observable<Action>>()
    private val bag = CompositeDisposable()

    init {
        frameLayout {
            imageView(R.drawable.im_splash) {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(width = matchParent, height = matchParent)
        }

        // Subscribed before attach so that a dialog rendered during attach already has its actions
        // routed.
        dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)

        presenter.value
                .attach(actions)
                .distinctUntilChanged()
                .subscribe(::render).disposed(bag)

        // PublishSubject replays nothing, so Start is sent only after attach has been handed the
        // subject.
        actions.onNext(Action.Start)
    }

    override fun onViewDestroy() {
        super.onViewDestroy()
        // Disposed first so that no more view models reach render once detaching starts.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onResume() {
        super.onResume()
        actions.onNext(Action.Start)
    }

    private fun render(vm: ViewModel) {
        vm.dialog?.let {
            dialogs.onNext(RxAlert.create(activity, it).map { Action.DialogOk })
        }
    }

    companion object
}
