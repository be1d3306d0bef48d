/*
 * Robolectric tests for TaggedWrapper and TaggedHolder callbacks in a Firebase Auth sign-in flow,
 * plus a SharedHelper subclass whose reCAPTCHA token task is fixed per test. FirebaseAuth
 * instances are fetched per named app, so the tenant value, the recorded sends and the reCAPTCHA
 * config stay separate between cases. Continuations are invoked directly with already-completed
 * tasks from Tasks.forResult and forException, so each outcome can be asserted at once.
 */
package app.bridge;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import app.support.TaggedHolder;
import app.support2.SharedHelper;
import appcore.AppInstance;
import authflow.SignInResult;
import authmodel.*;
import com.google.android.gms.internal.firebase_auth_api.zzahk;
import com.google.android.gms.internal.firebase_auth_api.zzaij;
import com.google.android.gms.internal.firebase_auth_api.zzaip;
import com.google.android.gms.tasks.*;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.GenericIdpActivity;
import decoder.DecoderInput;
import media.DecodedMetadata;
import mfa.TotpEnrollmentSecret;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ID-token continuation, redirect sign-in success, identity-provider URL open, TOTP enrollment, reCAPTCHA wrapper. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void idTokenContinuationSendsTheEmailAction() throws Exception {
        // The string set in the auth's i field must be copied into settings.tenantId, and the last
        // recorded send must carry the auth's a field, the same settings object and the token
        // string.
        FirebaseAuth auth = FirebaseAuth.getInstance(AppInstance.forName("tenant-app"));
        auth.i = "tenant-1";
        LinkSettings settings = new LinkSettings();
        Task<?> sent = (Task<?>) new TaggedWrapper(0, new AccountUser("tenant-app"), settings).then(Tasks.forResult(new TokenResult("id-token")));
        assertTrue(sent.isSuccessful());
        Object[] request = auth.e.sent.get(auth.e.sent.size() - 1);
        assertSame(auth.a, request[0]);
        assertSame(settings, request[1]);
        assertEquals("id-token", request[2]);
        assertEquals("tenant-1", settings.tenantId);

        // With no tenant set, tenantId stays null and one send is recorded; an empty token must
        // throw IllegalArgumentException before sending, so the count stays at 1.
        FirebaseAuth plain = FirebaseAuth.getInstance(AppInstance.forName("plain-app"));
        LinkSettings untouched = new LinkSettings();
        new TaggedWrapper(0, new AccountUser("plain-app"), untouched).then(Tasks.forResult(new TokenResult("t2")));
        assertNull(untouched.tenantId);
        assertEquals(1, plain.e.sent.size());
        assertThrows(IllegalArgumentException.class,
                () -> new TaggedWrapper(0, new AccountUser("plain-app"), new LinkSettings()).then(Tasks.forResult(new TokenResult(""))));
        assertEquals(1, plain.e.sent.size());
    }

    @Test
    public void redirectSignInSuccessClearsPendingState() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("authflow.redirect", Context.MODE_PRIVATE);
        // A pending marker is stored first so the test can see the success callback remove it.
        prefs.edit().putString("pending", "1").commit();
        TaskCompletionSource<SignInResult> source = new TaskCompletionSource<>();
        TaggedWrapper success = new TaggedWrapper(0, context, source);
        SignInResult result = new SignInResult(new AccountUser("app"));
        success.onSuccess(result);
        assertSame(result, source.getTask().getResult());
        assertFalse(prefs.contains("pending"));

        // The source already holds a result, so a second success throws IllegalStateException, and
        // the new marker "2" must survive that failure.
        prefs.edit().putString("pending", "2").commit();
        assertThrows(IllegalStateException.class, () -> success.onSuccess(new SignInResult(new AccountUser("app"))));
        assertEquals("2", prefs.getString("pending", null));
    }

    /**
     * Builds a resolve entry for a fake browser package; a ServiceInfo goes into serviceInfo, and
     * any other component is cast to ActivityInfo, so only those two kinds work here.
     */
    private static ResolveInfo resolve(ComponentInfo component) {
        ResolveInfo info = new ResolveInfo();
        component.packageName = "com.example.browser";
        component.name = "Browser";
        if (component instanceof ServiceInfo) info.serviceInfo = (ServiceInfo) component;
        else info.activityInfo = (ActivityInfo) component;
        return info;
    }

    @Test
    public void identityProviderLinkOpens() {
        Uri link = Uri.parse("https://idp.example/auth?state=1");
        GenericIdpActivity activity = Robolectric.buildActivity(GenericIdpActivity.class).setup().get();
        // When no app handles a VIEW intent, the activity must finish with RESULT_CANCELED and
        // start nothing.
        new TaggedWrapper(0, "com.example.app", activity).onComplete(Tasks.forResult(link));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getNextStartedActivity());

        GenericIdpActivity browser = Robolectric.buildActivity(GenericIdpActivity.class).setup().get();
        // Once a VIEW handler exists, the link must open in a plain browser intent with the app id
        // extra and exactly the no-history and new-task flags.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.VIEW"), resolve(new ActivityInfo()));
        new TaggedWrapper(0, "com.example.app", browser).onComplete(Tasks.forResult(link));
        Intent opened = shadowOf(browser).getNextStartedActivity();
        assertEquals(link, opened.getData());
        assertEquals("com.example.app", opened.getStringExtra("com.android.browser.application_id"));
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        // With a Custom Tabs service also registered, the next open must use a Custom Tabs intent:
        // it has the session extra and lacks the browser app-id extra.
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService"), resolve(new ServiceInfo()));
        new TaggedWrapper(0, "com.example.app", browser).onComplete(Tasks.forResult(link));
        Intent tab = shadowOf(browser).getNextStartedActivity();
        assertEquals(link, tab.getData());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertFalse(tab.hasExtra("com.android.browser.application_id"));
    }

    @Test
    public void totpEnrollmentSecretFromTheResponse() {
        FirebaseAuth auth = FirebaseAuth.getInstance(AppInstance.forName("totp-app"));
        // A well-formed response must produce a secret exposing the key, interval 30 and session
        // info, bound to the same auth instance.
        TaggedHolder step = new TaggedHolder(auth, 0);
        Task<Object> response = Tasks.forResult((Object) new zzaip("session-1", "SECRETKEY", "SHA1", 6, 30, 1700000000L));
        TotpEnrollmentSecret secret = (TotpEnrollmentSecret) ((Task<?>) step.then(response)).getResult();
        assertEquals("SECRETKEY", secret.sharedSecretKey);
        assertEquals(30, secret.codeIntervalSeconds);
        assertEquals("session-1", secret.sessionInfo);
        assertSame(auth, secret.auth);

        // A failed task is passed through: the returned task fails with the very same exception.
        Exception failure = new IllegalStateException("too many attempts");
        assertSame(failure, ((Task<?>) step.then(Tasks.<Object>forException(failure))).getException());
        // A response of another zzaij subtype must be rejected with the message checked below, and
        // a response with an empty secret key is rejected too.
        IllegalArgumentException wrong = assertThrows(IllegalArgumentException.class, () -> step.then(Tasks.forResult((Object) new zzaij() {
        })));
        assertTrue(wrong.getMessage().startsWith("Response should be an instance of StartTotpMfaEnrollmentResponse"));
        assertThrows(IllegalArgumentException.class, () -> step.then(Tasks.forResult((Object) new zzaip("s", "", "SHA1", 6, 30, 1L))));
    }

    /**
     * Test double that records reported errors, ignores callbacks, returns no decoder and returns
     * its fixed task for any reCAPTCHA token request.
     */
    private static final class Helper extends SharedHelper {
        final List<Throwable> reported = new ArrayList<>();
        final Task<?> token;

        Helper(Task<?> token) {
            this.token = token;
        }

        @Override
        public void reportError(Throwable error) {
            reported.add(error);
        }

        @Override
        public void handleCallback(tasks.TaskChain callback) {
        }

        @Override
        public DecodedMetadata createDecoderFor(DecoderInput input, ByteBuffer buffer) {
            return null;
        }

        @Override
        public Task<?> requestRecaptchaToken(String token) {
            return this.token;
        }
    }

    @Test
    public void recaptchaWrapperReportsFailures() {
        // With a successful token task, the wrapper's result is that task's value and no error is
        // reported.
        RecaptchaAction action = new RecaptchaAction("signInWithPassword");
        FirebaseAuth auth = FirebaseAuth.getInstance(AppInstance.forName("recaptcha-app"));
        Helper ok = new Helper(Tasks.forResult("token-1"));
        Task<?> done = ok.reauthenticateEmailUser(auth, "a@example.com", action);
        assertEquals("token-1", done.getResult());
        assertTrue(ok.reported.isEmpty());

        // A failed token task must yield a task failing with the same exception, reported exactly
        // once.
        Exception denied = new IllegalStateException("denied");
        Helper failing = new Helper(Tasks.forException(denied));
        assertSame(denied, failing.reauthenticateEmailUser(auth, "a@example.com", action).getException());
        assertEquals(Collections.singletonList(denied), failing.reported);

        // Replacing the config under the auth's lock with one listing the email-password provider
        // changes the path: the call fails and two errors are reported, the second saying
        // reCAPTCHA verification is not available.
        synchronized (auth.o().lock) {
            auth.o().config = new zzahk(Collections.singleton("EMAIL_PASSWORD_PROVIDER"));
        }
        Helper verified = new Helper(Tasks.forResult("unused"));
        Task<?> checked = verified.reauthenticateEmailUser(auth, "a@example.com", action);
        assertFalse(checked.isSuccessful());
        assertEquals(2, verified.reported.size());
        assertEquals("reCAPTCHA verification is not available", verified.reported.get(1).getMessage());
    }
}
