/*
 * Builds a feedback form screen in code with Anko: a toolbar with an apply item, an email field, a
 * subject spinner, a body field, a loading overlay and bottom navigation. Every user interaction
 * becomes an Action pushed into one subject, which the presenter consumes through attach. The
 * presenter returns a stream of view models that drives render. Alerts are fed through a second
 * subject that keeps only the newest one, and their OK result flows back in as an action. One
 * disposable bag holds all subscriptions and is disposed, along with the presenter being detached,
 * when the view is destroyed.
 */
package kt.ui.tabs.more.feedback

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Spinner

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kt.R
import kt.api.model.Subject
import kt.app.router.AppRouter
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.getActivity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.moveCursorToEnd
import kt.lib.ui.setOnDoneClickListener
import kt.lib.view.afterTextChanged
import kt.lib.view.hideSoftKeyboard
import kt.lib.view.showSoftKeyboardOnPost
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP16BlackLeft
import kt.ui.tabs.more.feedback.view.FeedbackSpinnerAdapter
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.spinner
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.navigationIconResource

class FeedbackView(private val presenter: FeedbackPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {
    /**
     * Single stream of user intents, fed by the listeners and dialogs and consumed by presenter
     * attach. Being a PublishSubject, it drops anything emitted before that subscription exists.
     */
    private val actions = PublishSubject.create<Action>()
    /**
     * Each element is one alert's result stream; switchLatest in init drops the previous alert's
     * stream whenever a new one arrives.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    private val bag = CompositeDisposable()
    /**
     * Guards render's one-time copy of the view model into the inputs; afterwards the widgets keep
     * their own text, so later renders don't reset typing or the cursor.
     */
    var isRestored = false
    lateinit var toolbar: PradToolbar
    lateinit var loadingView: View
    lateinit var editEmail: EditText
    lateinit var subjectSpinner: Spinner
    lateinit var editBody: EditText
    lateinit var bottomNavigationView: PradBottomNavigationView
    lateinit var menuApply: MenuItem

    init {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.more_feedback)
                toolbar.navigationIconResource = R.drawable.ic_arrow_back
                setNavigationOnClickListener { actions.onNext(Action.Back) }
                toolbar.inflateMenu(R.menu.toolbar_feedback)
                menuApply = toolbar.menu.findItem(R.id.toolbar_menu_feedback_apply).apply {
                    setOnMenuItemClickListener {
                        // The label targets the toolbar view, because inside apply the receiver is
                        // the MenuItem; returning true marks the click consumed.
                        this@pradToolbar.hideSoftKeyboard()
                        actions.onNext(Action.Apply)
                        true
                    }
                }
            }
            frameLayout {
                verticalLayout {
                    editEmail = editText {
                        singleLine = true
                        hint = resources.getString(R.string.feedback_email_hint)
                        styleP16BlackLeft()
                        // The block given here moves the cursor past any text already in the
                        // field.
                        showSoftKeyboardOnPost {
                            moveCursorToEnd()
                        }
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        // Emits the whole current text on each change, not a delta, and also fires
                        // when render calls setText.
                        afterTextChanged { actions.onNext(Action.InputEmail(it.toString())) }
                    }.lparams(width = matchParent) {
                        topMargin = dip(24); leftMargin = dip(16); rightMargin = dip(16)
                    }
                    subjectSpinner = spinner {
                        val list = mutableListOf<String>()
                        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            // Position 0 is the placeholder entry and selects no subject
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                // These positions must match the order of the labels added below
                                // and the setSelection calls in render; reorder all three
                                // together.
                                when (position) {
                                    1 -> actions.onNext(Action.InputSubject(Subject.IMPROVEMENT))
                                    2 -> actions.onNext(Action.InputSubject(Subject.BUG))
                                    3 -> actions.onNext(Action.InputSubject(Subject.OTHER))
                                }
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                        // With no activity available the adapter is never set and the spinner
                        // stays empty.
                        getActivity()?.let { activity ->
                            list.add(resources.getString(R.string.feedback_subject))
                            list.add(resources.getString(R.string.feedback_dropdown_1))
                            list.add(resources.getString(R.string.feedback_dropdown_2))
                            list.add(resources.getString(R.string.feedback_dropdown_3))
                            adapter = FeedbackSpinnerAdapter(activity, list.toTypedArray())
                        }
                        isSelected = false
                    }.lparams(width = matchParent) {
                        topMargin = dip(24); leftMargin = dip(16); rightMargin = dip(16)
                    }
                    view {
                        backgroundColor = Colors.veryLightPinkTwo
                    }.lparams(width = matchParent, height = dip(1)) {
                        leftMargin = dip(20); rightMargin = dip(18)
                    }
                    editBody = editText {
                        hint = resources.getString(R.string.feedback_body_hint)
                        styleP16BlackLeft()
                        setOnDoneClickListener { hideSoftKeyboard() }
                        afterTextChanged { actions.onNext(Action.InputBody(it.toString())) }
                    }.lparams(width = matchParent) {
                        topMargin = dip(24); leftMargin = dip(16); rightMargin = dip(16)
                    }
                }.lparams(matchParent, matchParent)

                loadingView = pradLoadingView { }
            }.lparams(matchParent, 0, 1f).apply {
                backgroundColor = Colors.whiteTwo
            }

            bottomNavigationView = pradBottomNavigationView {
                selectTab(AppRouter.Tab.More)
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams(matchParent, wrapContent)
        }.apply {
            backgroundColor = Colors.whiteTwo
        }
        dialogs.switchLatest().subscribe(actions::onNext).disposed(bag)
        // distinctUntilChanged skips a view model equal to the previous one, so an identical state
        // neither re-renders nor re-shows its dialog.
        presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(bag)
        // Sent only after attach has subscribed, so the presenter is sure to receive it.
        actions.onNext(Action.Start)
    }

    override fun onViewDestroy() {
        // Disposing first stops render from running against a presenter that is being detached.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onBackPressed(): Boolean {
        // Back goes through the presenter like the toolbar arrow; returning true tells the caller
        // the press was handled.
        actions.onNext(Action.Back)
        return true
    }

    fun render(vm: ViewModel) {
        if (!isRestored) {
            // These setText calls fire afterTextChanged, so the restored email and body echo back
            // as InputEmail and InputBody actions. Likewise, setSelection below emits
            // InputSubject, while a null subject leaves position 0 and emits nothing.
            editEmail.setText(vm.email)
            editBody.setText(vm.body)
            vm.subject?.let {
                when (it) {
                    Subject.IMPROVEMENT -> subjectSpinner.setSelection(1)
                    Subject.BUG -> subjectSpinner.setSelection(2)
                    Subject.OTHER -> subjectSpinner.setSelection(3)
                }
            }
            isRestored = true
        }
        // The overlay covers the form only while processing is Blocking; other processing states
        // leave it hidden.
        loadingView.updateVisibility(vm.processing is Processing.Blocking)
        // Apply appears only when the body and the email have non-blank text and a subject is
        // chosen. The first render's setText reports an empty email, so null alone is not enough.
        menuApply.isVisible = !(vm.body.isNullOrBlank() || vm.email.isNullOrBlank() || vm.subject == null)
        // Each render carrying a dialog pushes a fresh alert. If two arrive before the first is
        // answered, switchLatest keeps only the second, so at most one DialogOk comes back.
        vm.dialog?.let { dialogs.onNext(RxAlert.create(getActivity(), it).map { Action.DialogOk }) }
    }

    companion object {

    }
}
