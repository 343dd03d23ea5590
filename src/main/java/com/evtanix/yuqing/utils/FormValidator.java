package com.evtanix.yuqing.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks of what the user types into forms.
 */
public final class FormValidator {
    public static final FormValidator INSTANCE = new FormValidator();

    private FormValidator() {
    }

    /** A non-empty address of the form name@domain.tld. */
    public boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
