/*
 * Binds target records to the two card types of a recycler list and sends taps back as adapter
 * actions through an Observer. Each holder gives its view match-parent width and wrap-content
 * height when it is created. update must run on every bind, because it rewrites the texts, the
 * click listener and the padding for the row's new position. Both holders share addPadding, which
 * adds top space above the first card and bottom space below the last.
 */
package kt.ui.tabs.main.targets.view

import android.graphics.Bitmap
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.wdullaer.materialdatetimepicker.Utils

import io.reactivex.Observer

import kt.R
import kt.api.model.PradTarget
import kt.lib.format.toMsisdn
import kt.lib.glide.placeholder
import kt.lib.graphics.makeCircular

sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  
  /**
   * These values are in dp and are turned into pixels with the view's resources in addPadding.
   */
  private val firstCardTopPaddingDp: Float = 8f
  private val lastCardBottomPaddingDp: Float = 80f
  
  class TargetViewHolder(
    val view: TargetView,
    val actions: Observer<Adapter.Action>
  ) : ViewHolder(view) {
    
    init {
      view.layoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
    
    fun update(target: PradTarget, isFirst: Boolean, isLast: Boolean) {
      // Without a name, the formatted number moves into the name line and the second line is
      // cleared, so a recycled row shows no stale number.
      if (target.name == null) {
        view.msisdn.text = ""
        view.name.text = target.msisdn.toMsisdn()
      } else {
        view.msisdn.text = target.msisdn.toMsisdn()
        view.name.text = target.name
      }
      
      // The listener captures this target's msisdn, and each bind replaces it, so a recycled row
      // never reports the previous item.
      view.setOnClickListener { actions.onNext(Adapter.Action.TargetClick(target.msisdn)) }
      
      addPadding(view, isFirst, isLast)
      
      // A null avatar URL falls back to an empty string, so load is never given null.
      Glide.with(view.avatar).asBitmap().load(target.avatars.ava119 ?: "")
        .placeholder(R.drawable.im_photo_empty)
        // A target on the view: a new load cancels the recycled row's earlier one, and the
        // placeholder shows while this one loads and stays when it fails.
        .into(object : ImageViewTarget<Bitmap>(view.avatar) {
          override fun setResource(resource: Bitmap?) {
            // view is the avatar; the bitmap is cut to a circle before display.
            view.setImageBitmap(resource?.makeCircular())
          }
        })
    }
  }
  
  class TargetNotConfirmedViewHolder(
    val view: TargetNotConfirmedView,
    val actions: Observer<Adapter.Action>
  ) : ViewHolder(view) {
    
    init {
      view.layoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
    
    fun update(target: PradTarget, isFirst: Boolean, isLast: Boolean) {
      view.msisdn.text = target.msisdn.toMsisdn()
      // Only the delete button gets a listener, and it emits TargetDelete with this row's msisdn.
      view.deleteButton.setOnClickListener { actions.onNext(Adapter.Action.TargetDelete(target.msisdn)) }
      addPadding(view, isFirst, isLast)
    }
  }
  
  // Extra top padding for the first card, extra bottom padding for the last one
  internal fun addPadding(view: View, isFirst: Boolean, isLast: Boolean) {
    // Left and right padding are kept, while top and bottom are set on every call, so a row reused
    // away from an end drops back to 0. For example, the only item of a one-item list gets both
    // the 8dp top and the 80dp bottom.
    view.setPadding(
      view.paddingLeft,
      when (isFirst) {
        true -> Utils.dpToPx(firstCardTopPaddingDp, view.resources)
        false -> 0
      }, view.paddingRight,
      when (isLast) {
        true -> Utils.dpToPx(lastCardBottomPaddingDp, view.resources)
        false -> 0
      }
    )
  }
}
