/*
 * Exercises webview pieces against one shared WebViewHostApi instance registry. Message handlers
 * on a WebViewManager create and configure clients by identifier, the platform view factory
 * resolves identifiers to views, and CallbackAdapter converts a value according to its kind before
 * passing it on. Handlers answer through a reply callback into a list that is read back by index
 * in call order. A failure reply is a three-element list: exception class name, its toString text,
 * and the cause with the stack trace.
 */
package app.webview;

import android.content.Context;
import android.webkit.*;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import app.platform.views.WebViewPlatformView;
import app.platform.views.WebViewPlatformViewFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import records.Record;
import values.FloatValue;
import static org.junit.Assert.*;

/** W4: webview_flutter pieces: instance lookup view factory, client channel messages, callback adapters. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final WebViewHostApi api = new WebViewHostApi();
    /**
     * The registrar wraps the same api, so a client created through a handler is visible to
     * api.getInstance and to the factory.
     */
    private final WebViewManager manager = new WebViewManager(new WebViewRegistrar(api));
    /**
     * JUnit makes a fresh test instance per test method, so replies.get(n) is the reply to that
     * test's n-th handle call.
     */
    private final List<Object> replies = new ArrayList<>();

    @Test
    public void clientMessagesCreateClientsAndSetTheirAnswer() {
        // Handler kind 0 takes an identifier and registers a new client under it. A success reply
        // is a list holding the null result.
        new WebViewMessageHandler(manager, 0).handle(Arrays.asList(7L), replies::add);
        assertEquals(Collections.singletonList(null), replies.get(0));
        ApiLevel24WebViewClient client = (ApiLevel24WebViewClient) api.getInstance(7);

        // Kind 1 sets the value that shouldOverrideUrlLoading returns on the given client, so the
        // next call returns true even with a null request.
        new WebViewMessageHandler(manager, 1).handle(Arrays.asList(client, true), replies::add);
        assertEquals(Collections.singletonList(null), replies.get(1));
        assertTrue(client.shouldOverrideUrlLoading(null, (WebResourceRequest) null));

        // A plain WebViewClient is refused, and the error arrives as the reply instead of being
        // thrown out of handle.
        new WebViewMessageHandler(manager, 1).handle(Arrays.asList(new WebViewClient(), true), replies::add);
        List<?> error = (List<?>) replies.get(2);
        assertEquals("IllegalStateException", error.get(0));
        assertEquals("java.lang.IllegalStateException: This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.", error.get(1));
        assertTrue(((String) error.get(2)).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException"));
    }

    @Test
    public void viewFactoryLooksUpInstances() {
        WebViewPlatformViewFactory factory = new WebViewPlatformViewFactory(api);
        WebView web = new WebView(context);
        api.registerClient(web, 5);
        // A registered WebView gets wrapped and comes back through getView, while an instance that
        // is already a WebViewPlatformView is returned as is.
        assertSame(web, factory.create(context, 0, 5).getView());
        WebViewPlatformView own = new WebViewPlatformView(web);
        api.registerClient(own, 6);
        assertSame(own, factory.create(context, 0, 6));

        new WebViewMessageHandler(manager, 0).handle(Arrays.asList(7L), replies::add);
        // Identifier 7 holds a client rather than a view, so the factory throws. A null identifier
        // throws as well.
        IllegalStateException notAView = assertThrows(IllegalStateException.class, () -> factory.create(context, 0, 7));
        assertTrue(notAView.getMessage().startsWith("Unable to find a PlatformView or View instance: 7, "));
        assertEquals("An identifier is required to retrieve a View instance.",
                assertThrows(IllegalStateException.class, () -> factory.create(context, 0, null)).getMessage());
    }

    @Test
    public void callbackAdaptersByKind() {
        List<Object> got = new ArrayList<>();
        Function1<Object, Unit> callback = value -> {
            got.add(value);
            return Unit.INSTANCE;
        };
        IOException failure = new IOException("offline");
        // Kind 0, given a P8.g_2 built from the exception, passes the callback a ResultWrapper
        // that reports failure with that same exception, and invoke returns Unit.
        assertSame(Unit.INSTANCE, new CallbackAdapter(callback, 0).invoke(new P8.g_2(failure)));
        ResultWrapper<?> result = (ResultWrapper<?>) got.get(0);
        assertFalse(result.isSuccess());
        assertSame(failure, result.getException());

        kotlin.collections.AbstractList<Object> list = new kotlin.collections.AbstractList<Object>() {
            @Override
            public int getSize() {
                return 0;
            }

            @Override
            public Object get(int index) {
                throw new IndexOutOfBoundsException();
            }
        };
        // Kind 1 returns a string: the list passed as its own argument gives the marker text, and
        // 4 gives "4".
        assertEquals("(this Collection)", new CallbackAdapter(list, 1).invoke(list));
        assertEquals("4", new CallbackAdapter(list, 1).invoke(4));

        // Kind 3 hands the callback the float as a Double, 1.5. Kind 4 turns a list of Records
        // into a list of their maps.
        new CallbackAdapter(callback, 3).invoke(new FloatValue(1.5f));
        assertEquals(1.5, got.get(1));
        new CallbackAdapter(callback, 4).invoke(Arrays.asList(new Record(Collections.singletonMap("id", 1))));
        assertEquals(Collections.singletonList(Collections.singletonMap("id", 1)), got.get(2));
    }
}
