// Stand-in for the sign-in SDK's FirebaseAuth entry point.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import appcore.AppInstance;
import authmodel.LinkSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<AppInstance, FirebaseAuth> instances = new HashMap<>();
    private final Recaptcha recaptcha = new Recaptcha();
    /** The app. */
    public final AppInstance a;
    /** The sign-in service client. */
    public final Client e = new Client();
    /** The tenant id, or null. */
    public String i;

    private FirebaseAuth(AppInstance app) {
        this.a = app;
    }

    public static synchronized FirebaseAuth getInstance(AppInstance app) {
        return instances.computeIfAbsent(app, FirebaseAuth::new);
    }

    /** Sign-in service stand-in: records each email action request and accepts it. */
    public static final class Client {
        public final List<Object[]> sent = new ArrayList<>();

        public synchronized Task<Void> zza(AppInstance app, LinkSettings settings, String idToken) {
            sent.add(new Object[] {app, settings, idToken});
            return Tasks.forResult(null);
        }
    }

    /** The reCAPTCHA helper: its configuration, under its lock, and the verification call. */
    public static final class Recaptcha {
        public final Object lock = new Object();
        public Object config;

        /** No reCAPTCHA service is here: verification fails. */
        public Task<Object> verify(String email, boolean forceRefresh, RecaptchaAction action) {
            return Tasks.forException(new IllegalStateException("reCAPTCHA verification is not available"));
        }
    }

    public Recaptcha o() {
        return recaptcha;
    }
}
