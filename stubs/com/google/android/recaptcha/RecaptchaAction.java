// Stand-in for the reCAPTCHA client's action type.
package com.google.android.recaptcha;

public final class RecaptchaAction {
    public RecaptchaAction(String action) {
    }
}
