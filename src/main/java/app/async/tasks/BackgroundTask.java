/*
 * Runs one of several background jobs on an AsyncTask, picked by the integer taskType fixed at
 * construction, with target and payload holding whatever objects that job casts them to. Type 0
 * downloads a distance model JSON, following redirects, and rebuilds the models of the calculator
 * held in target; type 1 parses one scan result with the scanner's beacon parsers, flags repeated
 * packets and hands matched beacons to region notifiers; type 2 turns a string map into a push
 * message; type 3 posts a geofence request; any other value posts a session start request.
 * onPostExecute then applies the replies for types 3 and 4, registering geofences or storing
 * session settings. The two halves must agree on taskType, because each case casts target, payload
 * and the result to the types its matching case produced.
 */
package app.async.tasks;

import app.beacon.Beacon2;
import app.beacon.BeaconParser;
import app.beacon.Region;

import dispatch.BeaconFilter;
import app.dispatch.BeaconScanner;
import app.dispatch.RangeNotifier;
import dispatch.RangeTracker;
import dispatch.ScanClock;
import app.dispatch.ScanResult;

import app.bridge.StorageResetter;

import app.support2.AppUtils;

import inapp.InAppManager;
import inapp.PushMessage;

import scanning.ScanState;

import geofence.GeofenceProvider;

import fetch.FetchResult;

import packets.PacketDeduplicator;

import tech.galvero.sdk.location.ContextHolder;

import collection.MapEntrySet;
import collection.MapIterator;
import collection.StringMap;

import identity.IdentityResetCallback;

import callback.CalculatorHolder;

import logging.BeaconLogger;

import app.events.EventLogger;

import amplification.AmplificationHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.session.f_2;
import android.text.TextUtils;

import com.pelteno.insider.PreferenceFiles;
import com.pelteno.insider.SmartRecommendations;
import com.pelteno.insider.RequestType;
import com.pelteno.insider.SessionStartReason;
import com.pelteno.insider.InsiderUtils;
import com.pelteno.insider.InsiderSettings;
import com.pelteno.insider.InsiderLogKey;
import com.pelteno.insider.InternalEvent;
import com.pelteno.insider.InsiderLog;
import com.pelteno.insider.InsiderSdk;
import com.pelteno.insider.InsiderEvent;
import com.pelteno.insider.SessionManager;
import com.pelteno.insider.InsiderUser;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A raw AsyncTask, so parameters, progress values and results are all Object, and every case casts
 * them itself.
 */
public final class BackgroundTask extends AsyncTask {

    /**
     * The fixed starting address for the type 0 download. Redirects change only the local
     * urlString, and the log messages still print this constant.
     */
    public static final String DISTANCE_CONFIG_URL =
            "https://s3.amazonaws.com/android-beacon-library/android-distance.json";

    /**
     * Read by doInBackground, onPreExecute, onProgressUpdate and onPostExecute to pick a branch.
     * It is final, so all four see the same value.
     */
    public final int taskType;
    /**
     * Its meaning depends on taskType: the calculator holder (0), the BeaconScanner (1), a
     * ContextHolder (2), an Activity (3) or a SessionManager (session start).
     */
    public Object target;
    /**
     * Its meaning depends on taskType: a FetchResult (0), a ScanClock (1), a HashMap of push data
     * (2), a Context (3) or a SessionStartReason (session start).
     */
    public Object payload;

    // taskType selects which of the background jobs below is run
    public BackgroundTask(Object target, Serializable payload, int taskType) {
        // Nothing here ties taskType to the runtime types of target and payload. A mismatch shows
        // only when a later case casts them.
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }

    // Downloads the distance model configuration
    public BackgroundTask() {
        taskType = 0;
    }

    // Processes a single scan result
    public BackgroundTask(BeaconScanner scanner) {
        taskType = 1;
        target = scanner;
        // The shared ScanClock instance, so each detection stamps lastDetectionTime on that one
        // object.
        payload = ScanClock.instance;
    }

    // Fetches the geofences and registers them
    public BackgroundTask(Context context, Activity activity) {
        // The Context goes in payload and the Activity in target, and onPostExecute case 3 reads
        // them back in that order to register geofences.
        taskType = 3;
        this.payload = context;
        this.target = activity;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs on the worker thread. Each case returns null or a response string, and AsyncTask
        // hands that value to onPostExecute.
        switch (taskType) {
            case 0: {
                FetchResult result = (FetchResult) this.payload;
                // Cleared first, so a failed attempt leaves response null rather than an earlier
                // body.
                result.response = null;
                StringBuilder stringBuilder = new StringBuilder();
                HttpURLConnection urlConnection = null;
                // Counts attempts, not redirects, so it is already 1 after the first request.
                int numRedirects = 0;
                String urlString = DISTANCE_CONFIG_URL;
                while (true) {
                    // On later passes the next URL comes from the Location header of the previous
                    // pass's connection.
                    if (numRedirects != 0) {
                        BeaconLogger.debug("DistanceConfigFetcher", "Following redirect from %s to %s", DISTANCE_CONFIG_URL, urlConnection.getHeaderField("Location"));
                        urlString = urlConnection.getHeaderField("Location");
                    }
                    ++numRedirects;
                    // Reset on every pass, so a pass that fails to connect leaves -1 instead of
                    // repeating the previous redirect code.
                    result.responseCode = -1;
                    URL url = null;
                    try {
                        url = new URL(urlString);
                    }
                    catch (Exception exception) {
                        BeaconLogger.error("DistanceConfigFetcher", "Can't construct URL from: %s", DISTANCE_CONFIG_URL);
                        result.exception = exception;
                    }
                    // A malformed URL leaves url null. The request is skipped, and the exception
                    // stored above ends the loop after the status check.
                    if (url == null) {
                        BeaconLogger.debug("DistanceConfigFetcher", "URL is null.  Cannot make request");
                    } else {
                        try {
                            urlConnection = (HttpURLConnection) url.openConnection();
                            try {
                                urlConnection.addRequestProperty("User-Agent", result.userAgent);
                                result.responseCode = urlConnection.getResponseCode();
                                BeaconLogger.debug("DistanceConfigFetcher", "response code is %s", urlConnection.getResponseCode());
                            }
                            catch (SecurityException e) {
                                BeaconLogger.exception(e, "DistanceConfigFetcher", "Can't reach sever.  Have you added android.permission.INTERNET to your manifest?");
                                result.exception = e;
                            }
                            catch (FileNotFoundException e) {
                                BeaconLogger.exception(e, "DistanceConfigFetcher", "No data exists at \"+urlString");
                                result.exception = e;
                            }
                            catch (IOException e) {
                                BeaconLogger.exception(e, "DistanceConfigFetcher", "Can't reach server");
                                result.exception = e;
                            }
                        }
                        catch (SecurityException e) {
                            BeaconLogger.exception(e, "DistanceConfigFetcher", "Can't reach sever.  Have you added android.permission.INTERNET to your manifest?");
                            result.exception = e;
                        }
                        catch (FileNotFoundException e) {
                            BeaconLogger.exception(e, "DistanceConfigFetcher", "No data exists at \"+urlString");
                            result.exception = e;
                        }
                        catch (IOException e) {
                            BeaconLogger.exception(e, "DistanceConfigFetcher", "Can't reach server");
                            result.exception = e;
                        }
                    }
                    int code = result.responseCode;
                    // Example: a 301 on the first pass leaves numRedirects at 1, so the loop
                    // repeats with the Location target. Once numRedirects reaches 10, a redirect
                    // code no longer loops and control falls through to reading the body.
                    if (numRedirects < 10 && (code == 302 || code == 301 || code == 303)) continue;
                    // Any failure recorded above ends the loop before the body is read.
                    if (result.exception != null) break;
                    // try-with-resources closes the reader. readLine strips line breaks, so the
                    // lines are joined without them.
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                        String line;
                        while ((line = in.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        result.response = stringBuilder.toString();
                    }
                    catch (Exception e) {
                        result.exception = e;
                        BeaconLogger.exception(e, "DistanceConfigFetcher", "error reading beacon data");
                    }
                    // At most one body read is attempted; only the redirect continue repeats the
                    // loop.
                    break;
                }
                // The download result is applied here on the worker thread. onPostExecute only
                // calls super for this type.
                CalculatorHolder holder = (CalculatorHolder) this.target;
                if (holder != null) {
                    String response = result.response;
                    Exception exception = result.exception;
                    int statusCode = result.responseCode;
                    DistanceModelCalculator calculator = (DistanceModelCalculator) holder.calculator;
                    // A stored exception takes precedence over the status code, so only a 200 with
                    // no exception reaches the model rebuild.
                    if (exception != null) {
                        BeaconLogger.warn("ModelSpecificDistanceCalculator", "Cannot updated distance models from online database at %s", exception, calculator.remoteUrl);
                    } else if (statusCode != 200) {
                        BeaconLogger.warn("ModelSpecificDistanceCalculator", "Cannot updated distance models from online database at %s due to HTTP status code %s", calculator.remoteUrl, statusCode);
                    } else {
                        BeaconLogger.debug("ModelSpecificDistanceCalculator", "Successfully downloaded distance models from online database");
                        try {
                            // The rebuild holds the calculator's lock, and finally releases it
                            // even when buildModels throws JSONException.
                            ReentrantLock modelLock = calculator.modelLock;
                            modelLock.lock();
                            try {
                                calculator.buildModels(response);
                            }
                            finally {
                                modelLock.unlock();
                            }
                            // Models are reloaded and the active calculator is picked again for
                            // the current model only when saveJson reports success.
                            if (DistanceModelCalculator.saveJson(calculator, response)) {
                                calculator.reloadModels();
                                calculator.calculator = calculator.findCalculator(calculator.model);
                                BeaconLogger.info("ModelSpecificDistanceCalculator", "Successfully updated distance model with latest from online database");
                            }
                        }
                        catch (JSONException e) {
                            // A JSONException from buildModels skips the save and reload and is
                            // only logged.
                            BeaconLogger.exception(e, "ModelSpecificDistanceCalculator", "Cannot parse json from downloaded distance model");
                        }
                    }
                }
                return null;
            }
            case 1: {
                // Only the first ScanResult passed to execute is processed.
                ScanResult scanResult = ((ScanResult[]) params)[0];
                Beacon2 beacon = null;
                // Parsers are tried in list order and the first non-null beacon wins. If no parser
                // matches, nothing below runs.
                for (BeaconParser beaconParser : ((BeaconScanner) this.target).beaconParsers) {
                    byte[] scanRecord = scanResult.scanRecord;
                    int rssi = scanResult.rssi;
                    beacon = beaconParser.parse(rssi, scanResult.timestamp, scanResult.device, scanRecord);
                    if (beacon != null) {
                        break;
                    }
                }
                if (beacon != null) {
                    if (BeaconLogger.verbose) {
                        BeaconLogger.debug("k", "Beacon packet detected for: " + beacon + " with rssi " + beacon.rssi);
                    }
                    ScanClock scanClock = (ScanClock) this.payload;
                    // elapsedRealtime keeps counting through deep sleep and ignores wall-clock
                    // changes.
                    scanClock.lastDetectionTime = SystemClock.elapsedRealtime();
                    BeaconScanner scanner = (BeaconScanner) this.target;
                    ScanState scanState = scanner.scanState;
                    // Duplicate checking is skipped when there is no scan state, and also once the
                    // scan state has recorded a repeat.
                    if (scanState != null && !scanState.duplicatePacketsDetected) {
                        PacketDeduplicator deduplicator = scanner.packetDeduplicator;
                        String address = scanResult.device.getAddress();
                        byte[] scanRecord = scanResult.scanRecord;
                        byte[] addressBytes = address.getBytes();
                        // Example: a 17-character address string and a 62-byte record give a
                        // 79-byte buffer.
                        ByteBuffer byteBuffer = ByteBuffer.allocate(addressBytes.length + scanRecord.length);
                        byteBuffer.put(addressBytes);
                        byteBuffer.put(scanRecord);
                        byteBuffer.rewind();
                        HashSet set = deduplicator.seenPackets;
                        // The key is the device address bytes followed by the raw scan record.
                        // ByteBuffer equality and hashCode use only the bytes from position to
                        // limit, so the rewind above is needed: without it every key would be
                        // empty and equal. Below 1000 entries a packet is added, and a failed add
                        // marks a repeat. At 1000 entries the set stops growing and a packet found
                        // in it marks a repeat.
                        if (set.size() == 1000 ? set.contains(byteBuffer) : !set.add(byteBuffer)) {
                            BeaconLogger.info("k", "Non-distinct packets detected in a single scan.  Restarting scans unecessary.");
                            // Once this flag is set, the duplicate check above is skipped for
                            // every later result on this scanner.
                            scanner.scanState.duplicatePacketsDetected = true;
                        }
                    }
                    if (BeaconLogger.verbose) {
                        BeaconLogger.debug("k", "beacon detected : %s", beacon.toString());
                    }
                    // A null from the filter means this beacon takes no part in ranging.
                    Beacon2 trackedBeacon = scanner.beaconFilter.filter(beacon);
                    if (trackedBeacon == null) {
                        if (BeaconLogger.verbose) {
                            BeaconLogger.debug("k", "not processing detections for GATT extra data beacon");
                        }
                    } else {
                        scanner.rangeTracker.track(trackedBeacon);
                        BeaconLogger.debug("k", "looking for ranging region matches for this beacon");
                        HashMap rangedRegions = scanner.rangedRegions;
                        // The map's monitor is held across both passes: matches are collected
                        // first and then notified. Other code that synchronizes on the same map
                        // waits until the beacons have been added.
                        synchronized (rangedRegions) {
                            Collection<Region> regions = scanner.rangedRegions.keySet();
                            ArrayList<Region> matchingRegions = new ArrayList<>();
                            for (Region region : regions) {
                                // Null region keys are skipped.
                                if (region != null) {
                                    if (region.matchesBeacon(trackedBeacon)) {
                                        matchingRegions.add(region);
                                        continue;
                                    }
                                    BeaconLogger.debug("k", "This region (%s) does not match beacon: %s", region, trackedBeacon);
                                }
                            }
                            for (Region region : matchingRegions) {
                                BeaconLogger.debug("k", "matches ranging region: %s", region);
                                RangeNotifier rangeNotifier = scanner.rangedRegions.get(region);
                                // A region that maps to a null notifier still counts as a match,
                                // but no beacon is added for it.
                                if (rangeNotifier != null) {
                                    rangeNotifier.addBeacon(trackedBeacon);
                                }
                            }
                        }
                    }
                }
                return null;
            }
            case 2: {
                // Resolves the push service provider name. A failure is reported and leaves the
                // name empty, which matches neither accepted value, so the job returns an empty
                // string.
                InsiderSdk insider = InsiderSdk.instance;
                ContextHolder providerHolder = (ContextHolder) this.target;
                Context context = providerHolder.context;
                String provider = "";
                try {
                    provider = InsiderUtils.serviceProvider(context).providerName();
                    EventLogger.log(InsiderLogKey.getCurrentProvider, Log.INFO, provider);
                }
                catch (Exception exception) {
                    insider.sessionManager.reportException(exception);
                }
                // Only the google and other providers turn the payload into a push message.
                if (provider.equals("google") || provider.equals("other")) {
                    Bundle bundle = new Bundle();
                    StringMap stringMap = new StringMap(0);
                    if (TextUtils.isEmpty("insider")) {
                        throw new IllegalArgumentException("Invalid to: insider");
                    }
                    // The destination key goes into a separate bundle that is merged into data
                    // after the map entries. Bundle.putAll replaces existing keys, so it overrides
                    // any payload entry with the same key.
                    bundle.putString("google.to", "insider");
                    stringMap.clear();
                    // Payload entries are copied into a fresh map. Keys and values are cast to
                    // String when put in the bundle, and a non-string entry throws
                    // ClassCastException, which is not caught here.
                    stringMap.putAll((HashMap) this.payload);
                    Bundle data = new Bundle();
                    MapIterator mapIterator = (MapIterator) ((MapEntrySet) stringMap.entrySet()).iterator();
                    while (mapIterator.hasNext()) {
                        mapIterator.next();
                        // After next() the iterator itself serves as the current entry.
                        Map.Entry entry = (Map.Entry) mapIterator;
                        data.putString((String) entry.getKey(), (String) entry.getValue());
                    }
                    data.putAll(bundle);
                    bundle.remove("from");
                    // handlePush runs on this worker thread with the merged data.
                    InsiderSdk.instance.handlePush(providerHolder.context, new PushMessage(data));
                    return "";
                }
                return "";
            }
            case 3: {
                // The request body is the first argument passed to execute.
                JSONObject[] bodies = (JSONObject[]) params;
                Context context = (Context) this.payload;
                String response = null;
                try {
                    // The endpoint is resolved from the context with the three named keys. Any
                    // exception is reported and leaves response null, and that null is what case 3
                    // of onPostExecute parses.
                    response = InsiderUtils.post(InsiderUtils.endpoint(context, "insider_custom_endpoint", "insider_custom_geofences", "insider_get_geofences"), bodies[0], context, false, RequestType.GEOFENCE_GET).body;
                }
                catch (Exception exception) {
                    InsiderSdk.instance.reportException(exception);
                }
                return response;
            }
            default: {
                // Sends the session start request
                if ((SessionStartReason) this.payload != SessionStartReason.SESSION_START_REQUEST_REASON_FLUSH) {
                    ((SessionManager) this.target).contentStore.sessionStartTime = SystemClock.elapsedRealtime();
                }
                // The same endpoint receives the body built below.
                String endpoint = InsiderUtils.endpoint(((SessionManager) this.target).context, "insider_custom_endpoint", "insider_session_custom_start", "insider_session_start");
                // A partner-name change calls setSessionCount(1) in place of countSessionStart.
                if ((SessionStartReason) this.payload == SessionStartReason.SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE) {
                    ((SessionManager) this.target).setSessionCount(1);
                } else {
                    InsiderUtils.countSessionStart(((SessionManager) this.target).context);
                }
                SessionManager sessionManager = (SessionManager) this.target;
                Context context = sessionManager.context;
                SessionStartReason sessionStartReason = (SessionStartReason) this.payload;
                InsiderUser identityProvider = sessionManager.user;
                // A failure while filling the body is reported, and the request still goes out
                // with whichever fields were put before the failure.
                JSONObject body = new JSONObject();
                try {
                    body.put("insider_id", identityProvider.insiderId());
                    body.put("udid", InsiderUtils.udid(context));
                    body.put("partner_name", InsiderSettings.partnerName);
                    body.put("reason", sessionStartReason.reason());
                    ConcurrentHashMap<String, Object> deviceInfo = new ConcurrentHashMap<>();
                    deviceInfo.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                    String osVersion;
                    try {
                        // A failure here only blanks os_version; the other fields are still
                        // filled.
                        osVersion = Build.VERSION.RELEASE;
                    }
                    catch (Exception exception) {
                        InsiderSdk.instance.reportException(exception);
                        osVersion = "";
                    }
                    deviceInfo.put("os_version", osVersion);
                    deviceInfo.put("push_enabled", InsiderUtils.notificationsEnabled(context));
                    deviceInfo.put("location_enabled", InsiderUtils.locationPermitted(context));
                    // Registering a null receiver for the sticky battery broadcast returns the
                    // last broadcast intent without keeping a receiver.
                    Intent batteryIntent = context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                    int level = batteryIntent != null ? batteryIntent.getIntExtra("level", -1) : -1;
                    int scale = batteryIntent != null ? batteryIntent.getIntExtra("scale", -1) : -1;
                    // Example: level 45 of scale 100 gives 45.0, which becomes 45. The int cast
                    // truncates, so 45.9 becomes 45.
                    deviceInfo.put("battery", (int) ((float) level / scale * 100.0F));
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // Wi-Fi is checked first, so it wins when both are connected.
                    NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                    NetworkInfo.State connected = NetworkInfo.State.CONNECTED;
                    // When neither Wi-Fi nor mobile is connected, the value is none.
                    String connection = wifiState == connected ? "wifi" : (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == connected ? "cellular" : "none");
                    deviceInfo.put("connection", connection);
                    deviceInfo.put("sdk_version", InsiderUtils.sdkVersion());
                    body.put("device_info", InsiderUtils.deviceInfoJson(deviceInfo));
                }
                catch (Exception exception) {
                    InsiderSdk.instance.reportException(exception);
                }
                // The body is logged whole, including the udid and identity fields, before it is
                // sent.
                EventLogger.log(InsiderLogKey.sessionStartRequest, Log.INFO, String.valueOf(body));
                // Its body becomes the result that case 4 of onPostExecute parses, so the session
                // start reply is only handled when taskType is 4.
                return InsiderUtils.post(endpoint, body, ((SessionManager) this.target).context, false, RequestType.START).body;
            }
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Runs on the main thread after doInBackground. Types 0 and 2 fall to default and only
        // call super; type 0 already applied its result in the background.
        switch (taskType) {
            case 1: {
                // Scan processing has no result to apply and does not call super.
                return;
            }
            case 3: {
                String response = (String) result;
                super.onPostExecute(response);
                try {
                    // A null result skips registration. A missing geofences key throws and is
                    // reported below, and an empty array registers nothing.
                    JSONObject json = InsiderUtils.parseResponse(response);
                    if (json != null && json.getJSONArray("geofences").length() != 0) {
                        ArrayList geofences = GeofenceProvider.parseGeofences(json.getJSONArray("geofences"));
                        // Only the GOOGLE provider registers geofences, and the returned value is
                        // kept in GeofenceProvider.registration. Any other provider only logs a
                        // warning.
                        switch (GeofenceProvider.activeProvider) {
                            case GOOGLE: {
                                GeofenceProvider.registration = AppUtils.addGeofences((Context) this.payload, (Activity) this.target, geofences);
                                break;
                            }
                            default: {
                                EventLogger.log(InsiderLogKey.noActiveServiceProvider, Log.WARN);
                                break;
                            }
                        }
                    }
                }
                catch (Exception exception) {
                    InsiderSdk.instance.reportException(exception);
                }
                return;
            }
            case 4: {
                String response = (String) result;
                super.onPostExecute(response);
                try {
                    SessionManager sessionManager = (SessionManager) this.target;
                    // Set before parsing, so it is true even when the reply is missing or handling
                    // throws.
                    sessionManager.sessionStarted = true;
                    JSONObject json = InsiderUtils.parseResponse(response);
                    if (json == null) {
                        EventLogger.log(InsiderLogKey.sessionStartResponseError, Log.ERROR, String.valueOf(response));
                        // On the error path a normal start still stores and schedules session data
                        // and resets storage, while a flush only commits the flush event.
                        if ((SessionStartReason) this.payload != SessionStartReason.SESSION_START_REQUEST_REASON_FLUSH) {
                            sessionManager.storeSessionData();
                            sessionManager.scheduleSessionPayload();
                            StorageResetter.reset(sessionManager.context);
                        } else {
                            new InsiderEvent(InternalEvent.FLUSH_EVENT.eventName()).commit();
                        }
                        String sessionId = InsiderLog.sessionId;
                        // Falls back to a random local id only when no session id is known.
                        // nextInt(2147483646) yields 0 through 2147483645.
                        if (sessionId == null || sessionId.isEmpty()) {
                            InsiderLog.sessionId = String.valueOf(new Random().nextInt(2147483646));
                            InsiderLog.storeSessionId(InsiderLog.sessionId);
                        }
                    } else {
                        EventLogger.log(InsiderLogKey.sessionStartResponse, Log.INFO, String.valueOf(response));
                        // A flush reply applies only the in-apps and commits the flush event. All
                        // settings keys are ignored.
                        if ((SessionStartReason) this.payload == SessionStartReason.SESSION_START_REQUEST_REASON_FLUSH) {
                            JSONArray inApps = json.optJSONArray("inapps");
                            if (inApps != null && inApps.length() > 0) {
                                sessionManager.inAppManager.setReceived(inApps);
                                sessionManager.prepareInApps();
                            } else {
                                // With no in-apps, an empty list goes to setReceivedList() instead of setReceived().
                                sessionManager.inAppManager.setReceivedList(new ArrayList<>());
                            }
                            new InsiderEvent(InternalEvent.FLUSH_EVENT.eventName()).commit();
                        } else if (json.has("sdk_disabled") && json.optBoolean("sdk_disabled") && json.getBoolean("sdk_disabled")) {
                            // A disabled reply only sets this flag. No settings, in-apps or
                            // session data below are stored.
                            sessionManager.disabled = true;
                        } else {
                            // Each settings key is applied only when present, and absent keys
                            // leave earlier stored values. The exception is smart_recommendations,
                            // whose stored endpoints are removed when the key is absent.
                            if (json.has("passive_variables")) {
                                f_2.storePassiveVariables(sessionManager.context, json.getJSONArray("passive_variables"));
                            }
                            if (json.has("contents")) {
                                f_2.storeContents(sessionManager.context, json.getJSONArray("contents"));
                                // The contents array is passed both to storeContents with the
                                // context and to loadContents with the in-memory content store.
                                f_2.loadContents(sessionManager.contentStore, json.getJSONArray("contents"));
                            }
                            if (json.has("smart_recommendations")) {
                                // The endpoints are set in memory first, then written as a string
                                // to the recommendation preferences.
                                SmartRecommendations.setEndpoints(json.getJSONObject("smart_recommendations"));
                                JSONObject recommendations = json.getJSONObject("smart_recommendations");
                                try {
                                    // A failed preference write is reported and does not stop the
                                    // rest of the reply from being applied.
                                    sessionManager.recommendationPrefs.edit().putString("insider_recommendation_endpoints", String.valueOf(recommendations)).apply();
                                }
                                catch (Exception e) {
                                    sessionManager.reportException(e);
                                }
                            } else {
                                try {
                                    sessionManager.recommendationPrefs.edit().remove("insider_recommendation_endpoints").apply();
                                }
                                catch (Exception e) {
                                    sessionManager.reportException(e);
                                }
                            }
                            // A true reset_iid runs resetIdentity(), applies any new id, then setResetCallback(). A
                            // false value applies only a new id. Applying a new id always clears
                            // retry_identity_request first.
                            if (json.has("reset_iid")) {
                                if (json.getBoolean("reset_iid")) {
                                    sessionManager.resetIdentity();
                                    if (json.has("new_id") && json.getString("new_id").length() > 0) {
                                        String newId = json.getString("new_id");
                                        sessionManager.prefs.edit().remove("retry_identity_request").apply();
                                        sessionManager.user.setInsiderId(newId);
                                    }
                                    sessionManager.setResetCallback(new IdentityResetCallback());
                                } else if (json.has("new_id") && json.getString("new_id").length() > 0) {
                                    String newId = json.getString("new_id");
                                    sessionManager.prefs.edit().remove("retry_identity_request").apply();
                                    sessionManager.user.setInsiderId(newId);
                                }
                            }
                            // Entered only when the flag is present and the device runs API 24 or
                            // later; true starts the job, false stops it.
                            if (json.has("amplification") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (json.getBoolean("amplification")) {
                                    AmplificationHelper.setEnabled(sessionManager.prefs, true);
                                    AmplificationHelper.start(sessionManager.context);
                                } else {
                                    AmplificationHelper.setEnabled(sessionManager.prefs, false);
                                    AmplificationHelper.stop(sessionManager.context);
                                }
                            }
                            // Logging is only ever switched on here. A false or missing value
                            // leaves the current setting unchanged.
                            if (json.has("is_logging_enabled") && json.getBoolean("is_logging_enabled")) {
                                InsiderLog.loggingEnabled = Boolean.TRUE;
                            }
                            if (json.has("log_flush_time_interval") && json.getInt("log_flush_time_interval") > 0) {
                                // Zero and negative intervals are ignored, and the previous
                                // interval stays in place.
                                InsiderLog.flushInterval = json.getInt("log_flush_time_interval");
                            }
                            if (json.has("session_id") && json.getString("session_id").length() > 0) {
                                // A non-empty server session id replaces the local one and is
                                // stored.
                                InsiderLog.sessionId = json.getString("session_id");
                                InsiderLog.storeSessionId(InsiderLog.sessionId);
                            }
                            if (json.has("data_flushing_time_interval")) {
                                int flushInterval = json.getInt("data_flushing_time_interval");
                                Context context = sessionManager.context;
                                try {
                                    // Stored as given, with no range check, under
                                    // insider_flush_interval in the Insider preference file. A
                                    // failed write is reported and the remaining steps still run.
                                    PreferenceFiles.open(context, "Insider").edit().putInt("insider_flush_interval", flushInterval).apply();
                                }
                                catch (Exception e) {
                                    InsiderSdk.instance.reportException(e);
                                }
                            }
                            // Storage is reset and in-app preferences are reloaded before the new
                            // in-apps are set. Session data is stored and scheduled after that.
                            StorageResetter.reset(sessionManager.context);
                            SharedPreferences preferences = PreferenceFiles.open(sessionManager.context, "Insider");
                            InAppManager.loadPreferences(preferences);
                            JSONArray inApps = json.optJSONArray("inapps");
                            // A missing in-app list becomes an empty array, so setReceived() always gets
                            // one.
                            sessionManager.inAppManager.setReceived(inApps == null ? new JSONArray() : inApps);
                            sessionManager.storeSessionData();
                            sessionManager.scheduleSessionPayload();
                            // The instance is not kept, so only the constructor's effects matter.
                            new InsiderLog(sessionManager.context);
                            // Identity listeners are notified last, after the new id and the
                            // session data are in place.
                            SessionManager.notifyIdentityListeners();
                        }
                    }
                }
                catch (Exception exception) {
                    // notifyIdentityListeners() also runs when handling throws. The error path and
                    // the sdk_disabled path above do not run it.
                    SessionManager.notifyIdentityListeners();
                    ((SessionManager) this.target).reportException(exception);
                }
                return;
            }
            default: {
                // Types 0 and 2 end here; they need no main-thread work beyond the base class.
                super.onPostExecute(result);
                return;
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Scan processing skips the base call, and every other type calls it.
        switch (taskType) {
            case 1:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Scan processing never reports progress and skips the base call.
        switch (taskType) {
            case 1:
                return;
            default:
                super.onProgressUpdate(values);
                return;
        }
    }

    private final void prepare() {
    }
}
