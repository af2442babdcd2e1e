// Stand-in for the generated view accessors of layout widget_auth_text_view
// (kotlinx.android.synthetic.main.widget_auth_text_view.view): each looks up its id under the view
// and fails on use when the id is missing, as the generated ones did.
package kotlinx.android.synthetic.main.widget_auth_text_view.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import kt.R

val View.authTextViewMsisdn: EditText get() = findViewById<EditText>(R.id.authTextViewMsisdn)!!

val View.authTextViewCode: EditText get() = findViewById<EditText>(R.id.authTextViewCode)!!

val View.authTextViewLabel: TextView get() = findViewById<TextView>(R.id.authTextViewLabel)!!

val View.authTextViewError: View get() = findViewById<View>(R.id.authTextViewError)!!

val View.authTextViewProfile: View get() = findViewById<View>(R.id.authTextViewProfile)!!

val View.authTextViewLoading: View get() = findViewById<View>(R.id.authTextViewLoading)!!

val View.authTextViewOk: View get() = findViewById<View>(R.id.authTextViewOk)!!
