/*
 * Routes calls from many unrelated callback interfaces through one final class whose behavior
 * comes from two fields set at construction: an integer mode and an untyped target object.
 * Constructors either store a given target or build one from the mode, such as an LRU map, a
 * TreeMap, an XML pull parser factory, an event logger or a platform channel. Most methods cast
 * target to the one type they need, so calling a method on an instance built for a different
 * purpose fails with ClassCastException. Only a() and onMethodCall branch on mode. The rest of the
 * code covers several areas: merging document changes, text-input state, platform-view and state
 * channel calls, media codec input, child bounds for a layout host, and delivering fragment
 * activity results.
 */
package androidx.camera.core.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.window.BackEvent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import widget.ViewCallback;

public final class W_2 implements functions.Mapper, results.ResultCallback, com.google.android.gms.common.internal.d_2, com.pelteno.insider.g0_2,
        com.pelteno.insider.O_2, loaders.Parser,
        channel.BinaryMessenger, codec.InputQueue,
        widget.UiCallback, ViewCallback, recycler.BoundsCallback,
        presenters.ItemPresenter, index.IndexStore, channel.MethodCallHandler {
    /**
     * Set once by every constructor; a() and onMethodCall switch on it, and the constructors use
     * it to decide which target to build.
     */
    public final int mode;
    /**
     * Public and reassignable; whoever creates or mutates the instance must keep its runtime type
     * matching the methods that will be called, because each method casts it without checking.
     */
    public Object target;

    /**
     * Stores target and mode as given with no validation, so the caller is responsible for pairing
     * them correctly.
     */
    public W_2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    /**
     * Fixes mode at 25 and leaves target null; the only lasting link is the ChannelState handler,
     * whose delegate points back at this instance.
     */
    public W_2(channel.BinaryMessenger binaryMessenger) {
        this.mode = 25;
        handlers.ChannelState state = new handlers.ChannelState();
        state.delegate = this;
        state.table = new HashMap();
        // The Channel object is not kept; it stays reachable only through whatever setHandler
        // registers.
        new channels.Channel(binaryMessenger, "flutter/keyboard", channels.CallCodec.shared, null).setHandler(state);
    }
    /**
     * Mode 26 registers a ResponseDelivery built from this instance on the mouse-cursor channel
     * and leaves target null; any other mode builds a back-gesture channel and keeps it in target.
     */
    public W_2(channel.BinaryMessenger messenger, int  mode) {
        this.mode = mode;
        switch (this.mode){
            case 26:{
                delivery.ResponseDelivery responseDelivery = new delivery.ResponseDelivery(this,24);
                new channels.Channel(messenger, "flutter/mousecursor", channels.CallCodec.shared,null).setHandler(responseDelivery);
                break;
            }
            default:{
                tasks.TaskHandle handle = new tasks.TaskHandle();
                channels.Channel channel = new channels.Channel(messenger, "flutter/backgesture", channels.CallCodec.shared, null);
                // The channel is stored before its handler is attached, so target holds a
                // reference to it from then on.
                this.target = channel;
                channel.setHandler(handle);
                break;
            }
        }

    }
    /**
     * Chooses target by mode: 3 gives an LruMap, 4 a registry, 11 a d_2, 15 a TreeMap, 21 an XML
     * parser factory, 23 a ParentIndex, and any other value an F_2.
     */
    public W_2(int mode){
        this.mode = mode;
        switch (this.mode){
            case 3:{
                this.target = new cache.LruMap(5, 1.0F, false);
                break;
            }
            case 4:{
                this.target = registry.Registries.create();
                break;
            }
            case 11:{
                this.target = new com.it_nomads.fluttersecurestorage.ciphers.d_2(2);
                break;
            }
            case 15:{
                // Mode 15 gives the map that mergeChange reads and writes; a TreeMap keeps keys
                // sorted, so the DocumentKey objects stored in it must be comparable with each
                // other.
                this.target = new TreeMap();
                break;
            }
            case 21:{
                // newInstance declares the checked XmlPullParserException, so it is rethrown
                // unchecked here and the constructor needs no throws clause; parse later relies on
                // this factory.
                try {
                    this.target = XmlPullParserFactory.newInstance();
                    break;
                } catch (XmlPullParserException e) {
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
            }
            case 23:{
                // Mode 23 gives the index that parentsOf and addParent use.
                this.target = new paths.ParentIndex(2);
                break;
            }
            default:{
                this.target = new androidx.lifecycle.F_2();
                break;
            }
        }

    }

    /**
     * Mode 22; same as the two-argument form with a null appId, and onCustomEvent uses the
     * resulting logger.
     */
    public W_2(Context context) {
        this.mode = 22;
        this.target = new logging.EventLogger(context, null);
    }

    /**
     * appId is passed through as given; the one-argument form passes null.
     */
    public W_2(Context context, String appId) {
        this.mode = 22;
        this.target = new logging.EventLogger(context, appId);
    }

    /**
     * Builds a three-entry map for the back-gesture channel. touchOffset is a two-element [x, y]
     * list only when neither coordinate is NaN; for example a touch at (12.5, NaN) stores a null
     * value under the key, and the key is still present. progress and swipeEdge are autoboxed as
     * Float and Integer.
     */
    public static HashMap backEventToMap(BackEvent event) {
        HashMap map = new HashMap<>(3);
        float touchX = event.getTouchX();
        float touchY = event.getTouchY();
        map.put("touchOffset", !Float.isNaN(touchX) && !Float.isNaN(touchY) ? Arrays.asList(new Float[]{touchX, touchY}) : null);
        map.put("progress", event.getProgress());
        map.put("swipeEdge", event.getSwipeEdge());
        return map;
    }

    private final void noOp() {

    }

    private final void noOpAgain() {

    }

    /**
     * The view is added only when inApp.findContainer() holds; otherwise a not-suitable event is logged with
     * the in-app and variant ids. Any exception, including one from JSONObject.put, is reported
     * through reportException instead of thrown.
     */
    public final void addWebViewToSuperview(View view) {
        // Both casts sit outside the try block, so a wrong target type throws ClassCastException
        // to the caller instead of going to reportException.
        presentation.WebViewTask task = (presentation.WebViewTask) this.target;
        com.pelteno.insider.InAppDisplay inApp = (com.pelteno.insider.InAppDisplay) task.inApp;
        try {
            if (inApp.findContainer()) {
                // addedViews is counted only when the task asks for it.
                if (task.incrementCount) {
                    ++inApp.addedViews;
                }
                // frameView is hidden but keeps its layout space.
                inApp.frameView.setVisibility(View.INVISIBLE);
                // The view is added only after the count update and the frame hiding, and the
                // success log follows the add.
                inApp.container.addView(view);
                com.pelteno.insider.InsiderLog.info("web_view", "Webview has been added to the superview.", (String) task.tag, "Inapp-show");
            } else {
                com.pelteno.insider.InsiderLog.error("inapp", com.pelteno.insider.InAppFailure.DECORVIEW_OR_INSIDER_LAYOUT_NOT_SUITABLE_IN_CONTENT.message(), new JSONObject().put("inapp_id", inApp.content.inAppId).put("variant_id", inApp.content.variantId), "Inapp-show");
            }
        } catch (Exception e) {
            com.pelteno.insider.InsiderSdk.instance.reportException(e);
        }
    }
    @Override
    public final void a() {
        // Mode 8 checks whether an in-app display can be shown; every other mode treats target as
        // an array of strings to report.
        switch (this.mode) {
            case 8: {
                // This cast also sits outside the try, so a target of the wrong type is not
                // reported through reportException.
                com.pelteno.insider.InAppDisplay inApp = (com.pelteno.insider.InAppDisplay) ((presentation.WebViewTask) this.target).inApp;
                try {
                    Activity activity = inApp.activity;
                    Rect rect = new Rect();
                    View content = activity.findViewById(android.R.id.content);
                    // Fills rect with the part of the window that is actually visible, so
                    // rect.bottom moves up when something covers the lower screen.
                    content.getWindowVisibleDisplayFrame(rect);
                    // Example: root bottom 2000 and visible bottom 1500 leave 500 hidden, which is
                    // more than 300 (15% of 2000), so the display is dismissed; a visible bottom
                    // of 1800 leaves 200 hidden and it is not.
                    int bottom = content.getRootView().getBottom();
                    // More than 15% of the root view hidden below the visible frame means the keyboard is open.
                    if (bottom - rect.bottom > bottom * 0.15) {
                        com.pelteno.insider.InsiderLog.error("inapp", com.pelteno.insider.InAppFailure.KEYBOARD_IS_OPEN.message(), new JSONObject().put("inapp_id", inApp.content.inAppId).put("variant_id", inApp.content.variantId).put("dismiss_type", 7), "Inapp-show");
                        // dismissType is given the same 7 that was logged as dismiss_type, and it
                        // is set before dismiss() is called.
                        inApp.dismissType = 7;
                        inApp.dismiss();
                    } else if (!com.pelteno.insider.InsiderSettings.previewMode) {
                        com.pelteno.insider.InsiderSdk.instance.tagInAppSeen(inApp.content.inAppId, inApp.content.variantId);
                    } else {
                        com.pelteno.insider.InAppDisplay.show(inApp);
                        if (inApp.fullscreen) {
                            // It is set only when fullscreen is true.
                            inApp.activity.getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                } catch (Exception e) {
                    com.pelteno.insider.InsiderSdk.instance.reportException(e);
                }
                return;
            }
            default: {
                // A null array does nothing and an empty array does nothing either; only a
                // non-empty array starts an event.
                String[] items = (String[]) this.target;
                if (items != null) {
                    try {
                        if (items.length != 0) {
                            // The items go in under the "ta" key and are merged into the event
                            // before commit; the key-value log runs only after commit succeeds.
                            ConcurrentHashMap map = new ConcurrentHashMap<>();
                            map.put("ta", items);
                            com.pelteno.insider.InsiderEvent event = com.pelteno.insider.InsiderSdk.instance.startEvent("listing_page_view");
                            event.putAll(map);
                            event.commit();
                            app.events.EventLogger.log(com.pelteno.insider.InsiderLogKey.visitListingPage, Log.INFO, items);
                        }
                    } catch (Exception e) {
                        com.pelteno.insider.InsiderSdk.instance.reportException(e);
                    }
                }
                return;
            }
        }
    }
    /**
     * offsetFor and getOrDefault return the initial offset for any input, and put, flush, start
     * and shutdown keep no state, so nothing written here can be read back.
     */
    @Override
    public final store.Offset offsetFor(model.Query query) {
        return store.Offset.initial;
    }
    @Override
    public final store.Offset getOrDefault(String key) {
        return store.Offset.initial;
    }
    @Override
    public final void put(String key, store.Offset val) {

    }
    @Override
    public final void flush() {

    }
    @Override
    public final void start() {

    }
    @Override
    public final void shutdown() {

    }
    /**
     * Returns the shared immutable empty list, so callers cannot add to it.
     */
    @Override
    public final Collection getEmptyList() {
        return Collections.emptyList();
    }
    /**
     * Returns null, so callers must handle a missing name.
     */
    @Override
    public final String getName() {
        return null;
    }
    /**
     * updateEntries and registerQuery ignore their arguments.
     */
    @Override
    public final void updateEntries(collections.EntryMap entries) {

    }
    @Override
    public final void registerQuery(model.Query query) {

    }
    /**
     * Looks the name up in the ParentIndex entries and copies the HashSet into a new ArrayList, so
     * callers can change the list without touching the index; the copy's order follows HashSet
     * iteration, which has no defined order. A name with no entry gets the immutable empty list.
     */
    @Override
    public final List parentsOf(String name) {
        HashSet set = (HashSet) ((paths.ParentIndex) this.target).entries.get(name);
        if (set != null) {
            return new ArrayList<>(set);
        }
        return Collections.EMPTY_LIST;
    }
    /**
     * Forwards straight to ParentIndex.add with no check for duplicate paths.
     */
    @Override
    public final void addParent(store.Path path) {
        ((paths.ParentIndex) this.target).add(path);
    }
    /**
     * addIndex, removeIndex, begin and end do nothing.
     */
    @Override
    public final void addIndex(store.IndexDef definition) {

    }
    @Override
    public final void removeIndex(store.IndexDef definition) {

    }
    @Override
    public final void begin() {

    }
    @Override
    public final void end() {

    }
    // Merge changes on top of existing ones.
    public final void mergeChange(model.Change change) {
        // The incoming document's key selects the slot. At most one combined change is kept per
        // key, and it is updated in place as new changes arrive.
        store.Document document = change.document;
        store.DocumentKey key = document.key;
        TreeMap changes = (TreeMap) this.target;
        model.Change existingChange = (model.Change) changes.get(key);
        if (existingChange == null) {
            changes.put(key, change);
            return;
        }

        model.ChangeType type = change.type;
        model.ChangeType existingType = existingChange.type;
        // A METADATA entry already in the slot is replaced by any later change except ADDED; ADDED
        // after METADATA matches no branch and ends in the failure below.
        if (type != model.ChangeType.ADDED && existingType == model.ChangeType.METADATA) {
            changes.put(key, change);
            return;
        } else if (type == model.ChangeType.METADATA && existingType != model.ChangeType.REMOVED) {
            // Example: an existing ADDED followed by METADATA stays ADDED but carries the newer
            // document, so the metadata-only change does not hide the add.
            changes.put(key, new model.Change(existingType, document));
            return;
        }

        if (type == model.ChangeType.MODIFIED && existingType == model.ChangeType.MODIFIED) {
            changes.put(key, new model.Change(model.ChangeType.MODIFIED, document));
            return;
        } else if (type == model.ChangeType.MODIFIED && existingType == model.ChangeType.ADDED) {
            // An add followed by a modify is still an add from the caller's view, now with the
            // modified document.
            changes.put(key, new model.Change(model.ChangeType.ADDED, document));
            return;
        }

        if (type == model.ChangeType.REMOVED && existingType == model.ChangeType.ADDED) {
            // Add followed by remove cancels out, so the key is dropped entirely rather than
            // recorded as REMOVED.
            changes.remove(key);
            return;
        } else if (type == model.ChangeType.REMOVED && existingType == model.ChangeType.MODIFIED) {
            // Modify followed by remove keeps the earlier document instead of the incoming one.
            changes.put(key, new model.Change(model.ChangeType.REMOVED, existingChange.document));
            return;
        }

        if (type == model.ChangeType.ADDED && existingType == model.ChangeType.REMOVED) {
            // Remove followed by add is reported as a modification of the document that was
            // already there.
            changes.put(key, new model.Change(model.ChangeType.MODIFIED, document));
            return;
        }

        // Reached for ADDED after ADDED or MODIFIED, and for METADATA, MODIFIED or REMOVED after
        // REMOVED. throw null raises NullPointerException, so control does not leave the method
        // normally even if fail returns.
        util.Checks.fail("Unsupported combination of changes %s after %s", type, existingType);
        throw null;
    }

    public final void onCustomEvent(String name, Bundle bundle) {
        // When consent is not granted the event is dropped with no log or error; target must be
        // the mode 22 EventLogger.
        if(analytics.Consent.isGranted())((logging.EventLogger)this.target).logEvent(name,bundle);
    }
    public final void attachInputClient(int inputType, platformchannels.InputConfiguration viewConfiguration) {
        // Target must be the TextInputPlugin; every field written below belongs to that plugin.
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
        // The previous client is notified first, while its configuration is still in place.
        plugin.notifyViewExited();
        plugin.configuration = viewConfiguration;
        // The new target records the framework-client kind and the given inputType.
        plugin.inputTarget = new input.InputTarget(io.flutter.plugin.editing.l_2.FRAMEWORK_CLIENT, inputType, 10);
        // removeEditingStateListener runs on the outgoing editing state before mEditable is replaced.
        // The new state is built from the autofill tuple's fourth item, or from null without autofill.
        plugin.mEditable.removeEditingStateListener(plugin);
        common.Tuple autofill = viewConfiguration.autofill;
        plugin.mEditable = new io.flutter.plugin.editing.ListenableEditingState(autofill != null ? (platformchannels.EditingState) autofill.fourth : null, plugin.mView);
        // Autofill setup sees the new configuration and the new editable, since both are assigned
        // above.
        plugin.updateAutofillConfigurationIfNeeded(viewConfiguration);
        // mRestartInputPending = true forces restartInput on the next updateEditingValue, and
        // lastClientRect = null drops bounds left from the previous client.
        plugin.mRestartInputPending = true;
        io.flutter.plugin.editing.l_2 targetType = (io.flutter.plugin.editing.l_2) plugin.inputTarget.type;
        if (targetType == io.flutter.plugin.editing.l_2.VIRTUAL_DISPLAY_PLATFORM_VIEW) {
            plugin.isInputConnectionLocked = false;
        }
        plugin.lastClientRect = null;
        // addEditingStateListener is called on the new state last, after target, configuration and
        // flags are in place.
        plugin.mEditable.addEditingStateListener(plugin);
    }
    /**
     * Computes the on-screen pixel rectangle of a width by height box after a 16-entry transform.
     * The transform is treated as affine when entries 3 and 7 are zero and entry 15 is one.
     * transformMatrix needs at least 16 entries, and entry 15 must be non-zero or the bounds
     * become infinite or NaN.
     */
    public final void updateEditableBounds(double width, double height, double[] transformMatrix) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
        double[] bounds = new double[4];
        boolean affine = transformMatrix[3] == 0.0 && transformMatrix[7] == 0.0 && transformMatrix[15] == 1.0;
        double translateX = transformMatrix[12];
        double perspective = transformMatrix[15];
        // bounds holds minX, maxX, minY, maxY (the Rect below reads them as left, right, top,
        // bottom), seeded with the transformed origin, meaning the translation divided by entry
        // 15.
        bounds[0] = bounds[1] = translateX / perspective;
        bounds[2] = bounds[3] = transformMatrix[13] / perspective;
        geometry.BoundsAccumulator accumulator = new geometry.BoundsAccumulator();
        accumulator.affine = affine;
        accumulator.matrix = transformMatrix;
        accumulator.bounds = bounds;
        // The origin is already seeded, so only the other three corners are added to widen the
        // bounds.
        accumulator.include(width, 0.0);
        accumulator.include(width, height);
        accumulator.include(0.0, height);
        float density = plugin.mView.getContext().getResources().getDisplayMetrics().density;
        double scale = density;
        // Logical units are scaled by display density. Left and top are truncated while right and
        // bottom are rounded up, so the rectangle covers the box: bounds 10.3 to 50.2 at density 2
        // give left 20 and right ceil(100.4) = 101.
        plugin.lastClientRect = new Rect((int) (bounds[0] * scale), (int) (bounds[2] * scale), (int) Math.ceil(bounds[1] * scale),
                (int) Math.ceil(bounds[3] * scale));
    }
    public final void updateEditingValue(platformchannels.EditingState value) {
        // Target must be the TextInputPlugin; view is read up front because restartInput needs it
        // below.
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
        View view = plugin.mView;
        // When a restart is already pending (mRestartInputPending true), the comparison is skipped.
        // Otherwise the previous composing range decides whether one is needed.
        if (!plugin.mRestartInputPending) {
            platformchannels.EditingState previous = plugin.mLastKnownFrameworkTextEditingState;
            if (previous != null) {
                int start = previous.rangeStart;
                // Only a previous non-empty range (start >= 0, end > start) is compared; without
                // one, mRestartInputPending stays false.
                if (start >= 0) {
                    int end = previous.rangeEnd;
                    if (end > start) {
                        int length = end - start;
                        int newEnd = value.rangeEnd;
                        int newStart = value.rangeStart;
                        // Input must restart unless the range keeps the same length and text.
                        boolean changed = true;
                        // Example: previous "hello" range 1..3 is "el", and new range 4..6 of
                        // "cdhel!" is also "el", so the lengths match, every character matches and
                        // no restart is needed. Both texts must be long enough to cover their
                        // ranges, or charAt throws.
                        if (length == newEnd - newStart) {
                            int offset = 0;
                            while (true) {
                                if (offset >= length) {
                                    changed = false;
                                    break;
                                }
                                if (previous.text.charAt(offset + start) != value.text.charAt(offset + newStart)) {
                                    break;
                                }
                                offset++;
                            }
                        }
                        plugin.mRestartInputPending = changed;
                    }
                }
            }
        }
        // The new state is stored and handed to mEditable before restartInput runs.
        // mRestartInputPending is cleared afterwards, so the next update starts with no pending restart.
        plugin.mLastKnownFrameworkTextEditingState = value;
        plugin.mEditable.setEditingState(value);
        if (plugin.mRestartInputPending) {
            // Input is restarted on the plugin's view after the new state is installed, so the
            // input method reads the updated text.
            plugin.mImm.restartInput(view);
            plugin.mRestartInputPending = false;
        }
    }
    public final void setViewFocus(int viewId, boolean isFocused) {
        io.flutter.plugin.editing.TextInputPlugin plugin = (io.flutter.plugin.editing.TextInputPlugin) this.target;
        // Losing focus switches to a physical-display target and clears lastInputConnection without
        // restarting input.
        if (!isFocused) {
            plugin.inputTarget = new input.InputTarget(io.flutter.plugin.editing.l_2.PHYSICAL_DISPLAY_PLATFORM_VIEW, viewId, 10);
            plugin.lastInputConnection = null;
            return;
        }
        // On focus the view takes focus first, then the target becomes the virtual-display view
        // with this id and input restarts immediately.
        View view = plugin.mView;
        view.requestFocus();
        plugin.inputTarget = new input.InputTarget(io.flutter.plugin.editing.l_2.VIRTUAL_DISPLAY_PLATFORM_VIEW, viewId, 10);
        plugin.mImm.restartInput(view);
        // The restart just happened, so the pending flag is cleared to keep the next
        // updateEditingValue from restarting again unless the composing text changes.
        plugin.mRestartInputPending = false;
    }
    /**
     * Grades image decoding support from the MIME type and platform SDK level. A null or non-image
     * type returns create(0,0,0,0), supported types return create(4,0,0,0), and any other image
     * type returns create(1,0,0,0).
     */
    public final int imageSupportLevel(media.TrackFormat format) {
        String mimeType = format.sampleMimeType;
        if (mimeType == null || !media.MimeTypeUtil.isImage(mimeType)) {
            return capability.Capabilities.create(0, 0, 0, 0);
        }
        int sdkLevel = util.Platform.sdkInt;
        // The second read is the same non-null value checked above, so switching on the string
        // cannot throw NullPointerException.
        String type = format.sampleMimeType;
        int kind = -1;
        switch (type) {
            case "image/avif":
                kind = 0;
                break;
            case "image/heic":
                kind = 1;
                break;
            case "image/heif":
                kind = 2;
                break;
            case "image/jpeg":
                kind = 3;
                break;
            case "image/webp":
                kind = 4;
                break;
            case "image/bmp":
                kind = 5;
                break;
            case "image/png":
                kind = 6;
                break;
            default:
                break;
        }
        // AVIF needs SDK 34 or higher and HEIC/HEIF need 26 or higher, while JPEG, WebP, BMP and
        // PNG need no check. Example: HEIC on SDK 24 maps to kind 1, fails the check, breaks out
        // and ends at create(1,0,0,0).
        switch (kind) {
            case 0:
                if (sdkLevel >= 34) {
                    return capability.Capabilities.create(4, 0, 0, 0);
                }
                break;
            case 1:
            case 2:
                if (sdkLevel >= 26) {
                    return capability.Capabilities.create(4, 0, 0, 0);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                return capability.Capabilities.create(4, 0, 0, 0);
            default:
                break;
        }
        return capability.Capabilities.create(1, 0, 0, 0);
    }
    /**
     * getItems returns null and getIndexKind reports no index for every query.
     */
    @Override
    public final List getItems(model.Query query) {
        return null;
    }
    @Override
    public final index.IndexKind getIndexKind(model.Query query) {
        return index.IndexKind.NONE;
    }
    @Override
    public final void onMethodCall(channel.MethodCall call, channel.MethodResult result) {
        // Mode 27 serves platform-view calls, mode 28 serves the state channel, and any other mode
        // serves spell-check calls.
        switch (this.mode) {
            case 27:
                handlers.ChannelState state = (handlers.ChannelState) this.target;
                // With no delegate the call returns without replying to result.
                if (((io.flutter.plugin.platform.p_2) state.delegate) == null) {
                    return;
                }
                String viewMethod = call.method;
                Object arguments = call.arguments;
                // Each case unpacks its arguments, calls the delegate, and replies success or
                // error("error", stack trace) on IllegalStateException. Casting or unboxing
                // failures from missing or mistyped arguments are not caught and propagate to the
                // caller.
                switch (viewMethod) {
                    case "clearFocus":
                        // clearFocus takes a bare Integer view id, while dispose below takes a map
                        // with an "id" entry.
                        int focusViewId = ((Integer) arguments).intValue();
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).clearFocus(focusViewId);
                            ((result.MethodResultImpl) result).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "dispose":
                        int disposeViewId = ((Integer) ((Map) arguments).get("id")).intValue();
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).dispose(disposeViewId);
                            ((result.MethodResultImpl) result).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "offset":
                        Map offsetArgs = (Map) arguments;
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).offset((Integer) offsetArgs.get("id"), (Double) offsetArgs.get("top"), (Double) offsetArgs.get("left"));
                            ((result.MethodResultImpl) result).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "resize":
                        Map resizeArgs = (Map) arguments;
                        // The request is built before the try, so bad arguments throw before the
                        // catch; on success the reply comes through the ResultAdapter, not from
                        // this method.
                        platformchannels.ResizeRequest resizeRequest = new platformchannels.ResizeRequest((Integer) resizeArgs.get("id"), (Double) resizeArgs.get("width"), (Double) resizeArgs.get("height"));
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).resize(resizeRequest, new adapters.ResultAdapter((result.MethodResultImpl) result, 1));
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "create":
                        Map createArgs = (Map) arguments;
                        // hybrid defaults to false when the key is missing; params, when present,
                        // is wrapped as a ByteBuffer over the same byte array.
                        boolean hybrid = createArgs.containsKey("hybrid");
                        if (hybrid) {
                            hybrid = ((Boolean) createArgs.get("hybrid")).booleanValue();
                        }
                        ByteBuffer params = createArgs.containsKey("params") ? ByteBuffer.wrap((byte[]) createArgs.get("params")) : null;
                        try {
                            if (hybrid) {
                                // Hybrid requests carry zero position and size and HYBRID_ONLY
                                // mode, and are checked for SDK 19 and validity before the view is
                                // created.
                                platformchannels.ViewCreationRequest hybridRequest = new platformchannels.ViewCreationRequest((Integer) createArgs.get("id"), (String) createArgs.get("viewType"), 0.0d, 0.0d, 0.0d, 0.0d, (Integer) createArgs.get("direction"), platformchannels.DisplayMode.HYBRID_ONLY, params);
                                io.flutter.plugin.platform.PlatformViewsController controller = ((io.flutter.plugin.platform.p_2) state.delegate).platformViewsController;
                                io.flutter.plugin.platform.PlatformViewsController.ensureValidAndroidVersion(19);
                                io.flutter.plugin.platform.PlatformViewsController.ensureValidRequest(controller, hybridRequest);
                                controller.createPlatformView(hybridRequest, false);
                                io.flutter.plugin.platform.PlatformViewsController.ensureValidAndroidVersion(19);
                                ((result.MethodResultImpl) result).success(null);
                                return;
                            }
                            // Without hybrid, hybridFallback picks the texture mode's fallback.
                            // top and left default to 0, but width and height must be present.
                            boolean hybridFallback = createArgs.containsKey("hybridFallback") && ((Boolean) createArgs.get("hybridFallback")).booleanValue();
                            platformchannels.DisplayMode displayMode = hybridFallback ? platformchannels.DisplayMode.TEXTURE_WITH_HYBRID_FALLBACK : platformchannels.DisplayMode.TEXTURE_WITH_VIRTUAL_FALLBACK;
                            platformchannels.ViewCreationRequest textureRequest = new platformchannels.ViewCreationRequest((Integer) createArgs.get("id"), (String) createArgs.get("viewType"), createArgs.containsKey("top") ? ((Double) createArgs.get("top")).doubleValue() : 0.0d, createArgs.containsKey("left") ? ((Double) createArgs.get("left")).doubleValue() : 0.0d, (Double) createArgs.get("width"), (Double) createArgs.get("height"), (Integer) createArgs.get("direction"), displayMode, params);
                            long textureId = ((io.flutter.plugin.platform.p_2) state.delegate).createForTextureLayer(textureRequest);
                            // -2 is handled as the hybrid-fallback result: it replies null only
                            // when fallback was requested, and otherwise throws AssertionError,
                            // which the IllegalStateException catch does not handle.
                            if (textureId != -2) {
                                ((result.MethodResultImpl) result).success(Long.valueOf(textureId));
                                return;
                            } else if (hybridFallback) {
                                ((result.MethodResultImpl) result).success(null);
                                return;
                            } else {
                                throw new AssertionError("Platform view attempted to fall back to hybrid mode when not requested.");
                            }
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "touch":
                        List touchArgs = (List) arguments;
                        // The touch arguments are a positional list of at least 16 items: items 9
                        // and 10 are Doubles narrowed to float, item 15 is any Number widened to
                        // long, and items 5 and 6 are passed untyped. A shorter list throws before
                        // the try.
                        platformchannels.TouchEvent touch = new platformchannels.TouchEvent((Integer) touchArgs.get(0), (Number) touchArgs.get(1), (Number) touchArgs.get(2), (Integer) touchArgs.get(3), (Integer) touchArgs.get(4), touchArgs.get(5), touchArgs.get(6), (Integer) touchArgs.get(7), (Integer) touchArgs.get(8), (float) ((Double) touchArgs.get(9)).doubleValue(), (float) ((Double) touchArgs.get(10)).doubleValue(), (Integer) touchArgs.get(11), (Integer) touchArgs.get(12), (Integer) touchArgs.get(13), (Integer) touchArgs.get(14), ((Number) touchArgs.get(15)).longValue());
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).onTouch(touch);
                            ((result.MethodResultImpl) result).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "setDirection":
                        Map directionArgs = (Map) arguments;
                        int directionViewId = ((Integer) directionArgs.get("id")).intValue();
                        int direction = ((Integer) directionArgs.get("direction")).intValue();
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).setDirection(directionViewId, direction);
                            ((result.MethodResultImpl) result).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    case "synchronizeToNativeViewHierarchy":
                        // Only sets the controller flag; it is read elsewhere.
                        boolean synchronize = ((Boolean) arguments).booleanValue();
                        try {
                            ((io.flutter.plugin.platform.p_2) state.delegate).platformViewsController.synchronizeToNativeViewHierarchy = synchronize;
                            ((result.MethodResultImpl) result).success(null);
                            return;
                        } catch (IllegalStateException e) {
                            ((result.MethodResultImpl) result).error("error", Log.getStackTraceString(e), null);
                            return;
                        }
                    default:
                        ((result.MethodResultImpl) result).notImplemented();
                        return;
                }
            case 28:
                String stateMethod = call.method;
                platformchannels.StateChannel stateChannel = (platformchannels.StateChannel) this.target;
                switch (stateMethod) {
                    case "get":
                        // requested is set on every get. When data is still awaited, the result is
                        // stored as pending for a later reply, and a second waiting get replaces
                        // the first stored result.
                        stateChannel.requested = true;
                        if (!stateChannel.dataReceived && stateChannel.awaitingData) {
                            stateChannel.pending = (result.MethodResultImpl) result;
                            return;
                        }
                        HashMap reply = platformchannels.StateChannel.wrapData(stateChannel.data);
                        ((result.MethodResultImpl) result).success(reply);
                        return;
                    case "put":
                        // put stores the raw bytes without checking whether a get is pending.
                        stateChannel.data = (byte[]) call.arguments;
                        ((result.MethodResultImpl) result).success(null);
                        return;
                    default:
                        ((result.MethodResultImpl) result).notImplemented();
                        return;
                }
            default:
                holders.HandlerRef holder = (holders.HandlerRef) this.target;
                // With no handler set, the call returns without replying.
                if (holder.handler == null) {
                    return;
                }
                String spellMethod = call.method;
                Object spellArgs = call.arguments;
                if (!spellMethod.equals("SpellCheck.initiateSpellCheck")) {
                    ((result.MethodResultImpl) result).notImplemented();
                    return;
                }
                try {
                    // Arguments are a list whose first two items are Strings. The spell-check
                    // handler gets result and replies itself; on IllegalStateException only the
                    // message is sent back, not the stack trace as in mode 27.
                    ArrayList argsList = (ArrayList) spellArgs;
                    holder.handler.performSpellCheck((String) argsList.get(0), (String) argsList.get(1), (result.MethodResultImpl) result);
                    return;
                } catch (IllegalStateException e) {
                    ((result.MethodResultImpl) result).error("error", e.getMessage(), null);
                    return;
                }
        }
    }
    /**
     * Both send forms forward to the dispatcher; this one passes a null reply handler, so no reply
     * is delivered.
     */
    @Override
    public final void send(String channel, ByteBuffer message) {
        ((engine.MessageDispatcher) this.target).send(channel, message, null);
    }
    @Override
    public final void send(String channel, ByteBuffer message, channels.Reply handler) {
        ((engine.MessageDispatcher) this.target).send(channel, message, handler);
    }
    /**
     * Both register a handler for the channel name; only the three-argument form passes a task queue.
     */
    @Override
    public final void setMessageHandler(String channel, channels.MessageHandler handler) {
        ((engine.MessageDispatcher) this.target).setHandler(channel, handler, null);
    }
    @Override
    public final void setMessageHandler(String channel, channels.MessageHandler handler, tasks.TaskHandle taskQueue) {
        ((engine.MessageDispatcher) this.target).setHandler(channel, handler, taskQueue);
    }
    /**
     * Creates the queue with default TaskOptions.
     */
    @Override
    public final tasks.TaskHandle makeBackgroundTaskQueue() {
        channels.TaskOptions options = new channels.TaskOptions();
        return ((engine.MessageDispatcher) this.target).createQueue(options);
    }
    /**
     * Target must be the mode 21 factory, and a new parser is made on each call. A null encoding
     * in setInput lets the parser detect the encoding itself. The descriptor's string form is
     * given to the manifest parser.
     */
    @Override
    public final Object parse(Uri descriptor, streams.SourceInputStream inputStream) throws IOException {
        try {
            XmlPullParser parser = ((XmlPullParserFactory) this.target).newPullParser();
            parser.setInput(inputStream, null);
            manifest.ManifestParser manifestParser = new manifest.ManifestParser(descriptor.toString());
            return (manifest.Manifest) manifestParser.parse(parser);
        } catch (XmlPullParserException e) {
            // Parser errors surface as MediaParseException with no message, while IOException from the
            // stream passes through.
            throw media.MediaParseException.of(null, e);
        }
    }
    /**
     * Target must be a MediaCodec; the bundle is forwarded unchanged.
     */
    public final void setParameters(Bundle parameters) {
        ((MediaCodec) this.target).setParameters(parameters);
    }

    /**
     * index must be an input buffer index obtained from the codec. The data is taken to start at
     * offset 0, and the platform CryptoInfo is unwrapped from the wrapper.
     */
    @Override
    public final void queueSecureInput(int index, crypto.CryptoData info, long timeUs, int flags) {
        MediaCodec.CryptoInfo cryptoInfo = info.cryptoInfo;
        ((MediaCodec) this.target).queueSecureInputBuffer(index, 0, cryptoInfo, timeUs, flags);
    }
    /**
     * Queues size bytes starting at offset 0 of the given input buffer with its presentation time
     * and flags.
     */
    @Override
    public final void queueInput(int index, int size, long timeUs, int flags) {
        ((MediaCodec) this.target).queueInputBuffer(index, 0, size, timeUs, flags);
    }


    @Override
    public final Object apply(Object input) {
        Object registry;
        // The cast means input must be null, because any non-null object fails it.
        Void ignored = (Void) input;
        ui.HostFragment fragment = (ui.HostFragment) this.target;
        androidx.fragment.app.FragmentHostCallback host = fragment.host;
        // The activity result registry comes from the host when the fragment has one, otherwise
        // from requireActivity(). The Void input is ignored.
        if (host != null) {
            // Assumes the host's activity is set whenever the host itself is present.
            registry = host.mActivity.getActivityResultRegistry();
        } else {
            registry = fragment.requireActivity().getActivityResultRegistry();
        }
        return registry;
    }
    @Override
    public final void b() {
        // The tuple's second item is the id, the third the listener, the fourth an optional
        // callback and the fifth the session manager.
        common.Tuple request = (common.Tuple) this.target;
        com.pelteno.insider.SessionManager manager = (com.pelteno.insider.SessionManager) request.fifth;
        identity.IdentityListener listener = (identity.IdentityListener) request.third;
        String id = (String) request.second;
        // The steps run in a fixed order: first login with the id and listener, then startSession with the
        // id-change reason, and last the callback with the id, if one was given.
        manager.login(id, listener);
        manager.startSession(com.pelteno.insider.SessionStartReason.SESSION_START_REQUEST_REASON_INSIDER_ID_CHANGE);
        callbacks.IdCallback callback = (callbacks.IdCallback) request.fourth;
        if (callback != null) {
            callback.onResult(id);
        }
    }
    /**
     * Each accessor reads from the recycler LayoutHost in target.
     */
    @Override
    public final View getChildAt(int index) {
        return ((recycler.LayoutHost) this.target).childAt(index);
    }
    @Override
    public final int getParentStart() {
        recycler.LayoutHost host = (recycler.LayoutHost) this.target;
        // The parent's usable start is just its start padding.
        return host.paddingStart();
    }
    @Override
    public final int getChildStart(View child) {
        recycler.ItemLayoutParams params = (recycler.ItemLayoutParams) child.getLayoutParams();
        Rect rect = params.insets;
        // Example: left 100, inset 8 and left margin 4 give 88. getChildEnd adds both
        // instead.
        return (child.getLeft() - rect.left) - params.leftMargin;
    }
    /**
     * Example: right 300, inset 8 and right margin 4 give 312, extending past the view just as
     * getChildStart extends before it.
     */
    @Override
    public final int getChildEnd(View child) {
        recycler.ItemLayoutParams params = (recycler.ItemLayoutParams) child.getLayoutParams();
        Rect rect = params.insets;
        return child.getRight() + rect.right + params.rightMargin;
    }
    @Override
    public final int getParentEnd() {
        recycler.LayoutHost host = (recycler.LayoutHost) this.target;
        // Example: width 1080 and end padding 16 give 1064.
        return (host.width - host.paddingEnd());
    }
    @Override
    public final void deliverIntentSenderResult(Object result) {
        results.ActivityOutcome outcome = (results.ActivityOutcome) result;
        androidx.fragment.app.FragmentManager manager = (androidx.fragment.app.FragmentManager) this.target;
        // The first launched entry is taken and removed, so results are matched to launches in the
        // order they were queued; an empty queue yields null.
        androidx.fragment.app.FragmentManager.LaunchedFragmentInfo launched = (androidx.fragment.app.FragmentManager.LaunchedFragmentInfo) manager.mLaunchedFragments.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        util.FragmentRegistry fragments = manager.mFragmentStore;
        String who = launched.mWho;
        // The fragment is looked up by its saved mWho. If it is gone, the result is logged and
        // dropped; otherwise it receives the saved request code together with the outcome's code
        // and payload.
        ui.HostFragment fragment = fragments.find(who);
        if (fragment != null) {
            fragment.onActivityResult(launched.mRequestCode, outcome.code, outcome.payload);
        } else {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
        }
    }
}
