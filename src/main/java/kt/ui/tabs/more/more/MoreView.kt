/*
 * Builds the More tab screen in code and wires it to a presenter in a one-way loop. Taps on the
 * four menu rows and the bottom bar, back presses and dialog confirmations all go as Action values
 * into one subject, which the presenter consumes through attach. Each distinct ViewModel it emits
 * comes back through render. Rendering toggles a loading overlay and, when the model carries a
 * dialog, pushes an alert stream into a second subject whose latest result re-enters the action
 * stream. Both subscriptions live in one bag, which is disposed before the presenter is detached
 * when the view is destroyed.
 */
package kt.ui.tabs.more.more

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.app.router.AppRouter
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP16BlackLeft
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class MoreView(
    private val presenter: MorePresenter,
    context: Context
) : FrameLayout(context), LifecycleCallbacks {

    /**
     * Carries one alert stream per dialog requested by render, not the alert's result; the init
     * block flattens these into actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()

    /**
     * The single input stream handed to the presenter. As a PublishSubject it does not replay, so
     * anything emitted before attach subscribes is lost.
     */
    private val actions = PublishSubject.create<Action>()

    /**
     * Holds the dialog subscription and the presenter subscription made in init; onViewDestroy
     * disposes it.
     */
    private val bag = CompositeDisposable()
    /**
     * These are assigned inside layout(), so reading them before layout() runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbar: PradToolbar
    lateinit var loadingView: View
    lateinit var bottomNavigationView: PradBottomNavigationView

    /**
     * The order matters: layout runs first so loadingView exists before any render call. Dialogs
     * are wired before attach so a dialog in the first model still reaches actions. Start is sent
     * last because the subject would drop it without a subscriber.
     */
    init {
        layout()

        // Only the most recently shown dialog feeds its result back as an action
        dialogs.switchLatest().subscribe { actions.onNext(it) }.disposed(bag)
        // distinctUntilChanged skips a model equal to the previous one, so an unchanged dialog
        // field in a repeated model does not open a second alert.
        this.presenter.value.attach(actions)
            .distinctUntilChanged()
            .subscribe(this::render)
            .disposed(bag)
        actions.onNext(Action.Start)
    }

    /**
     * The vertical stack is toolbar, a content frame and the bottom bar. The frame takes all
     * leftover height, and each menu row is 56dp tall with a 32dp icon, a label and a 32dp arrow.
     */
    private fun layout() {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.more_title)
            }

            frameLayout {
                backgroundColor = Colors.veryLightPink

                verticalLayout {
                    // An 8dp spacer above the first row lets the frame's background show above the
                    // menu.
                    view().lparams(matchParent, dip(8))

                    linearLayout {
                        backgroundResource = R.drawable.more_tab_button_bg
                        setOnClickListener { actions.onNext(Action.Watchers) }
                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_watching) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                            }
                        }

                        textView {
                            styleP16BlackLeft()
                            setText(R.string.more_watchers)
                            // Width 0 with weight 1 makes the label absorb the row's spare width,
                            // which pushes the arrow icon to the right edge.
                            layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply {
                                leftMargin = dip(16)
                            }
                        }

                        imageView(R.drawable.ic_arrow_right_solid) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                                rightMargin = dip(16)
                            }
                        }
                    }.lparams(matchParent, dip(56))

                    linearLayout {
                        backgroundResource = R.drawable.more_tab_button_bg
                        setOnClickListener { actions.onNext(Action.About) }
                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_info) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                            }
                        }

                        textView {
                            styleP16BlackLeft()
                            setText(R.string.more_about)
                            layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply {
                                leftMargin = dip(16)
                            }
                        }

                        imageView(R.drawable.ic_arrow_right_solid) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                                rightMargin = dip(16)
                            }
                        }
                    }.lparams(matchParent, dip(56))

                    linearLayout {
                        backgroundResource = R.drawable.more_tab_button_bg
                        setOnClickListener { actions.onNext(Action.Feedback) }
                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_edit_outline) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                            }
                        }

                        textView {
                            styleP16BlackLeft()
                            setText(R.string.more_feedback)
                            layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply {
                                leftMargin = dip(16)
                            }
                        }

                        imageView(R.drawable.ic_arrow_right_solid) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                                rightMargin = dip(16)
                            }
                        }
                    }.lparams(matchParent, dip(56))

                    linearLayout {
                        backgroundResource = R.drawable.more_tab_button_bg
                        setOnClickListener { actions.onNext(Action.Logout) }
                        gravity = Gravity.CENTER_VERTICAL

                        imageView(R.drawable.ic_exit) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                            }
                        }

                        textView {
                            styleP16BlackLeft()
                            setText(R.string.more_logout)
                            layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply {
                                leftMargin = dip(16)
                            }
                        }

                        imageView(R.drawable.ic_arrow_right_solid) {
                            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply {
                                leftMargin = dip(16)
                                rightMargin = dip(16)
                            }
                        }
                    }.lparams(matchParent, dip(56)) {
                        // The extra 8dp top margin sets Logout apart from the other three rows.
                        topMargin = dip(8)
                    }
                }.lparams(matchParent, wrapContent)

                // Added after the rows in the FrameLayout, so it draws over them when render makes
                // it visible.
                loadingView = pradLoadingView {}
            }.lparams(matchParent, 0, 1f)

            bottomNavigationView = pradBottomNavigationView {
                // Marks More as the current tab; a tap on any tab, including this one, is
                // forwarded as TabBarNavigate with the tapped tab.
                selectTab(AppRouter.Tab.More)
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams(matchParent, wrapContent)

            backgroundColor = Colors.whiteTwo
        }
    }

    /**
     * The overlay shows only while processing is Processing.Blocking; every other value hides it.
     * A non-null dialog builds an alert on the hosting activity, and any emission from that alert
     * is turned into DialogOk, whatever value it carries.
     */
    fun render(vm: ViewModel) {
        loadingView.updateVisibility(vm.processing is Processing.Blocking)

        vm.dialog?.let {
            dialogs.onNext(RxAlert.create(activity, it).map { Action.DialogOk })
        }
    }

    /**
     * Disposing first stops further render calls from reaching the views; the presenter is
     * detached after that.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * Returning true always consumes the back press here and leaves the outcome to the presenter's
     * handling of Back.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    companion object
}
