/*
 * Combines two text fields, a label and four status icons into one login input that shows either
 * the phone-number field or the code field. The owner picks a field once with initInMsisdnMode or
 * initInCodeMode, which also wires the listeners. The owner then sets the look with idle, loading,
 * done or error. Typing, IME done presses and icon or label clicks come out as Action values on
 * the actions subject. The isCodeMode flag is set in code mode and read by every state change to
 * keep the profile icon hidden.
 */
package kt.ui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.widget_auth_text_view.view.*
import kt.R
import kt.lib.ui.setOnDoneClickListener
import kt.lib.ui.setOnNextClickListener
import kt.lib.view.updateVisibility
import kt.ui.styles.Colors
import kt.ui.styles.styleP12GrayLeft
import kt.ui.styles.styleP16DarkGrayLeft
import org.jetbrains.anko.hintTextColor

class AuthTextView : FrameLayout {

  /**
   * Input carries the field's full current text on every change, not just the edit. Done carries
   * the text when the IME done action is pressed.
   */
  sealed class Action {
    data class Input(val text: String) : Action()
    data class Done(val text: String) : Action()
    object ProfileClick : Action()
    object ErrorClick : Action()
    object LabelClick : Action()
  }

  constructor(context: Context) : this(context, null)

  constructor(
      context: Context,
      attrs: AttributeSet?
  ) : this(context, attrs, 0)

  /**
   * The one- and two-argument constructors reach this one with defStyleAttr 0, so this body is the
   * setup for plain and XML inflation.
   */
  constructor(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    LayoutInflater
        .from(context)
        .inflate(R.layout.widget_auth_text_view, this, true)

    authTextViewMsisdn.styleP16DarkGrayLeft().hintTextColor = Colors.brownGrey
    authTextViewCode.styleP16DarkGrayLeft().hintTextColor = Colors.brownGrey
    authTextViewLabel.styleP12GrayLeft()

    // Turning off state saving means the framework does not restore these fields' text, so after
    // recreation the text comes only from setTextMsisdn or setTextCode.
    authTextViewMsisdn.isSaveEnabled = false
    authTextViewCode.isSaveEnabled = false

    // Starts in the idle look with an empty label; no Action is emitted here because no listeners
    // are attached yet.
    idle()
    setLabelText("")
  }

  /**
   * Repeats the three-argument setup step by step, so any change to the setup must be made in both
   * bodies.
   */
  constructor(
      context: Context,
      attrs: AttributeSet?,
      defStyleAttr: Int,
      defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes) {
    LayoutInflater
        .from(context)
        .inflate(R.layout.widget_auth_text_view, this, true)

    authTextViewMsisdn.styleP16DarkGrayLeft().hintTextColor = Colors.brownGrey
    authTextViewCode.styleP16DarkGrayLeft().hintTextColor = Colors.brownGrey
    authTextViewLabel.styleP12GrayLeft()

    authTextViewMsisdn.isSaveEnabled = false
    authTextViewCode.isSaveEnabled = false

    idle()
    setLabelText("")
  }

  /**
   * Set only by initInCodeMode; until then every state shows the profile icon where its flag
   * allows.
   */
  var isCodeMode: Boolean = false

  /**
   * A PublishSubject does not replay, so subscribers see only actions emitted after they
   * subscribe.
   */
  val actions: PublishSubject<Action> = PublishSubject.create()

  private fun setImageVisibility(
      isErrorVisible: Boolean,
      isLoadingVisible: Boolean,
      isOkVisible: Boolean,
      isProfileVisible: Boolean
  ) {
    authTextViewError updateVisibility isErrorVisible
    authTextViewLoading updateVisibility isLoadingVisible
    authTextViewOk updateVisibility isOkVisible
    // The profile icon needs both the caller's flag and msisdn mode; in code mode it stays hidden
    // in every state.
    authTextViewProfile updateVisibility
        (isProfileVisible && !isCodeMode)
  }

  fun initInMsisdnMode() {
    authTextViewMsisdn updateVisibility true
    authTextViewCode updateVisibility false
    setupClickListeners()
  }

  fun initInCodeMode() {
    authTextViewMsisdn updateVisibility false
    authTextViewCode updateVisibility true
    setupClickListeners()
    // Set after the listeners are wired, so any state call made before this still treats the view
    // as msisdn mode.
    isCodeMode = true
  }

  /**
   * Each call adds another pair of text watchers, so calling an init method twice makes every edit
   * emit two Input actions.
   */
  private fun setupClickListeners() {

    authTextViewMsisdn.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      // TextWatcher also fires on setText, so setTextMsisdn and setTextCode emit Input actions
      // too.
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        actions.onNext(Action.Input(s.toString()))
      }
    })

    authTextViewCode.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        actions.onNext(Action.Input(s.toString()))
      }
    })

    authTextViewMsisdn.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        actions.onNext(Action.Done(authTextViewMsisdn.text.toString()))
      }
      // Returning true consumes every editor action, including ones other than done, so the IME's
      // default handling does not run for them.
      true
    }

    authTextViewCode.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        actions.onNext(Action.Done(authTextViewCode.text.toString()))
      }
      true
    }

    authTextViewProfile.setOnClickListener { actions.onNext(Action.ProfileClick) }
    authTextViewError.setOnClickListener { actions.onNext(Action.ErrorClick) }
  }

  fun idle() {
    // mutate() keeps the cleared filter on this field's background only, not on other views
    // sharing the same drawable state.
    authTextViewMsisdn.background.mutate().colorFilter = null
    authTextViewCode.background.mutate().colorFilter = null
    authTextViewLabel.setTextColor(Colors.blackTwo)
    setImageVisibility(false, false, false, true)
  }

  fun done() {
    authTextViewMsisdn.background.mutate().setColorFilter(Colors.shamrock, PorterDuff.Mode.SRC_ATOP)
    authTextViewCode.background.mutate().setColorFilter(Colors.shamrock, PorterDuff.Mode.SRC_ATOP)
    authTextViewLabel.setTextColor(Colors.shamrock)
    // Success shows only the ok icon and hides the profile icon.
    setImageVisibility(false, false, true, false)
  }

  fun loading() {
    authTextViewMsisdn.background.mutate().colorFilter = null
    authTextViewCode.background.mutate().colorFilter = null
    authTextViewLabel.setTextColor(Colors.blackTwo)
    setImageVisibility(false, true, false, false)
  }

  fun error() {
    authTextViewMsisdn.background.mutate().setColorFilter(Colors.strawberry, PorterDuff.Mode.SRC_ATOP)
    authTextViewCode.background.mutate().setColorFilter(Colors.strawberry, PorterDuff.Mode.SRC_ATOP)
    authTextViewLabel.setTextColor(Colors.strawberry)
    setImageVisibility(true, false, false, false)
  }

  /**
   * The label turns blue and gets a listener even when isClickable is false; in that case taps are
   * swallowed and emit nothing.
   */
  fun setLabelClickable(isClickable: Boolean) {
    authTextViewLabel.setTextColor(Colors.darkSkyBlue)
    authTextViewLabel.setOnClickListener {
      if (isClickable) {
        actions.onNext(Action.LabelClick)
      }
    }

  }

  fun setLabelTextColor(color: Int) {
    authTextViewLabel.setTextColor(color)
  }

  fun setLabelText(text: String) {
    authTextViewLabel.text = text
  }

  fun setLabelVisibility(isVisible: Boolean) {
    authTextViewLabel updateVisibility isVisible
  }

  /**
   * Example: "89161234567" is shown as "  9161234567"; empty input shows just the two spaces.
   */
  fun setTextMsisdn(text: String) {
    if (text.isEmpty()) {
      authTextViewMsisdn.setText("  ")
    } else {
      // The first character is replaced by the two-space prefix
      authTextViewMsisdn.setText("  " + text.substring(1, text.length))
    }
  }

  fun setTextCode(text: String) {
    authTextViewCode.setText(text)
  }

  fun disable() {
    authTextViewMsisdn.isEnabled = false
    authTextViewCode.isEnabled = false
  }

  fun enable() {
    authTextViewMsisdn.isEnabled = true
    authTextViewCode.isEnabled = true
  }

  /**
   * Only the visible field's selection moves, so this follows whichever mode was initialised.
   */
  fun moveCursorToEnd() {
    if (authTextViewMsisdn.visibility == View.VISIBLE) {
      authTextViewMsisdn.text?.toString()?.length?.let {
        authTextViewMsisdn.setSelection(it)
      }
    }

    if (authTextViewCode.visibility == View.VISIBLE) {
      authTextViewCode.text?.toString()?.length?.let {
        authTextViewCode.setSelection(it)
      }
    }
  }

  fun testMode() {
    authTextViewMsisdn.isCursorVisible = false
    authTextViewCode.isCursorVisible = false
  }

  /**
   * Drops the two-character prefix, strips non-digits and prepends 7. For example, "  916
   * 123-45-67" gives 79161234567. A two-character input gives 7. Digits that do not fit a Long
   * give null.
   */
  fun rawTextToMsisdn(text: String): Long? = if (text.length < 2) {
    null
  } else {
    "7${text.substring(2, text.length)
        .replace(Regex("[^\\d]"), "")}".toLongOrNull()
  }

  /**
   * The same listener goes on both fields, so it works whichever mode is active.
   */
  fun setOnNextClickListener(listener: () -> Unit) {
    authTextViewCode setOnNextClickListener listener
    authTextViewMsisdn setOnNextClickListener listener
  }

  fun setOnDoneClickListener(listener: () -> Unit) {
    authTextViewCode setOnDoneClickListener listener
    authTextViewMsisdn setOnDoneClickListener listener
  }

}
