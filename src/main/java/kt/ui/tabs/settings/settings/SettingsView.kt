/*
 * Builds the settings screen with Anko and sends every user event into one actions stream that the
 * presenter's value attaches to. These events are refresh, switch toggles, the subscription tap,
 * tab clicks, back, dialog results, and permission and activity results. The presenter answers
 * with view models, which render applies to the three switches, the two progress indicators and
 * any alert. Alerts go into dialogs as observables, and their output is fed back into actions, so
 * any value an alert emits becomes Action.DialogOk. Both subscriptions are made in init before
 * Action.Start is sent, and they are released in onViewDestroy.
 */
package kt.ui.tabs.settings.settings

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.view.View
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
import kt.ui.styles.styleP14GrayLeft
import kt.ui.styles.styleP16BlackLeft
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.PullToRefreshFrameLayout
import kt.ui.widgets.RxAlert
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar
import kt.ui.widgets.pullToRefreshFrameLayout
import org.jetbrains.anko.*

class SettingsView(private val presenter: SettingsPresenter, context: Context) : FrameLayout(context), LifecycleCallbacks {
    // Single event stream shared with the presenter; as a PublishSubject it does not replay, so
    // events emitted while nothing is subscribed are dropped.
    internal val actions = PublishSubject.create<Action>()
    // Each element is one alert's result stream; switchLatest flattens them and the result is
    // forwarded into actions.
    private val dialogs = PublishSubject.create<Observable<Action>>()
    // Holds the dialog and render subscriptions so onViewDestroy can release both at once.
    private val bag = CompositeDisposable()

    private lateinit var toolbar: PradToolbar
    private lateinit var pullToRefreshFrameLayout: PullToRefreshFrameLayout
    private lateinit var pushSwitch: Switch
    private lateinit var smsSwitch: Switch
    private lateinit var pinCodeSwitch: Switch
    private lateinit var loadingView: View
    private lateinit var bottomNavigationView: PradBottomNavigationView

    init {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.settings_toolbar_title)
            }

            pullToRefreshFrameLayout = pullToRefreshFrameLayout {
                // Zero height with weight 1 lets this area take all vertical space left between
                // the toolbar and the bottom navigation.
                layoutParams = LinearLayout.LayoutParams(matchParent, 0, 1f)

                onRefreshListener = {
                    actions.onNext(Action.Refresh)
                }

                frameLayout {
                    layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                    setBackgroundColor(Colors.veryLightPink)

                    verticalLayout {
                        layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

                        view {
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(8))
                        }

                        linearLayout {
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(56))
                            setBackgroundResource(R.drawable.more_tab_button_bg)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply { leftMargin = dip(16) }
                                styleP16BlackLeft()
                                setText(R.string.settings_push)
                            }

                            pushSwitch = switch {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { leftMargin = dip(16); rightMargin = dip(16) }
                            }
                        }

                        linearLayout {
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(56))
                            setBackgroundResource(R.drawable.more_tab_button_bg)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply { leftMargin = dip(16) }
                                styleP16BlackLeft()
                                setText(R.string.settings_sms)
                            }

                            smsSwitch = switch {
                                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { leftMargin = dip(16); rightMargin = dip(16) }
                            }
                        }

                        verticalLayout {
                            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply { topMargin = dip(8) }
                            setBackgroundResource(R.drawable.more_tab_button_bg)

                            linearLayout {
                                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply { topMargin = dip(8) }
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply { leftMargin = dip(16) }
                                    styleP16BlackLeft()
                                    setText(R.string.settings_pin_code)
                                }

                                pinCodeSwitch = switch {
                                    layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply { leftMargin = dip(16); rightMargin = dip(16) }
                                }
                            }

                            textView {
                                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply { leftMargin = dip(16); bottomMargin = dip(16) }
                                styleP14GrayLeft()
                                setText(R.string.settings_pin_code_description)
                            }
                        }

                        linearLayout {
                            layoutParams = LinearLayout.LayoutParams(matchParent, dip(56)).apply { topMargin = dip(8) }
                            setBackgroundResource(R.drawable.more_tab_button_bg)
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).apply { leftMargin = dip(16) }
                                styleP16BlackLeft()
                                setText(R.string.settings_subscription)
                            }

                            imageView {
                                layoutParams = LinearLayout.LayoutParams(dip(32), dip(32)).apply { leftMargin = dip(16); rightMargin = dip(16) }
                                setImageResource(R.drawable.ic_arrow_right_solid)
                            }

                            // The listener is on the whole row, so tapping anywhere on it, not
                            // only the arrow, requests the subscription screen.
                            setOnClickListener {
                                actions.onNext(Action.Subscription)
                            }
                        }
                    }

                    // Added after the settings list inside the same FrameLayout, so it draws on
                    // top of the rows whenever it is visible.
                    loadingView = pradLoadingView {}
                }
            }

            bottomNavigationView = pradBottomNavigationView {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                // Marks the settings tab as current; tab clicks are not handled here but reported
                // as TabBarNavigate actions.
                selectTab(AppRouter.Tab.Settings)
                setOnTabClickListener { tab -> actions.onNext(Action.TabBarNavigate(tab)) }
            }
        }.apply {
            setBackgroundColor(Colors.whiteTwo)
        }

        // Subscribed before the render subscription, because render may push an alert at once and
        // an unsubscribed PublishSubject would drop it.
        dialogs
            .switchLatest()
            .subscribe(actions::onNext)
            .disposed(bag)

        // distinctUntilChanged compares view models by equals, so an unchanged model is not
        // rendered again and its dialog is not shown a second time.
        presenter
            .value
            .attach(actions)
            .distinctUntilChanged()
            .subscribe(::render)
            .disposed(bag)

        // Sent last, after both subscriptions exist; emitted any earlier it would be lost by the
        // PublishSubject and the presenter would never see it.
        actions.onNext(Action.Start)
    }

    // Permission results are forwarded with no request code or grants attached; returning true
    // reports them as handled.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        actions.onNext(Action.ActivityResult)
        return true
    }

    override fun onViewDestroy() {
        // Disposing first stops rendering and dialog forwarding before the presenter is detached.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    // Re-attached at the end of every render; pin code toggles map to separate enable and disable
    // actions, while sms and push send the new checked value.
    private fun enableSwitchCheckListeners() {
        pinCodeSwitch.setOnCheckedChangeListener { _, value ->
            if (value) {
                actions.onNext(Action.EnablePinCode)
            } else if (!value) {
                actions.onNext(Action.DisablePinCode)
            }
        }

        smsSwitch.setOnCheckedChangeListener { _, value ->
            actions.onNext(Action.SmsChanged(value))
        }

        pushSwitch.setOnCheckedChangeListener { _, value ->
            actions.onNext(Action.PushChanged(value))
        }
    }

    // Empty listeners replace the real ones so the programmatic isChecked writes in render emit no
    // actions.
    private fun disableSwitchCheckListeners() {
        pinCodeSwitch.setOnCheckedChangeListener { _, _ -> }
        smsSwitch.setOnCheckedChangeListener { _, _ -> }
        pushSwitch.setOnCheckedChangeListener { _, _ -> }
    }

    fun render(vm: ViewModel) {
        // Listeners are off while the switches are synced, so the updates emit no actions
        disableSwitchCheckListeners()

        // Writing only on a mismatch leaves switches already in the right state untouched; for
        // example, a model with push true and the switch off turns it on, and no PushChanged is
        // sent because the listeners are empty at this point.
        if (pushSwitch.isChecked != vm.isPushChecked) {
            pushSwitch.isChecked = vm.isPushChecked
        }

        if (smsSwitch.isChecked != vm.isSmsChecked) {
            smsSwitch.isChecked = vm.isSmsChecked
        }

        if (pinCodeSwitch.isChecked != vm.isPinCodeChecked) {
            pinCodeSwitch.isChecked = vm.isPinCodeChecked
        }

        enableSwitchCheckListeners()

        // Refreshing drives the pull-to-refresh spinner and Blocking the full loading overlay; any
        // other processing value hides both.
        pullToRefreshFrameLayout.setIsRefreshing(vm.processing is Processing.Refreshing)

        loadingView.updateVisibility(vm.processing is Processing.Blocking)

        if (vm.dialog != null) {
            // Builds an alert on the hosting activity and maps whatever it emits to DialogOk;
            // every rendered model that carries a dialog pushes a new alert.
            dialogs.onNext(RxAlert.create(activity, vm.dialog).map<Action> { Action.DialogOk })
        }
    }

    // Like permission results, any activity result is forwarded as a bare ActivityResult, dropping
    // the codes and data, and reported as handled.
    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        actions.onNext(Action.ActivityResult)
        return true
    }

    companion object
}
