/*
 * Adapts a fixed string array to a spinner and treats the entry at index 0 as a hint. Every call
 * builds a fresh view and ignores convertView. The closed spinner gets a SpinnerItem, in gray for
 * the hint, and the open list gets a DropDownListItem, whose hint row gets an empty click handler
 * and a hidden inner box.
 */
package kt.ui.tabs.more.feedback.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SpinnerAdapter

internal class FeedbackSpinnerAdapter(private var context: Context, private var values: Array<String>) : BaseAdapter(), SpinnerAdapter {

  override fun getCount(): Int = values.size

  override fun getItem(position: Int): Any = values[position]

  /**
   * Ids are just positions, so they stay tied to an entry only while values keeps its order.
   */
  override fun getItemId(position: Int): Long = position.toLong()

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    return SpinnerItem(context).apply {
      text.text = values[position]

      if (position == 0) {
        setHintStyle()
      }
    }
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    return DropDownListItem(context).apply {
      text.text = values[position]

      if (position == 0) {
        // The hint row swallows clicks and stays collapsed in the drop-down
        setOnClickListener { }
        hideContent()
      }
    }
  }

}
