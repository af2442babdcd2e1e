/*
 * Renders the phone-number login screen and links it to the presenter through one stream of
 * actions. Events from the auth text view are turned into Input, Reset or RequestCode actions and
 * pushed into that stream. The presenter, attached to the stream in init, answers with view
 * models, and render applies each distinct one to the field, its label and the login button.
 * render must run before the done and button handlers, because they read the view model it stores.
 * A contact pick asks for the contacts permission on newer Android versions, then fills the field
 * from the picked contact.
 */
package kt.ui.loginMsisdn

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.ContactsContract
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.queryPickedContact
import kt.lib.view.showSoftKeyboardOnPost
import kt.ui.styles.Colors
import kt.ui.styles.styleH1
import kt.ui.styles.styleP14BlackCenter
import kt.ui.styles.styleRoundGreen
import kt.ui.widgets.AuthTextView
import kt.ui.widgets.authTextView

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class LoginMsisdnView(
        private val presenter: LoginMsisdnPresenter,
        context: Context
) : FrameLayout(context), LifecycleCallbacks {

    /**
     * Request codes that tag the contact picker and the permission prompt; onActivityResult_2 and
     * onRequestPermissionsResult match on them later.
     */
    private val pickContactRequestCode = 210
    private val permissionRequestReadContacts = 211

    /**
     * Stream of screen actions handed to the presenter; a PublishSubject keeps no history, so only
     * actions emitted after attach reach the presenter.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Streams of actions from dialogs; switchLatest in init forwards them into actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()

    lateinit var authTextView: AuthTextView
    private lateinit var authButton: Button
    /**
     * Latest view model, set in render; isDoneInput and handleInputDone read it, so they need
     * render to have run at least once.
     */
    private lateinit var vm: ViewModel
    private val bag = CompositeDisposable()
    // The saved msisdn is put into the input only on the first render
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
                    }.lparams{
                        rightMargin = dip(8)
                    }

                    textView {
                        styleH1()
                        textColor = Colors.darkishPurple
                        setText(R.string.header_radar)
                    }
                }.lparams(width = wrapContent, height = wrapContent) {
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
                    // Inside this block actions resolves to the text view's own stream, since
                    // handleActions takes AuthTextView.Action; the subscription is kept in bag
                    // with the others.
                    actions.subscribe{handleActions(it)}.disposed(bag)
                    showSoftKeyboardOnPost { moveCursorToEnd() }
                    setOnDoneClickListener {
                        // The keyboard done key sends a request only in DoneInput or Error, the
                        // same states that enable the button.
                        if (isDoneInput()) {
                            handleInputDone()
                        }
                    }
                }.lparams {
                    width = dip(264)
                    topMargin = dip(48)
                    marginStart = dip(32)
                    marginEnd = dip(32)
                }

                authButton = button {
                    styleRoundGreen()
                    setOnClickListener {
                        handleInputDone()
                    }
                    setText(R.string.button_login)
                }.lparams(width = dip(200)) {
                    topMargin = dip(63)
                }
            }.lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }.backgroundColor = Colors.whiteTwo

        dialogs.switchLatest().subscribe{actions.onNext(it)}.disposed(bag)
        // distinctUntilChanged drops a view model equal to the one before it, so render runs only
        // on a change.
        presenter.value.attach(actions)
                .distinctUntilChanged()
                .subscribe(::render)
                .disposed(bag)
        // Sent after attach because actions does not replay; emitted earlier, Start would reach no
        // subscriber.
        actions.onNext(Action.Start)
    }

    /**
     * Turns text view events into screen actions: parsed text becomes Input, Done with a valid
     * number becomes RequestCode, and an error tap clears the field and resets.
     */
    private fun handleActions(action: AuthTextView.Action) {
        when (action) {
            is AuthTextView.Action.Input -> {
                // Text that does not parse to an msisdn, such as a field cleared of its prefix too,
                // resets the number.
                val msisdn = authTextView.rawTextToMsisdn(action.text)
                if (msisdn != null) {
                    actions.onNext(Action.Input(msisdn))
                } else {
                    actions.onNext(Action.Reset)
                }
            }
            is AuthTextView.Action.Done -> {
                val msisdn = authTextView.rawTextToMsisdn(action.text)
                // Done text that does not parse sends nothing and leaves the state as it is.
                if (msisdn != null) {
                    actions.onNext(Action.RequestCode(msisdn))
                }
            }
            is AuthTextView.Action.ErrorClick -> {
                authTextView.setTextMsisdn("")
                actions.onNext(Action.Reset)
            }
            is AuthTextView.Action.ProfileClick -> pickContact()
            else -> {}
        }
    }

    fun render(vm: ViewModel) {
        this.vm = vm
        if (!isRestored && vm.msisdn != null) {
            authTextView.setTextMsisdn(vm.msisdn.toString())
        }
        // Set even when msisdn is null, so a number arriving in a later view model never
        // overwrites what the user has typed.
        isRestored = true

        when (vm.state) {
            is State.DoneInput -> {
                authTextView.done()
                authTextView.setLabelText("")
            }
            is State.Error -> {
                authTextView.error()
                // Without a message id the label keeps its previous text.
                if (vm.state.messageResId != null) {
                    authTextView.setLabelText(resources.getString(vm.state.messageResId))
                }
            }
            is State.Loading -> authTextView.loading()
            is State.Idle -> {
                authTextView.idle()
                authTextView.setLabelText("")
            }
            else -> {}
        }

        // Enabled for Error as well as DoneInput, so after an error the same number can be sent
        // again without editing.
        if (isDoneInput()) {
            authButton.isEnabled = true
        } else if (!isDoneInput()) {
            authButton.isEnabled = false
        }

        // The field takes no input while a request is loading, or while the state is still
        // Initial.
        if (vm.state is State.Loading || vm.state == State.Initial) {
            authTextView.disable()
        } else {
            authTextView.enable()
        }
    }

    override fun onViewDestroy() {
        // Disposing before detach means no view model emitted while the presenter detaches reaches
        // render.
        bag.dispose()
        presenter.value.detach()
    }

    private fun isDoneInput(): Boolean =
            vm.state is State.DoneInput || vm.state is State.Error

    private fun handleInputDone() {
        // Sends the number held in the view model, not the field's text, so it is the last value
        // the presenter accepted as Input.
        if (vm.msisdn != null) {
            actions.onNext(Action.RequestCode(vm.msisdn!!))
        }
    }

    private fun pickContact() {
        val activity = getActivity()

        if (activity != null) {
            // From Android 6.0 (API 23) contacts access is a runtime permission; below that it is
            // granted at install and the picker opens directly. A null activity drops the tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) !=
                    PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS),
                        permissionRequestReadContacts)
            } else {
                startPickContactActivity()
            }
        }
    }

    private fun startPickContactActivity() {
        val intent = Intent(Intent.ACTION_PICK)
        // Limits the picker to phone-number entries, so the returned data points at a phone row
        // that queryPickedContact reads in onActivityResult_2.
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        getActivity()?.startActivityForResult(intent, pickContactRequestCode)
    }

    /**
     * Claims code 211 by returning true even when access is denied. Only the first grant result is
     * checked, since one permission was requested, and a denial leaves the field unchanged.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        if (requestCode == permissionRequestReadContacts) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startPickContactActivity()
            }
            true
        } else {
            false
        }

    /**
     * Returns true for the picker's code whether or not a contact came back; a null data, as on
     * cancel, changes nothing.
     */
    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            if (requestCode == pickContactRequestCode) {
                val activity = getActivity()

                if (activity != null && data != null) {
                    authTextView.setTextMsisdn(activity.queryPickedContact(data))
                }

                true
            } else {
                false
            }

    companion object
}
