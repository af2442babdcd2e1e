/*
 * Builds the PIN setup screen with Anko: a title above a PIN pad on a coloured background. Pad
 * input, dialog answers and back presses all go into the actions subject, which is attached to the
 * presenter. The presenter's distinct view models come back through render, which updates the
 * title and pad and opens alert dialogs. Dialog streams go through their own subject and are
 * flattened by switchLatest into actions. Both subscriptions are made before Start is emitted, and
 * onViewDestroy disposes them and detaches the presenter.
 */
package kt.ui.pinCode.setup

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity.CENTER
import android.view.Gravity.CENTER_HORIZONTAL
import android.widget.FrameLayout
import android.widget.TextView
import androidx.biometric.BiometricManager
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.lib.format.toMsisdn
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.ui.pinCode.view.PinCodePad
import kt.ui.pinCode.view.pinCodePad
import kt.ui.styles.Colors
import kt.ui.styles.styleP16WhiteCenter
import kt.ui.widgets.RxAlert
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

@SuppressLint("ViewConstructor")
class PinCodeSetupView(private val presenter: PinCodeSetupPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {
    /**
     * Single stream of user intents that the presenter reads through attach.
     */
    internal val actions = PublishSubject.create<Action>()
    /**
     * Each item is one dialog's answer, already mapped to an Action.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * Holds both init subscriptions and is disposed in onViewDestroy.
     */
    private val bag = CompositeDisposable()
    private lateinit var title: TextView
    private lateinit var pinCodePad: PinCodePad

    init {
        frameLayout {
            backgroundColor = Colors.shamrock
            verticalLayout {
                gravity = CENTER_HORIZONTAL

                title = textView {
                    gravity = CENTER
                    styleP16WhiteCenter()
                    setText(R.string.pin_code_title)
                }.lparams(width = matchParent) {
                    topMargin = dip(42)
                }

                pinCodePad = pinCodePad {
                    setFingerprintButtonVisible(false)
                    onInputListener = { actions.onNext(Action.Code(it)) }
                }.lparams(width = wrapContent, height = 0) {
                    // Zero height plus weight 1 lets the pad take all vertical space left under
                    // the title.
                    weight = 1f
                }
            }.lparams(width = matchParent, height = matchParent)
        }

        dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)
        // ViewModel is a data class, so distinctUntilChanged compares by field values and skips
        // rendering an unchanged model.
        presenter.value.attach(actions).distinctUntilChanged().subscribe(this::render).disposed(bag)
        // Sent last so the presenter is already attached; a PublishSubject does not replay items
        // emitted before a subscription.
        actions.onNext(Action.Start)
    }

    @SuppressLint("SetTextI18n")
    fun render(vm: ViewModel) {
        // The title changes only once an msisdn is known, and the formatted number fills the
        // string resource's placeholder.
        vm.msisdn?.toMsisdn()?.let {
            when (vm.state) {
                is State.InputCode -> title.text = resources.getString(R.string.pin_code_title, it)
                is State.ConfirmCode -> title.text = resources.getString(R.string.pin_code_confirm_title, it)
                else -> {}
            }
        }

        // The pad shows the first entry while entering and the second while confirming; other
        // states leave it unchanged.
        when (vm.state) {
            is State.InputCode -> pinCodePad.setCode(vm.code)
            is State.ConfirmCode -> pinCodePad.setCode(vm.codeConfirm)
            else -> {}
        }

        // If the device cannot authenticate biometrically, no dialog is shown and the prompt
        // counts as declined.
        vm.dialogBiometry?.let {
            if (BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                dialogs.onNext(RxAlert.create(activity, it).map(::toBiometryAction))
            } else actions.onNext(Action.DialogUseBiometryFalse)
        }

        vm.dialogError?.let { dialogs.onNext(RxAlert.create(activity, it).map(::toCodeNotMatchAction)) }
    }

    /**
     * Ok turns biometry on; Cancel declines it.
     */
    private fun toBiometryAction(action: RxAlert.Action): Action = when (action) {
        is RxAlert.Action.Ok -> Action.DialogUseBiometryTrue
        is RxAlert.Action.Cancel -> Action.DialogUseBiometryFalse
    }

    /**
     * Any answer to the mismatch dialog yields the same acknowledgement.
     */
    private fun toCodeNotMatchAction(action: RxAlert.Action): Action = Action.DialogCodeNotMatchOk

    /**
     * Returning true consumes the back press; the resulting behaviour is left to the Back action.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    /**
     * Stops both subscriptions, then detaches the presenter from the actions stream.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    companion object
}
