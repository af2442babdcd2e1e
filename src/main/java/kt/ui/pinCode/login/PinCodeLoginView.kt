/*
 * Builds a PIN login screen in code: a title, spacers and a PIN pad. Key input, back presses,
 * biometric success and alert dismissals all become Action values on one subject that is handed to
 * the presenter. The presenter answers with ViewModels, and render draws each one. Both
 * subscriptions share one bag, which onViewDestroy disposes before detaching the presenter.
 */
package kt.ui.pinCode.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.format.toMsisdn
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.ui.pinCode.view.PinCodePad
import kt.ui.pinCode.view.pinCodePad
import kt.ui.styles.Colors
import kt.ui.styles.styleP16WhiteCenter
import kt.ui.widgets.RxAlert

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

@SuppressLint("ViewConstructor")
class PinCodeLoginView(
    private val presenter: PinCodeLoginPresenter,
    context: Context
) : FrameLayout(context), LifecycleCallbacks {
    /**
     * Stays false until the first ViewModel with a non-null msisdn arrives, so the fingerprint
     * setup and the automatic prompt run once, not on every render.
     */
    private var isInitialized: Boolean = false
    internal val actions = PublishSubject.create<Action>()
    private val dialogs = PublishSubject.create<Observable<Action>>()
    private val biometric = BiometricManager.from(context)
    private val uiHandler = Handler()
    private val bag = CompositeDisposable()
    private lateinit var title: TextView
    private lateinit var pinCodePad: PinCodePad

    init {
        frameLayout {
            backgroundColor = Colors.shamrock
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                // These three spacers have height 0 and weight 1, so the leftover height is split
                // into three equal gaps around the title and the pad.
                view().lparams(matchParent, 0, 1f)
                title = textView {
                    gravity = Gravity.CENTER
                    styleP16WhiteCenter()
                    setText(R.string.pin_code_title)
                }
                view().lparams(matchParent, 0, 1f)
                pinCodePad = pinCodePad {
                    onInputListener = { actions.onNext(Action.Code(it)) }
                    onBiometricListener = { biometricIdentification() }
                }.lparams(wrapContent, wrapContent)
                view().lparams(matchParent, 0, 1f)
            }.lparams(matchParent, matchParent)
        }

        // Each alert's Observable of actions is pushed into dialogs, and the switchLatest result
        // is forwarded into actions, so an OK press reaches the presenter like any other input.
        dialogs
            .switchLatest()
            .subscribe { actions.onNext(it) }
            .disposed(bag)
        presenter.value.attach(actions)
            .distinctUntilChanged()
            .subscribe(::render)
            .disposed(bag)
        // Start is sent only after attach, because a PublishSubject drops any event sent before
        // something subscribes.
        actions.onNext(Action.Start)
    }

    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        // Returning true consumes the back press, and what happens next is left to the presenter,
        // which receives Action.Back.
        return true
    }

    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    fun render(vm: ViewModel) {
        vm.msisdn?.let {
            title.text = resources.getString(R.string.pin_code_title, it.toMsisdn())
        }
        if (!isInitialized && vm.msisdn != null) {
            isInitialized = true
            // The fingerprint button shows, and the prompt opens at once, only when the model
            // enables biometry and the device reports BIOMETRIC_SUCCESS; otherwise the button is
            // hidden.
            if (vm.isBiometryUsed && biometric.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
                pinCodePad.setFingerprintButtonVisible(true)
                biometricIdentification()
            } else {
                pinCodePad.setFingerprintButtonVisible(false)
            }
        }
        pinCodePad.setCode(vm.code)
        when {
            // An alert is created only when a dialog is set and the state is an Error; pressing OK
            // maps to DialogOk.
            vm.dialog != null && vm.state is State.Error ->
                dialogs.onNext(RxAlert.create(getActivity(), vm.dialog).map { _ -> Action.DialogOk })
        }
    }

    internal fun biometricIdentification() {
        // The prompt callback runs on the main thread's executor, so no thread is left behind by a
        // prompt. Only success is handled, so failure or cancel leaves PIN entry as the way in.
        val executor = ContextCompat.getMainExecutor(context)
        val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(resources.getString(R.string.biometric_title))
            .setNegativeButtonText(resources.getString(R.string.biometric_cancel))
            .build()
        // The cast throws if the hosting activity is not a FragmentActivity.
        val biometricPrompt = BiometricPrompt(
            getActivity() as FragmentActivity,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // Delivered after the prompt's callback has returned.
                    uiHandler.post { actions.onNext(Action.BiometricLogin) }
                }
            }
        )
        biometricPrompt.authenticate(promptInfo)
    }

    companion object {
    }

}
