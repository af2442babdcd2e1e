/*
 * Builds the Anko-based screen for editing a watcher: a tappable avatar, a disabled MSISDN field,
 * an editable name, a delete button and the bottom tab bar. Each user gesture becomes an Action
 * pushed into actions. The presenter's value attaches to that stream and returns ViewModels, which
 * render applies. Alerts requested by a ViewModel go through dialogs, and their results come back
 * in as actions. A cropped avatar arrives through onActivityResult_2, is saved to a temp file and
 * is reported with EditAvatar.
 */
package kt.ui.tabs.more.watcherEdit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.InputType
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.io.File

import kt.R
import kt.app.router.AppRouter
import kt.lib.glide.placeholder
import kt.lib.graphics.makeCircular
import kt.lib.graphics.saveAsAvatarTempFile
import kt.lib.redux.LifecycleCallbacks
import kt.lib.redux.activity
import kt.lib.rx.disposed
import kt.lib.swift.switchLatest
import kt.lib.ui.moveCursorToEnd
import kt.lib.ui.setOnDoneClickListener
import kt.lib.view.afterTextChanged
import kt.lib.view.hideSoftKeyboard
import kt.lib.view.showSoftKeyboardOnPost
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleNoBorderRed
import kt.ui.styles.styleP16DarkGrayLeft
import kt.ui.widgets.AuthTextView
import kt.ui.widgets.PradBottomNavigationView
import kt.ui.widgets.PradToolbar
import kt.ui.widgets.RxAlert
import kt.ui.widgets.authTextView
import kt.ui.widgets.pradBottomNavigationView
import kt.ui.widgets.pradLoadingView
import kt.ui.widgets.pradToolbar

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.appcompat.v7.navigationIconResource

/**
 * Implements LifecycleCallbacks so the host can forward destroy, back-press and activity-result
 * events to this view.
 */
class WatcherEditView(private val presenter: WatcherEditPresenter, context: Context) :
    FrameLayout(context),
    LifecycleCallbacks {

    companion object {}

    // ---- UI Elements ----

    lateinit var toolbar: PradToolbar
    /**
     * These lateinit views are assigned inside init before the presenter subscription starts, so
     * render can use them; reading one earlier throws.
     */
    lateinit var avatar: ImageView
    lateinit var msisdn: AuthTextView
    lateinit var name: EditText
    lateinit var loadingView: View
    lateinit var delete: Button
    lateinit var bottomNavigationView: PradBottomNavigationView
    lateinit var menuApply: MenuItem

    // ---- UI state ----

    private var avatarTempFile: File? = null
    /**
     * Once true, render stops refilling the fields. User edits are then not overwritten by later
     * ViewModels; only loading state, dialogs and the apply flag keep updating.
     */
    var isRestored = false
    /**
     * This mirrors the Apply menu visibility so the keyboard's done key only applies when the menu
     * item would be shown.
     */
    private var isInputDone = false

    // ---- UI Events ----

    internal val actions = PublishSubject.create<Action>()
    /**
     * This carries one alert Observable per requested dialog, and the answers are mapped back to
     * DialogOk or DialogCancel actions.
     */
    private val dialogs = PublishSubject.create<Observable<Action>>()

    // ---- Resource disposal ----

    private val bag = CompositeDisposable()

    // ---- Lifecycle ----

    init {
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            toolbar = pradToolbar {
                titleTextView.text = resources.getString(R.string.target_edit_toolbar_title)
                toolbar.navigationIconResource = R.drawable.ic_arrow_back
                setNavigationOnClickListener { actions.onNext(Action.Back) }
                toolbar.inflateMenu(R.menu.toolbar_target_edit)

                // The item is looked up now and stored in menuApply after the listener is set, so
                // render can toggle its visibility.
                val item = toolbar.menu.findItem(R.id.toolbar_menu_target_edit_apply)

                // Any menu item click sends Apply. The keyboard is hidden first so it does not
                // stay over the screen while the change is processed.
                toolbar.setOnMenuItemClickListener {
                    hideSoftKeyboard()
                    actions.onNext(Action.Apply)
                    true
                }

                menuApply = item
            }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                frameLayout {
                    scrollView {
                        verticalLayout {
                            gravity = Gravity.CENTER_HORIZONTAL

                            avatar = imageView {
                                scaleType = ImageView.ScaleType.FIT_CENTER
                                setOnClickListener { showAvatarSelector() }
                                setImageResource(R.drawable.im_add_photo)
                            }.lparams(dip(80), dip(80)) { topMargin = dip(32) }

                            msisdn = authTextView {
                                initInMsisdnMode()
                                setLabelVisibility(false)
                                disable()
                            }.lparams(wrapContent, wrapContent) {
                                width = dip(264)
                                topMargin = dip(32)
                                marginStart = dip(48)
                                marginEnd = dip(48)
                            }

                            name = editText {
                                styleP16DarkGrayLeft()

                                hint = resources.getString(R.string.target_edit_name_hint)
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

                                afterTextChanged { it?.toString()?.let { actions.onNext(Action.EditName(it)) } }
                                showSoftKeyboardOnPost { moveCursorToEnd() }
                                // Without this check, pressing done with nothing changed would
                                // still send Apply, even though the Apply menu item is hidden.
                                setOnDoneClickListener {
                                    if (isInputDone) {
                                        actions.onNext(Action.Apply)
                                    }
                                }
                            }.lparams(wrapContent, wrapContent) {
                                width = dip(264)
                                topMargin = dip(24)
                                marginStart = dip(48)
                                marginEnd = dip(48)
                            }
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                    // This is added after the scroll view in the same FrameLayout, so when it is
                    // visible it covers the form.
                    loadingView = pradLoadingView { }
                }.lparams(matchParent, 0, 1f)

                delete = button {
                    styleNoBorderRed()
                    setOnClickListener { actions.onNext(Action.Delete) }
                    setText(R.string.target_edit_delete_watcher)
                }.lparams(wrapContent, wrapContent) { bottomMargin = dip(24) }
            }.lparams(matchParent, 0, 1f)

            bottomNavigationView = pradBottomNavigationView {
                selectTab(AppRouter.Tab.More)
                setOnTabClickListener { actions.onNext(Action.TabBarNavigate(it)) }
            }.lparams(matchParent, wrapContent)
        }.backgroundColor = Colors.whiteTwo

        // Each action that comes from an alert is fed back into actions, the same stream the
        // presenter consumes.
        dialogs
            .switchLatest()
            .subscribe { actions.onNext(it) }
            .disposed(bag)

        // distinctUntilChanged skips render for a ViewModel equal to the previous one, so an
        // unchanged dialog field does not open the same alert twice in a row.
        presenter.value
            .attach(actions)
            .distinctUntilChanged()
            .subscribe(::render)
            .disposed(bag)

        // Start is sent only after the presenter subscription exists. actions is a PublishSubject
        // that does not replay, so an earlier Start would be lost.
        actions.onNext(Action.Start)
    }

    /**
     * Subscriptions are disposed before detaching, so no render runs on a destroyed view.
     */
    override fun onViewDestroy() {
        bag.dispose()
        presenter.value.detach()
    }

    /**
     * The press is always consumed and becomes a Back action; the presenter decides what leaving
     * means.
     */
    override fun onBackPressed(): Boolean {
        actions.onNext(Action.Back)
        return true
    }

    // ---- State Render ----

    fun render(vm: ViewModel) {
        // This first-render block restores edits. A non-null editedAvatarPath rebuilds the temp
        // file, and the name prefers editedName over the watcher's stored name.
        if (!isRestored) {
            vm.editedAvatarPath?.let { avatarTempFile = File(it) }

            msisdn.setTextMsisdn(vm.watcher.msisdn.toString())
            name.setText(if (vm.editedName == null) vm.watcher.name ?: "" else vm.editedName)

            // With no local file, the remote avatar is loaded asynchronously and a null ava119
            // becomes an empty string. The null check is repeated in onResourceReady because a
            // crop may finish before the download does.
            if (avatarTempFile == null) {
                Glide.with(avatar)
                    .asBitmap()
                    .load(vm.watcher.avatars.ava119 ?: "")
                    .placeholder(R.drawable.im_add_photo)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            if (avatarTempFile == null) {
                                avatar.setImageBitmap(resource.makeCircular())
                            }
                        }
                    })
            } else {
                val bitmap = BitmapFactory.decodeFile(avatarTempFile!!.absolutePath)
                avatar.setImageBitmap(bitmap.makeCircular())
            }

            isRestored = true
        }

        // The overlay is shown only for Processing.Blocking; any other processing state leaves the
        // form usable.
        loadingView.updateVisibility(vm.processing is Processing.Blocking)

        vm.dialog?.let { dialog ->
            dialogs.onNext(RxAlert.create(activity, dialog).map<Action> {
                when (it) {
                    is RxAlert.Action.Ok -> Action.DialogOk
                    is RxAlert.Action.Cancel -> Action.DialogCancel
                }
            })
        }

        // Elvis binds tighter than != here. For example, a watcher with a null name and editedName
        // "Ann" compares "Ann" with "", so apply is enabled. Any non-null editedAvatarPath enables
        // it regardless of the name.
        isInputDone = vm.editedName != vm.watcher.name ?: "" || vm.editedAvatarPath != null
        menuApply.isVisible = isInputDone
    }

    /**
     * This returns true only for the crop request code, which tells the caller the result was
     * handled; other request codes are left to other handlers.
     */
    override fun onActivityResult_2(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)

            if (resultCode == Activity.RESULT_OK) {
                result?.uri?.let {
                    val image = context.contentResolver.openInputStream(it).use { stream -> BitmapFactory.decodeStream(stream) }
                    // If decoding gives null, file stays null, so avatarTempFile is cleared and no
                    // EditAvatar is sent.
                    var file: File? = null

                    if (image != null) {
                        avatar.setImageBitmap(image.makeCircular())

                        file = image.saveAsAvatarTempFile()
                        val path = file.absolutePath

                        actions.onNext(Action.EditAvatar(path))
                    }

                    avatarTempFile = file
                }
            }

            true
        } else {
            false
        }

    /**
     * Nothing happens when activity is null. Otherwise the cropper opens with a square ratio, an
     * oval crop shape and a minimum result of 140 by 140. Its result comes back through
     * onActivityResult_2.
     */
    private fun showAvatarSelector() {
        activity?.let {
            CropImage
                .activity()
                .setAspectRatio(1, 1)
                .setMinCropResultSize(140, 140)
                .setCropShape(CropImageView.CropShape.OVAL)
                .start(it)
        }
    }
}
