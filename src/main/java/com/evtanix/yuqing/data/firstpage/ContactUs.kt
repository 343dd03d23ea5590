/*
 * Defaults come from ContactUsDefaults; the default click lambda fetches defaultClickAction only
 * when invoked.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class ContactUs(
    val text: CharSequence = ContactUsDefaults.defaultText(),
    val onClickAction: () -> Unit = { ContactUsDefaults.defaultClickAction().invoke() }
) {
}
