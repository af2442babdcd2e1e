/*
 * Builds the login-code entry screen and wires it to LoginCodePresenter in a one-way loop.
 * handleActions turns AuthTextView events into Action values and pushes them onto the actions
 * subject, which the presenter consumes through attach. The view models the presenter emits come
 * back through render, which redraws the title, the field state and the resend label. One
 * CompositeDisposable holds every subscription, and onViewDestroy disposes it and then detaches
 * the presenter.
 */
package kt.ui.loginCode

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.lib.format.toMsisdn
import kt.lib.redux.LifecycleCallbacks
import kt.lib.rx.disposed
import kt.lib.sugar.codeOrNull
import kt.lib.swift.switchLatest
import kt.lib.view.showSoftKeyboardOnPost
import kt.ui.styles.Colors
import kt.ui.styles.styleH1
import kt.ui.styles.styleP14BlackCenter
import kt.ui.widgets.AuthTextView
import kt.ui.widgets.authTextView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class LoginCodeView(private val presenter: LoginCodePresenter,
                    context: Context): FrameLayout(context), LifecycleCallbacks {

    /**
     * Single stream of screen Actions fed to the presenter; the widget handlers, the title link
     * and the dialogs flow all end here.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Each Observable pushed here is flattened by switchLatest in init, and its Actions are
     * forwarded to actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()

    private val bag = CompositeDisposable()

    private lateinit var titleTextView: TextView
    lateinit var authTextView: AuthTextView

    /**
     * Lets only the first render fill the code field, so later view models do not overwrite what
     * the user types.
     */
    private var isRestored = false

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
                        styleH1().textColor = Colors.darkishPurple
                        setText(R.string.header_radar)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }

                titleTextView = textView {
                    styleP14BlackCenter()
                    setText(R.string.auth_code_header_initial)
                }.lparams {
                    topMargin = dip(16)
                }
                authTextView = authTextView {
                    initInCodeMode()
                    // Inside this block, actions resolves to the AuthTextView's own stream, since
                    // handleActions takes AuthTextView.Action; this maps widget events onto the
                    // screen's actions.
                    actions.subscribe { handleActions(it) }.disposed(bag)
                    showSoftKeyboardOnPost { moveCursorToEnd() }
                    setOnDoneClickListener {  }
                }.lparams {
                    width = dip(264)
                    topMargin = dip(48)
                    marginStart = dip(32)
                    marginEnd = dip(32)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.CENTER
            }
        }.backgroundColor = Colors.whiteTwo

        dialogs.switchLatest().subscribe { actions.onNext(it) }.disposed(bag)
        // distinctUntilChanged skips a view model equal to the previous one, so render runs only
        // when something changed.
        presenter.value.attach(actions).distinctUntilChanged().subscribe { render(it) }.disposed(bag)
        // Both subscriptions are made before Start is sent, because a PublishSubject does not
        // replay, so an earlier Start would reach no presenter.
        actions.onNext(Action.Start)
    }

    private fun handleActions(action: AuthTextView.Action) {
        when (action) {
            is AuthTextView.Action.Input -> {
                // Text for which codeOrNull gives null is dropped, so the presenter only receives
                // parsed codes.
                action.text.codeOrNull()?.let {
                    actions.onNext(Action.Input(it))
                }
            }
            is AuthTextView.Action.LabelClick -> {
                actions.onNext(Action.RequestCode)
            }
            is AuthTextView.Action.ErrorClick -> {
                // Clears the field before sending Reset, because render never refills it after its
                // first pass.
                authTextView.setTextCode("")
                actions.onNext(Action.Reset)
            }
            else -> {}
        }
    }

    override fun onViewDestroy() {
        // Disposing first stops render and the action handlers before the presenter is detached.
        bag.dispose()
        presenter.value.detach()
    }

    fun render(vm: ViewModel) {
        // Only the first render can restore the code, and only when its msisdn is non-null;
        // isRestored is set true even when this branch is skipped.
        if (!isRestored && vm.msisdn != null) {
            authTextView.setTextCode(vm.code?.res ?: "")
        }

        isRestored = true

        titleTextView.text = resources.getString(
                R.string.auth_code_header,
                "${vm.msisdn?.toMsisdn()}")

        val msisdn = "${vm.msisdn?.toMsisdn()}"

        formatMsisdnSpan(msisdn)
        // Reset on every render so that only the Idle state without a running timer leaves the
        // label clickable, and a click there sends RequestCode.
        authTextView.setLabelClickable(false)

        when (vm.state) {
            is State.DoneInput -> {
                authTextView.done()
                authTextView.setLabelText("")
            }
            is State.Error -> {
                authTextView.error()
                vm.state.messageResId?.let {
                    authTextView.setLabelText(resources.getString(it))
                } ?: run {
                    authTextView.setLabelText("")
                }
            }
            is State.Loading -> {
                authTextView.loading()
                authTextView.setLabelText("")
            }
            is State.Idle -> {
                authTextView.idle()
                if (vm.timer == null) {
                    authTextView.setLabelText(resources.getString(R.string.auth_code_send_again_static))
                    authTextView.setLabelClickable(true)
                } else {
                    authTextView.setLabelText(resources.getString(
                            R.string.auth_code_send_again,
                            formatTime(vm.timer)))
                    authTextView.setLabelTextColor(Colors.brownGrey)
                }
            }
            else -> {}
        }

        // Input is blocked while loading, after a finished entry, and in the Initial state.
        when (vm.state) {
            is State.Loading,
            is State.DoneInput,
            is State.Initial -> authTextView.disable()
            else -> authTextView.enable()
        }
    }

    // Makes the phone number at the end of the title clickable to change it
    private fun formatMsisdnSpan(msisdn: String) {
        fun msisdnLinkSpan() = object: ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = Colors.darkSkyBlue
            }
            override fun onClick(textView: View) {
                actions.onNext(Action.ChangeMsisdn)
            }
        }

        val text = titleTextView.text.toString()
        val msisdnSpannableString = SpannableString(text)
        // The link covers the last msisdn.length characters, so the header string must end with
        // the formatted number for the link to land on it.
        msisdnSpannableString.setSpan(msisdnLinkSpan(), text.length - msisdn.length, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleTextView.text = msisdnSpannableString
        // LinkMovementMethod routes taps to the ClickableSpan, and highlightColor 0 suppresses the
        // tap highlight.
        titleTextView.movementMethod = LinkMovementMethod.getInstance()
        titleTextView.highlightColor = 0
    }

    // Time left of a 60-second countdown, as m:ss
    private fun formatTime(seconds: Long): String {
        // Counts down from the elapsed seconds in vm.timer; for example, a secLeft of 65 gives min
        // 1 and sec 5, padded to 1:05.
        val secLeft = TIMER_INTERVAL_SECONDS - seconds
        val min = secLeft / 60
        val sec = secLeft % 60
        return if (sec >= 10) "$min:$sec" else "$min:0$sec"
    }

    companion object
}
