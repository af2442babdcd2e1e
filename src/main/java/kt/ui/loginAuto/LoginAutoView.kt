/*
 * Builds the auto-login screen in code with Anko and connects it to a presenter through Rx
 * subjects. Start and dialog answers are pushed into `actions`, which the presenter's value
 * receives via attach. The view models it emits are deduplicated and passed to render. Render
 * turns a non-null dialog model into an RxAlert stream on `dialogs`, whose answers flow back into
 * `actions` as DialogOk or DialogCancel. Both subscriptions live in one CompositeDisposable, which
 * onViewDestroy disposes before detaching the presenter.
 */
package kt.ui.loginAuto

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleH1
import kt.ui.styles.styleP14BlackCenter
import kt.ui.styles.styleRoundGreen
import kt.ui.widgets.AuthTextView
import kt.ui.widgets.PradLoadingView
import kt.ui.widgets.RxAlert
import kt.ui.widgets.authTextView
import kt.ui.widgets.pradLoadingView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class LoginAutoView(
  private val presenter: LoginAutoPresenter,
  context: Context
) : FrameLayout(context), LifecycleCallbacks {
  /**
   * The only input stream handed to the presenter; both Start and the dialog answers travel
   * through it.
   */
  private val actions = PublishSubject.create<Action>()
  /**
   * Each item is one alert's answer stream, and render pushes a new one for every view model that
   * carries a dialog.
   */
  private val dialogs = PublishSubject.create<Observable<Action>>()
  /**
   * Holds the two subscriptions made in init and is disposed only in onViewDestroy.
   */
  private val bag = CompositeDisposable()
  private lateinit var loading: PradLoadingView

  init {
    frameLayout {
      linearLayout {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        linearLayout {
          orientation = LinearLayout.HORIZONTAL

          textView {
            styleH1()
            setText(R.string.header_mega_phone)
          }.lparams {
            rightMargin = dip(8)
          }

          textView {
            styleH1()
            textColor = Colors.darkishPurple
            setText(R.string.header_radar)
          }
        }.lparams {
          gravity = Gravity.CENTER_HORIZONTAL
        }

        textView {
          styleP14BlackCenter()
          setText(R.string.auth_header_msisdn)
        }.lparams {
          topMargin = dip(16)
        }

        authTextView = authTextView {
          initInMsisdnMode()
        }.lparams(width = dip(264)) {
          topMargin = dip(48)
          marginStart = dip(32)
          marginEnd = dip(32)
        }

        button {
          styleRoundGreen()
          setText(R.string.button_login)
        }.lparams(width = dip(200)) {
          topMargin = dip(63)
        }

      }.lparams(width = matchParent) {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
      }

      loading = pradLoadingView {
      }.lparams(width = matchParent, height = matchParent)
    }.apply {
      backgroundColor = Colors.whiteTwo
    }

    // The project's switchLatest flattens the alert streams, and every answer they produce is
    // re-emitted into actions for the presenter.
    dialogs
      .switchLatest()
      .subscribe(actions::onNext)
      .disposed(bag)

    // distinctUntilChanged compares ViewModel data classes structurally, so an equal view model
    // arriving twice in a row neither re-renders nor opens the same alert again.
    presenter
      .value
      .attach(actions)
      .distinctUntilChanged()
      .subscribe(this::render)
      .disposed(bag)

    // Sent only after both subscriptions exist, because a PublishSubject does not replay earlier
    // items to later subscribers.
    actions.onNext(Action.Start)
  }

  lateinit var authTextView: AuthTextView

  override fun onViewDestroy() {
    // Disposing first stops rendering and answer forwarding before the presenter is detached.
    bag.dispose()
    presenter.value.detach()
  }

  fun render(vm: ViewModel) {
    if (vm.dialog != null) {
      dialogs.onNext(
        RxAlert
          .create(activity, vm.dialog)
          .map {
            when (it) {
              is RxAlert.Action.Ok -> Action.DialogOk
              is RxAlert.Action.Cancel -> Action.DialogCancel
            }
          }
      )
    }
    // The loading view's visibility is driven by vm.dialog == null, so it receives true whenever
    // no dialog is requested.
    loading.updateVisibility(vm.dialog == null)
  }

  companion object
}
