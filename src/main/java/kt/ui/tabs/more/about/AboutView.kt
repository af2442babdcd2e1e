/*
 * Builds the About screen of the More tab in code with Anko: a toolbar, a logo and title, the app
 * version, four tappable rows and a bottom navigation bar. Taps on the back arrow, the onboarding
 * row and the tab bar become Action values pushed into the actions subject. That subject is handed
 * to presenter.value.attach, and the resulting view models pass through distinctUntilChanged into
 * render. The user agreement, rate and more-apps rows skip the presenter and act directly on the
 * hosting activity. Subscriptions live in bag until onViewDestroy disposes them and detaches the
 * presenter.
 */
package kt.ui.tabs.more.about

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kt.R
import kt.app.AppConfig
import kt.app.router.AppRouter
import kt.lib.context.openGooglePlayLink
import kt.lib.context.openWebPage
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.ui.styles.Colors
import kt.ui.styles.styleH1
import kt.ui.styles.styleMenuGreen
import kt.ui.styles.styleP16BlackLeft
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradToolbar
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.appcompat.v7.setNavigationIconResource

/**
 * Implements LifecycleCallbacks so the host can forward back presses and the destroy event to this
 * view.
 */
class AboutView(
    private val presenter: AboutPresenter,
    context: Context
) : FrameLayout(context), LifecycleCallbacks {

    /**
     * Assigned during init while the layout is built, so it can be read only after construction
     * finishes.
     */
    lateinit var toolbar: PradToolbar
    lateinit var bottomNavigationView: PradBottomNavigationView
    /**
     * A PublishSubject does not replay, so any Action emitted before the presenter subscribes is
     * lost.
     */
    internal val actions: PublishSubject<Action> = PublishSubject.create()
    /**
     * Each emitted item is a whole inner stream of actions, and switchLatest listens only to the
     * most recent one.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()
    /**
     * Holds every subscription made in init so that one dispose call in onViewDestroy ends them
     * all.
     */
    private val bag = CompositeDisposable()

    init {
        verticalLayout {
            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.more_about)
                toolbar.setNavigationIconResource(R.drawable.ic_arrow_back)
                // The back arrow emits the same Action.Back as the hardware back button, so both
                // paths reach the presenter identically.
                setNavigationOnClickListener { actions.onNext(Action.Back) }
            }

            // This column takes height 0 with weight 1 (set at its lparams below), so it fills
            // whatever space the toolbar and bottom bar leave and the bottom bar stays pinned at
            // the bottom.
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                imageView {
                    setImageResource(R.drawable.ic_app_logo)
                }.lparams {
                    width = dip(60)
                    height = dip(60)
                    topMargin = dip(24)
                }

                linearLayout {
                    orientation = LinearLayout.HORIZONTAL
                    textView {
                        styleH1()
                        setText(R.string.header_mega_phone)
                    }.lparams {
                        rightMargin = dip(8)
                    }
                    textView {
                        // The colour is set after styleH1() so it wins over any colour the style
                        // applies, giving the second title word its own tint.
                        styleH1().textColor = Colors.darkishPurple
                        setText(R.string.header_radar)
                    }
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                    topMargin = dip(24)
                }

                textView {
                    styleMenuGreen()
                    // The version name is inserted as the format argument of the about_version
                    // string resource.
                    text = resources.getString(R.string.about_version, AppConfig.versionName)
                }.lparams {
                    topMargin = dip(8)
                }

                // Each row follows the same pattern: a 32dp icon, a label that stretches, and a
                // 32dp right arrow, inside a 56dp-high full-width row. Only this first row has a
                // top margin, so the later rows stack directly beneath it.
                linearLayout {
                    backgroundResource = R.drawable.more_tab_button_bg
                    // Onboarding is routed through the presenter as an Action, unlike the rows
                    // below, which open links directly.
                    setOnClickListener { actions.onNext(Action.Onboarding) }
                    gravity = Gravity.CENTER_VERTICAL

                    imageView {
                        setImageResource(R.drawable.ic_lightbulb)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                    }

                    textView {
                        styleP16BlackLeft()
                        setText(R.string.about_how_to)
                    }.lparams {
                        // Width 0 with weight 1 gives the label all leftover width; on a 360dp row
                        // the fixed parts take 16+32+16+16+32+16 = 128dp, leaving 232dp for the
                        // text.
                        width = 0
                        weight = 1f
                        leftMargin = dip(16)
                    }

                    imageView {
                        setImageResource(R.drawable.ic_arrow_right_solid)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                    }
                }.lparams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = dip(56)
                    topMargin = dip(16)
                }

                linearLayout {
                    backgroundResource = R.drawable.more_tab_button_bg
                    // activity is nullable, so the tap does nothing when the view has no hosting
                    // activity.
                    setOnClickListener { activity?.openWebPage(AppConfig.userAgreementUrl) }
                    gravity = Gravity.CENTER_VERTICAL

                    imageView {
                        setImageResource(R.drawable.ic_transaction)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                    }

                    textView {
                        styleP16BlackLeft()
                        setText(R.string.about_user_agreement)
                    }.lparams {
                        width = 0
                        weight = 1f
                        leftMargin = dip(16)
                    }

                    imageView {
                        setImageResource(R.drawable.ic_arrow_right_solid)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                    }
                }.lparams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = dip(56)
                }

                linearLayout {
                    backgroundResource = R.drawable.more_tab_button_bg
                    // Passes both a Play Store link and a fallback URL from AppConfig to
                    // openGooglePlayLink.
                    setOnClickListener { activity?.openGooglePlayLink(AppConfig.rateUsGooglePlay, AppConfig.rateUsFallback) }
                    gravity = Gravity.CENTER_VERTICAL

                    imageView {
                        setImageResource(R.drawable.ic_star)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                    }

                    textView {
                        styleP16BlackLeft()
                        setText(R.string.about_rate_us)
                    }.lparams {
                        width = 0
                        weight = 1f
                        leftMargin = dip(16)
                    }

                    imageView {
                        setImageResource(R.drawable.ic_arrow_right_solid)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                    }
                }.lparams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = dip(56)
                }

                linearLayout {
                    backgroundResource = R.drawable.more_tab_button_bg
                    // Same mechanism as the rate row, with the more-apps store link and its
                    // fallback.
                    setOnClickListener { activity?.openGooglePlayLink(AppConfig.moreAppsGooglePlay, AppConfig.moreAppsFallback) }
                    gravity = Gravity.CENTER_VERTICAL

                    imageView {
                        setImageResource(R.drawable.ic_logo)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                    }

                    textView {
                        styleP16BlackLeft()
                        setText(R.string.about_more_apps)
                    }.lparams {
                        width = 0
                        weight = 1f
                        leftMargin = dip(16)
                    }

                    imageView {
                        setImageResource(R.drawable.ic_arrow_right_solid)
                    }.lparams {
                        width = dip(32)
                        height = dip(32)
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                    }
                }.lparams {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = dip(56)
                }
            }.lparams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = 0
                weight = 1f
            }.apply {
                backgroundColor = Colors.whiteTwo
            }

            bottomNavigationView = pradBottomNavigationView {
                // Marks More as the selected tab, since this screen belongs to that tab.
                selectTab(AppRouter.Tab.More)
                // The clicked tab travels inside TabBarNavigate, so the presenter decides where to
                // navigate.
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }.apply {
            backgroundColor = Colors.whiteTwo
        }

        // Actions produced by dialog streams are fed back into actions, so the presenter receives
        // them like any other tap.
        dialogs.switchLatest().subscribe {
            actions.onNext(it)
        }.disposed(bag)

        // Subscribing before Start is emitted is required, because actions does not replay.
        // distinctUntilChanged drops a view model equal to the previous one, so render runs only
        // when the state changes.
        presenter.value.attach(actions).distinctUntilChanged().subscribe(::render).disposed(bag)
        // Emitted last, after the presenter stream is subscribed, so the presenter is guaranteed
        // to see it.
        actions.onNext(Action.Start)
    }

    override fun onViewDestroy() {
        // Disposing first stops the render and dialog subscriptions before the presenter detaches,
        // so no late emission reaches this view.
        bag.dispose()
        presenter.value.detach()
    }

    override fun onBackPressed(): Boolean {
        // Returning true reports the press as handled, so whether the screen closes depends on how
        // the presenter reacts to Action.Back.
        actions.onNext(Action.Back)
        return true
    }

    // The screen is static; state changes need no rendering.
    fun render(vm: ViewModel) {
    }

    companion object {}
}
