/*
 * Keeps one SDK object per process that wires beacon scanning into the beacon library, builds map
 * links and asks for runtime location and Bluetooth permissions. The constructor takes the log
 * manager, user info and HTTP queue from the shared ZaptSDKContext, which creates them on first
 * use. initialize stores the visitable id that the map-link methods require, sets up parsing,
 * optional foreground scanning and the monitor and range notifiers on the library's BeaconManager,
 * binds a new consumer and then queues an initialization request. stop undoes that binding and
 * clears the initialized flag, and beacon listeners live in one set that getBeaconListeners
 * returns as is.
 */
package tech.galvero.sdk.location;

import app.beacon.BackgroundPowerSaver;
import app.beacon.BeaconException;
import app.beacon.BeaconManager;
import app.beacon.BeaconParser;
import app.beacon.ConnectionEntry;
import app.beacon.Identifier;
import app.beacon.Region;
import app.beacon.ServiceConnectionImpl;

import logging.BeaconLogger;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.service.ScanJobScheduler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.galvero.sdk.location.beacon.BeaconListener;

@Keep
public class ZaptSDK {

    /**
     * Created by getInstance; the Context of the first call is the one kept, and later calls
     * ignore their argument.
     */
    private static ZaptSDK INSTANCE;
    private static final String TAG = "tech.galvero.sdk.ZaptSDK";
    protected Boolean isRunningInBackground;
    /**
     * Null until setVisitableId or initialize runs; getMapLink, getMapLink(Map) and
     * getInterestLink throw IllegalStateException while it is null.
     */
    private String visitableId;
    private LogManager logManager;
    private Context context;
    private RequestEnqueuer httpService;
    private ZaptUserInfo userInfo;
    private ZaptSDKContext sdkContext;
    /**
     * Consumer bound by the latest initialize call; the next initialize unbinds it before binding
     * its own, and stop reads its region, manager and options to tear scanning down.
     */
    private BeaconConsumerHandler monitoringConsumer;
    /**
     * Wraps the constructor's Context; verifyBluetooth reads it both to get the BeaconManager and
     * to build its dialogs.
     */
    private ContextHolder permissionManager;
    /**
     * Set true at the end of initialize and back to false by stop; it is boxed, so isInitialized
     * returns a Boolean.
     */
    private Boolean initialized = false;
    /**
     * HashSet, so adding an equal listener twice keeps one entry.
     */
    private Set<BeaconListener> beaconListeners;
    private ZaptBackgroundManager zaptBackgroundManager;
    /**
     * Listener bound to the WebView from setWebViewClient; null while no WebView is attached.
     */
    private WebViewBeaconListener webViewBeaconListener;
    private BackgroundPowerSaver backgroundPowerSaver;


    /**
     * Keeps the Context as given rather than its application context, and takes the shared
     * services from ZaptSDKContext, so every SDK object built from it uses the same queue, log
     * manager and user info.
     */
    public ZaptSDK(Context context) {
        this.context = context;
        this.sdkContext = ZaptSDKContext.getInstance(context);
        this.logManager = this.sdkContext.getLogManager();
        this.userInfo = this.sdkContext.getUserInfo();
        this.httpService = this.sdkContext.getHttpService();
        beaconListeners = new HashSet();
        ContextHolder manager = new ContextHolder();
        manager.context = context;
        this.permissionManager = manager;
    }

    /**
     * Queues a one-element JSON array holding the device id, user id, visitable id and the current
     * time in milliseconds since the epoch; a JSONException is logged and nothing is queued.
     */
    private void createInitRequest() {
        try {
            JSONArray jsonArray = new JSONArray();


            JSONObject body = new JSONObject();
            body.put("context", "sdk");
            body.put("timestamp", new Date().getTime());
            body.put("deviceId", this.userInfo.getDeviceId());
            body.put("userId", this.userInfo.getUserId());
            body.put("visitable", this.visitableId);

            jsonArray.put(body);

            RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Sending initializeSDKRequest");
            this.httpService.enqueue("https://us-central1-analytics.functions.example/initializeSDK", jsonArray, null);

        } catch (JSONException e) {
            logManager.e(TAG, "Error when sending createInitRequest", e);
            e.printStackTrace();
        }
    }

    /**
     * The Context matters only on the first call; every later call returns the same object
     * whatever context it is given.
     */
    public static ZaptSDK getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ZaptSDK(context);
        }
        return INSTANCE;
    }

    /**
     * Null is ignored; duplicates collapse because the listeners are held in a HashSet.
     */
    public void addBeaconListener(BeaconListener beaconListener) {

        if (beaconListener != null) {
            beaconListeners.add(beaconListener);
        }
    }

    /**
     * Each call builds a new BackgroundPowerSaver for the stored Context and replaces the
     * reference to the previous one.
     */
    public void enablePowerSaver() {
        this.backgroundPowerSaver = new BackgroundPowerSaver(this.context);
    }

    /**
     * Returns the live set, so callers see later additions and any change they make affects the
     * SDK's own listeners.
     */
    public Set<BeaconListener> getBeaconListeners() {
        return beaconListeners;
    }

    /**
     * Appends the interest id to getMapLink's result, so it throws the same IllegalStateException
     * before a visitable id is set; a null interestId is appended as the text null.
     */
    public String getInterestLink(String interestId) {
        return this.getMapLink() + "&interestIdId=" + interestId;

    }

    /**
     * Both ids are concatenated as plain text; a null user id would appear as the text null.
     */
    public String getMapLink() {

        if (getVisitableId() == null) {
            throw new IllegalStateException("Method initialize must me called before");
        }

        return "https://app.maps.example/#/map?placeId=" + this.getVisitableId() + "&userId=" + this.userInfo.getUserId();
    }

    /**
     * Starts from the same base as getMapLink, then appends each entry as &key=value in the map's
     * iteration order, so {floor=2} turns ...&userId=u into ...&userId=u&floor=2; a null map adds
     * nothing.
     */
    public String getMapLink(Map<String, String> extraParams) {

        if (getVisitableId() == null) {
            throw new IllegalStateException("Method initialize must me called before");
        }

        String mapLink = "https://app.maps.example/#/map?placeId=" + this.getVisitableId() + "&userId=" + this.userInfo.getUserId();

        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                mapLink += "&" + key + "=" + extraParams.get(key);
            }
        }
        return mapLink;
    }

    public ZaptSDKContext getSdkContext() {
        return sdkContext;
    }

    public String getVisitableId() {
        return visitableId;
    }

    /**
     * Every call builds a new consumer and region, and unbinds the earlier call's consumer. The
     * library settings further down must be applied before any consumer is bound, or the guarded
     * branches throw IllegalStateException.
     */
    public void initialize(String visitableId) {
        this.logManager.d("tech.galvero.sdk.location." + "ZaptSDK", "Initializing Zapt SDK");
        // Stored first, so the map-link methods work even if a later step of this method throws.
        setVisitableId(visitableId);
        Context context = this.context;
        // A fresh consumer on each call; its fields carry the context, options, log manager,
        // region and manager that stop reads later.
        BeaconConsumerHandler monitoringConsumer = new BeaconConsumerHandler();
        monitoringConsumer.context = context;
        ZaptSDKOptions options = ZaptSDKContext.getInstance(context).getOptions();
        monitoringConsumer.options = options;
        LogManager logManager = ZaptSDKContext.getInstance(context).getLogManager();
        monitoringConsumer.logManager = logManager;
        // The region is built from a fixed identifier, and stop uses this same region to end
        // monitoring and ranging.
        monitoringConsumer.region = new Region(Identifier.parse("0428c59e-25b7-4e9d-b3cd-d126a46e6e9d"));
        // The manager comes from the application context, so the parsers, notifiers and settings
        // added below persist across initialize calls.
        BeaconManager beaconManager = BeaconManager.getInstance(context.getApplicationContext());
        monitoringConsumer.beaconManager = beaconManager;
        // Only the consumer from the previous call is unbound here; on the first call there is
        // none.
        if (this.monitoringConsumer != null) {
            beaconManager.unbind(this.monitoringConsumer);
        }
        // Each initialize call appends another parser with the same layout to this list; nothing
        // here checks whether one is already present.
        CopyOnWriteArrayList beaconParsers = beaconManager.getBeaconParsers();
        // iBeacon layout
        BeaconParser beaconParser = new BeaconParser();
        beaconParser.setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");
        beaconParsers.add(beaconParser);
        // Foreground scanning is configured only once: the stored notification is checked, and
        // it stays set after the first pass. Both checks inside throw if a consumer is already
        // bound, so this block must stay ahead of the bind.
        if (options.isForegroundServiceEnabled() && beaconManager.foregroundServiceNotification == null) {
            Notification foregroundNotification = options.getForegroundNotification();
            int notificationId = options.getForegroundNotificationId();
            BeaconLogger.debug("BeaconManager", "API enableForegroundServiceScanning " + foregroundNotification);
            // A consumer bound anywhere else makes initialize abort here with
            // IllegalStateException before any library setting is changed.
            if (beaconManager.isAnyConsumerBound()) {
                throw new IllegalStateException("May not be called after consumers are already bound.");
            }
            // Enabling foreground scanning in the options without supplying a notification throws
            // NullPointerException here, still before any setting is changed.
            if (foregroundNotification == null) {
                throw new NullPointerException("Notification cannot be null");
            }
            BeaconLogger.debug("BeaconManager", "API setEnableScheduledScanJobs false");
            if (beaconManager.isAnyConsumerBound()) {
                BeaconLogger.error("BeaconManager", "ScanJob may not be configured because a consumer is already bound.");
                throw new IllegalStateException("Method must be called before starting ranging or monitoring");
            }
            // Only a warning; the setup goes on at every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BeaconLogger.warn("BeaconManager",
                        "Disabling ScanJobs on Android 8+ may disable delivery of beacon callbacks in the background unless a foreground service is active.");
            }
            // Pending scheduled scan jobs are cancelled before scheduled jobs are switched off on
            // the next lines.
            ScanJobScheduler.getInstance().cancelSchedule(beaconManager.context);
            // Clearing scheduledScanJobsEnabled makes the bind below start and bind the scanning service instead of
            // calling the consumer directly.
            beaconManager.scheduledScanJobsEnabled = false;
            // Storing the notification makes later initialize calls skip this whole block, and
            // lets the bind below try a foreground start on API 26 and above.
            beaconManager.foregroundServiceNotification = foregroundNotification;
            beaconManager.foregroundServiceNotificationId = notificationId;
        }
        Context applicationContext = context.getApplicationContext();
        // One monitoring notifier is shared for the process; it is created once with the
        // application context and the same HTTP queue, log manager and user info as this SDK, and
        // later calls reuse it.
        if (BeaconSyncMonitoringNotifier.instance == null) {
            BeaconSyncMonitoringNotifier notifier = new BeaconSyncMonitoringNotifier();
            notifier.context = applicationContext;
            notifier.requestEnqueuer = ZaptSDKContext.getInstance(applicationContext).getHttpService();
            notifier.logManager = ZaptSDKContext.getInstance(applicationContext).getLogManager();
            notifier.userInfo = ZaptSDKContext.getInstance(applicationContext).getUserInfo();
            BeaconSyncMonitoringNotifier.instance = notifier;
        }
        BeaconSyncMonitoringNotifier monitorNotifier = BeaconSyncMonitoringNotifier.instance;
        BeaconSyncRangeNotifier rangeNotifier = BeaconSyncRangeNotifier.getInstance(context.getApplicationContext());
        logManager.d("tech.galvero.sdk", "set monitoring notifier");
        BeaconLogger.debug("BeaconManager", "API addMonitorNotifier " + monitorNotifier);
        // The monitor notifier is skipped when isScannerInDifferentProcess() is true, but the range notifier is always
        // added.
        if (!beaconManager.isScannerInDifferentProcess() && monitorNotifier != null) {
            beaconManager.monitoringNotifiers.add(monitorNotifier);
        }
        beaconManager.addRangeNotifier(rangeNotifier);
        BeaconLogger.debug("BeaconManager", "API bind");
        // Without BLE support nothing is bound; only a warning is logged and the rest of
        // initialize still runs.
        if (!beaconManager.isBleAvailable()) {
            BeaconLogger.warn("BeaconManager", "Method invocation will be ignored.");
        } else {
            // Locking the consumer map keeps the check-and-insert and the service start below from
            // interleaving with other code that locks the same map.
            synchronized (beaconManager.consumers) {
                ConnectionEntry consumerInfo = new ConnectionEntry();
                // The entry starts unconnected, and the ServiceConnectionImpl made with it is what
                // bindService receives below.
                consumerInfo.connected = false;
                ServiceConnectionImpl serviceConnection = consumerInfo.connection = new ServiceConnectionImpl(beaconManager, 0);
                // putIfAbsent returns the existing entry when this consumer is already a key, and
                // then nothing is bound or started.
                if (beaconManager.consumers.putIfAbsent(monitoringConsumer, consumerInfo) != null) {
                    BeaconLogger.debug("BeaconManager", "This consumer is already bound");
                } else {
                    BeaconLogger.debug("BeaconManager", "This consumer is not bound.  Binding now: %s", monitoringConsumer);
                    if (beaconManager.scheduledScanJobsEnabled) {
                        BeaconLogger.debug("BeaconManager", "Not starting beacon scanning service. Using scheduled jobs");
                        monitoringConsumer.onBeaconConsumerConnect();
                    } else {
                        BeaconLogger.debug("BeaconManager", "Binding to service");
                        Intent intent = new Intent(context.getApplicationContext(), BeaconService.class);
                        // The foreground start is tried only on API 26 and above and only when a
                        // notification was stored, whether by this call or an earlier one.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && beaconManager.foregroundServiceNotification != null) {
                            if (beaconManager.isAnyConsumerBound()) {
                                BeaconLogger.info("BeaconManager",
                                        "Not starting foreground beacon scanning service.  A consumer is already bound, so it should be started");
                            } else {
                                BeaconLogger.info("BeaconManager", "Starting foreground beacon scanning service.");
                                A6.e_2.t(beaconManager.context, intent);
                            }
                        }
                        // BIND_AUTO_CREATE: binding also creates the service if needed.
                        context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    }
                    BeaconLogger.debug("BeaconManager", "consumer count is now: %s", beaconManager.consumers.size());
                }
            }
        }

        logManager.d("tech.galvero.sdk.location." + "ZaptSDK", "Initialized BeaconConsumer");
        // Saved after the bind, so stop and the next initialize act on this consumer.
        this.monitoringConsumer = monitoringConsumer;

        // initialized becomes true even when the bind was skipped because isBleAvailable() returned false.
        this.initialized = true;
        // A new background manager is built on every call and replaces the previous one.
        this.zaptBackgroundManager = new ZaptBackgroundManager(this.context);
        // The request goes out last, after the visitable id it reports has been stored.
        createInitRequest();

    }

    /**
     * The permission request is only issued; initialize runs at once without waiting for the
     * user's answer, and the boolean from requestPermissions is dropped.
     */
    public void initializeRequestingPermissions(String visitableId, Activity activity) {
        this.requestPermissions(activity);
        this.initialize(visitableId);

    }

    public Boolean isInitialized() {
        return initialized;
    }

    /**
     * Removes every listener, the WebView listener included.
     */
    public void removeBeaconListeners() {
        if (beaconListeners.size() > 0) {
            beaconListeners.clear();
        }
    }

    /**
     * On API 31+, both permissions must be granted for success. The method returns false only
     * when the rationale should be shown. A request that was just issued also returns true.
     */
    public boolean requestPermissions(Activity activity) {

        if (activity == null) {
            throw new IllegalStateException("Activity must not be null");
        }

        final String[] PERMISSIONS_31 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN};

        final String[] PERMISSIONS_24 = {Manifest.permission.ACCESS_FINE_LOCATION};

        // From API 31, Bluetooth scan permission is needed in addition to fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if ((activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED)) {
                return true;
            } else {

                // Only the Bluetooth scan rationale is checked here, even when fine location is
                // the permission that is missing.
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                    // Every permission request in this class uses request code 1, so the
                    // activity's result callback cannot tell them apart by code.
                    activity.requestPermissions(PERMISSIONS_31, 1);
                } else {

                    return false;
                }

            }
        } else {

            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    activity.requestPermissions(PERMISSIONS_24, 1);
                } else {

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks for background location on top of fine location, showing the caller's dialogs when a
     * rationale is due; nothing is returned, so the outcome arrives through the activity's
     * permission callback. requestPermissionDialogBackground is used without a null check, so it
     * must be given when a background rationale may be shown.
     */
    public void requestPermissionsBackground(Activity activity, AlertDialog.Builder requestPermissionDialogBackground, AlertDialog.Builder dialogInvalidPermits) {

        if (activity == null) {
            throw new IllegalStateException("Activity must not be null");
        }

        // Holds the device's API level, not the app's target SDK.
        int targetSdkVersion = Build.VERSION.SDK_INT;

        final String[] PERMISSIONS_31 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

        // Both arrays list the same two permissions, so which one is passed does not change what
        // is requested.
        final String[] PERMISSIONS_24 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Below API 29 background location is not a separate runtime permission, so granted
            // fine location is enough and nothing is asked.
            if (targetSdkVersion < Build.VERSION_CODES.Q) {
                return;
            } else {

                if (activity.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // With a rationale due, the caller's dialog is shown and the request runs once
                    // it is dismissed, by the OK button or in any other way.
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        requestPermissionDialogBackground.setPositiveButton(android.R.string.ok, null);
                        requestPermissionDialogBackground.setOnDismissListener(dialog -> {

                            final String[] PERMISSIONS_29 = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};

                            activity.requestPermissions(PERMISSIONS_29, 1);

                        });

                        requestPermissionDialogBackground.show();

                    } else {

                        // The message is shown first and background location is asked for when it
                        // closes; a null dialogInvalidPermits asks at once.
                        if (dialogInvalidPermits != null) {
                            dialogInvalidPermits.setPositiveButton(android.R.string.ok, null);
                            dialogInvalidPermits.setOnDismissListener(dialog -> {
                                activity.requestPermissions(PERMISSIONS_31, 1);
                            });

                            dialogInvalidPermits.show();
                        } else {
                            activity.requestPermissions(PERMISSIONS_31, 1);
                        }
                    }

                }


            }


        } else {

            // Fine location is not yet granted; without a rationale both permissions are requested
            // straight away.
            if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    activity.requestPermissions(PERMISSIONS_24, 1);
                } else {
                    activity.requestPermissions(PERMISSIONS_31, 1);
                }
            } else if (dialogInvalidPermits != null) {
                dialogInvalidPermits.setPositiveButton(android.R.string.ok, null);
                dialogInvalidPermits.setOnDismissListener(dialog -> {


                });
                dialogInvalidPermits.show();
            }

        }

    }

    /**
     * Any exception from the manager is logged and swallowed, so callers get no sign that the mode
     * did not change.
     */
    public void setBackground(boolean background) {
        try {
            BeaconManager.getInstance(this.context.getApplicationContext()).setBackgroundMode(background);
        } catch (Exception e) {
            this.logManager.e(TAG, "Could not setBackground", e);
        }
    }

    public void setSdkContext(ZaptSDKContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    public void setVisitableId(String visitableId) {
        this.visitableId = visitableId;
    }

    /**
     * Attaching a WebView also sets disableSyncingForPositioning, and a null WebView does not
     * reset it. One listener is kept: the first call creates and registers it, later calls only
     * point it at the new WebView, and null unregisters and drops it.
     */
    public void setWebViewClient(WebView webView) {

        if (webView != null) {

            this.sdkContext.getOptions().setDisableSyncingForPositioning(true);

            if (this.webViewBeaconListener == null) {
                this.webViewBeaconListener = new WebViewBeaconListener(this.context, webView);
                beaconListeners.add(this.webViewBeaconListener);
            } else {
                this.webViewBeaconListener.setWebView(webView);

            }
        } else {
            beaconListeners.remove(this.webViewBeaconListener);
            this.webViewBeaconListener = null;
        }
    }

    /**
     * Stops monitoring and ranging in the consumer's region, unbinds it, then turns off foreground
     * scanning if the options enable it. A RemoteException from the stop calls skips the unbind
     * and the foreground step but is only logged. Without an earlier initialize only the
     * initialized flag is cleared.
     */
    public void stop() {

        if (this.monitoringConsumer != null) {

            LogManager logManager = this.monitoringConsumer.logManager;
            Region monitoringRegion = this.monitoringConsumer.region;
            BeaconManager beaconManager = this.monitoringConsumer.beaconManager;

            try {

                beaconManager.stopMonitoringBeaconsInRegion(monitoringRegion);
                beaconManager.stopRangingBeaconsInRegion(monitoringRegion);

                logManager.d("tech.galvero.sdk", "stopped monitoring and ranging beacons in region " + monitoringRegion);

                BeaconLogger.debug("BeaconManager", "API unbind");
                beaconManager.unbind(this.monitoringConsumer);

                if (this.monitoringConsumer.options.isForegroundServiceEnabled()) {
                    try {
                        beaconManager.disableForegroundServiceScanning();
                    } catch (IllegalStateException e) {
                        logManager.e("tech.galvero.sdk", "Error stopping monitoring region", e);
                    }
                }


            } catch (RemoteException e) {
                logManager.e("tech.galvero.sdk", "Error stopping monitoring region", e);
            }

            // The static connected flag is reset even when a RemoteException was caught above.
            BeaconConsumerHandler.consumerConnected = Boolean.FALSE;
        }

        this.initialized = false;

    }

    /**
     * Uses the Context captured at construction, which must be able to host an AlertDialog; a null
     * title or message falls back to the built-in Portuguese texts.
     */
    public void verifyBluetooth(String titleDialog, String messageDialog) {

        Context context = this.permissionManager.context;

        try {
            BeaconManager beaconManager = BeaconManager.getInstance(context);

            if (!beaconManager.isBleAvailable()) {
                // BeaconException is unchecked, since this method declares no throws, so the catch
                // below shows the "not available" dialog; other RuntimeExceptions, such as a null
                // adapter, end there too.
                throw new BeaconException("Bluetooth LE not supported by this device");
            }

            BluetoothAdapter bluetoothAdapter = ((BluetoothManager) beaconManager.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

            // When Bluetooth is already on, no dialog is shown.
            if (!bluetoothAdapter.isEnabled()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                if (titleDialog == null) {
                    titleDialog = "Bluetooth não está ativado";
                }

                if (messageDialog == null) {
                    messageDialog = "Habilite o bluetooth para ter a melhor experiência";
                }

                builder.setTitle(titleDialog);
                builder.setMessage(messageDialog);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        } catch (RuntimeException e) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle("Bluetooth não está disponível");
            builder.setMessage("Sem bluetooth não é possível habilitar a localização indoor.");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
