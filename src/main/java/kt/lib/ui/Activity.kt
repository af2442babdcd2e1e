/*
 * Reads the phone number from a contact pick result without a leading plus.
 */
package kt.lib.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

/**
 * Выбрать номер телефона из контактов
 */
fun Activity.queryPickedContact(data: Intent): String {
    // Any exception during the query yields an empty string, as do a null uri, a null cursor and a
    // cursor without rows.
    return try {
        val uri: Uri = data.data ?: return ""
        val projection: Array<String> = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER)
        val cursor = this.contentResolver.query(uri, projection, null, null, null)

        // use closes the cursor once the first row has been read.
        if (cursor != null) cursor.use {
            if (cursor.moveToFirst()) {
                var phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                // Only one leading plus is removed, so +79001234567 returns 79001234567.
                if (phoneNumber.startsWith("+")) {
                    phoneNumber = phoneNumber.substring(1)
                }

                phoneNumber
            } else {
                ""
            }
        } else {
            ""
        }
    } catch (e: Exception) {
        ""
    }
}
