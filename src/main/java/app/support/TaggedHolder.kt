/*
 * One object plays many roles, chosen by the integer in kind: barcode writer, Play services task
 * continuation, camera config reader, future transform, value source, subtitle timeline,
 * breadcrumb receiver, consent-source map, measurement session driver or settings parser. Each
 * constructor fixes kind and fills payload, and most methods cast payload to the type their role
 * needs, so a method from another role fails on that cast. The session methods share the
 * preferences reached through a SessionController: onActivity and checkForeground set
 * pendingSession, and both hand off to startSession. The breadcrumb role needs registerHandler
 * before onEvent does anything.
 */
package app.support

import actions.PendingAction
import analytics.EventReceiver
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.widget.EditText
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.core.impl.OptionPriority
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.O_2
import androidx.camera.core.impl.ConfigOption
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.ReadableConfig
import appsettings.AppSettings
import appsettings.SettingsTransform
import barcode.CodeFormat
import barcode.CodeWriter
import breadcrumbs.CrumbSource
import camera.CharacteristicsCompat
import clocks.TimeProvider
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzaij
import com.google.android.gms.internal.firebase_auth_api.zzaip
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import concurrent.FutureValue
import crash.CrashController
import crash.CrumbHandler
import crash.LogTask
import ean.Ean13Encoder
import fallback.FallbackSettingsParser
import futures.AsyncTransform
import futures.FutureUtils
import futures.ResultCallback
import grid.BitGrid
import handler.FallbackHandler
import holders.ControllerRef
import holders.EditTextHelper
import inject.ValueSource
import measurement.ConsentSource
import measurement.ConsentType
import measurement.MeasurementService
import measurement.SessionController
import mfa.TotpEnrollmentSecret
import model.Component
import holder.CalculatorHolder as ModuleHolder
import modules.OptionFilter
import org.json.JSONException
import org.json.JSONObject
import parsing.SettingsParser
import platform.DialogAction
import platform.ServerEndpoints
import platform.UriHelper
import precond.StateChecks
import prefstore.StoreFactory
import provision.ProvisionChecks
import quirk.DeviceQuirks
import sdk.SdkState
import settings.ContextFileProducer
import settings.DefaultValues
import state.IdTracker
import tech.galvero.sdk.location.ContextHolder
import storage.StoreSource
import subtitles.CueTimeline
import supply.Supplier
import transform.InputFunction
import util.Checks
import java.util.Collections
import java.util.EnumMap
import java.util.UUID

/**
 * Multi-purpose holder: [kind] selects which of the implemented roles an instance plays,
 * and [payload] holds the state for that role.
 */
class TaggedHolder : CodeWriter, Continuation<Any?, Any?>, ReadableConfig, AsyncTransform, ValueSource, ResultCallback,
    CrumbSource, EventReceiver, SuccessContinuation<Any?, Any?>, CueTimeline, Supplier, StoreSource {
    /**
     * Role selector, fixed at construction and read by get and toString to pick a branch; for
     * example, 21 means payload is a ConsentType-to-ConsentSource EnumMap.
     */
    @JvmField
    val kind: Int

    /**
     * State for the current role; it is mutable because registerHandler replaces it, while
     * setSource and setSourceCode change the map held in it.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Sets only kind and leaves payload null; the flag argument is not stored.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General constructor for roles whose state is built elsewhere; for example, the companion get
     * passes ProfilesDynamicRanges with kind 0.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Keeps the application context rather than the Service itself, and each checkNotNull throws
     * on null.
     */
    constructor(service: Service) {
        kind = 25
        Preconditions.checkNotNull(service)
        val applicationContext = service.applicationContext
        Preconditions.checkNotNull(applicationContext)
        payload = applicationContext
    }

    @Suppress("UNCHECKED_CAST")
    constructor(store: EnumMap<*, *>) {
        kind = 21
        // A fresh EnumMap is assigned to payload before it is filled, so later setSource calls
        // change this copy and never the map passed in.
        val copy = EnumMap<ConsentType, ConsentSource?>(ConsentType::class.java)
        payload = copy
        copy.putAll(store as Map<ConsentType, ConsentSource?>)
    }

    constructor(action: String, arguments: Bundle?) {
        kind = 6
        // Null arguments become an empty Bundle, so buildUri always receives parameters.
        val params = arguments ?: Bundle()
        val validActions = DialogAction.values().map { it.actionName() }
        // Known dialog names get a path of just "/dialog/<action>" on a fixed authority; any other
        // name goes to the server dialog authority with the graph API version put in front of
        // "/dialog/".
        val uri: Uri = if (validActions.contains(action)) {
            UriHelper.buildUri(String.format("%s", "fb.gg"), "/dialog/$action", params)
        } else {
            UriHelper.buildUri(ServerEndpoints.dialogAuthority(), SdkState.graphApiVersion() + "/dialog/" + action, params)
        }
        payload = uri
    }

    /**
     * kind equals errorCode, and payload is chosen from it: 4 gives the SmallDisplaySizeQuirk, or
     * null when the device lacks it; 20 gives a new IdTracker; 21 gives an empty consent map; any
     * other value, e.g. 7, gives an Ean13Encoder(0) for encode.
     */
    constructor(errorCode: Int) : this(when (errorCode) {
        4 -> DeviceQuirks.quirks.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
        20 -> IdTracker()
        21 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        else -> Ean13Encoder(0)
    }, errorCode)

    constructor(quirks: Quirks) {
        kind = 5
        // Null when quirks does not list this quirk.
        payload = quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java) as CaptureSessionOnClosedNotCalledQuirk?
    }

    constructor(view: EditText) {
        kind = 2
        payload = EditTextHelper(view)
    }

    constructor(characteristic: UUID?, index: Int, data: ByteArray?) {
        kind = 19
        // Only the UUID is kept; index and data are not stored.
        payload = characteristic
    }

    /**
     * Kind 12 returns the module holder's Component after passing it to checkProvided; kind 28
     * returns payload unchanged; any other kind builds a new store from the context in payload on
     * every call, so each caller gets a separate instance.
     */
    override fun get(): Any? {
        return when (kind) {
            12 -> {
                val component = (payload as ModuleHolder).value as Component?
                ProvisionChecks.checkProvided(component)
                component
            }
            28 -> payload
            else -> {
                val appContext = (payload as ContextHolder).context as Context
                StoreFactory.create(FallbackHandler(DefaultValues.producer), ContextFileProducer(appContext, 0))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        val builder = StringBuilder()
        // Only kind 21 has a custom string: "1" followed by one code per ConsentType in enum
        // declaration order. The number of codes appended equals the number of ConsentType
        // constants, whatever the map holds.
        when (kind) {
            21 -> {
                builder.append("1")
                val types = ConsentType.values()
                var i = 0
                val count = types.size

                while (i < count) {
                    val key = types[i]
                    // Missing entries count as UNSET.
                    val source = (payload as EnumMap<ConsentType, ConsentSource?>)[key] ?: ConsentSource.UNSET
                    builder.append(ConsentSource.toCode(source))
                    i++
                }
                return builder.toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    override fun apply(input: Any?): FutureValue? {
        // The function runs synchronously on the calling thread, and its result is wrapped as an
        // already-completed future; an exception from apply is thrown to the caller rather than
        // carried in the future.
        return FutureUtils.immediate((payload as InputFunction).apply(input))
    }

    override fun getConfig(): Config {
        // findOptions reads the config through this cast, so payload must be a Config for that
        // call.
        return payload as Config
    }

    /**
     * A failed task becomes a failed Task carrying the same exception, so the failure reaches the
     * next continuation instead of being thrown here.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val exception = task.exception
            Preconditions.checkNotNull(exception)
            return Tasks.forException<Any?>(exception!!)
        }
        var result = task.result as zzaij?
        if (result !is zzaip) {
            throw IllegalArgumentException(
                "Response should be an instance of StartTotpMfaEnrollmentResponse but was " + result!!::class.java.name + "."
            )
        }

        // checkNotEmpty throws on a null or empty string, so the secret is built only when zzf,
        // zze and zza all return non-empty values; the three other fields pass through unchecked,
        // and payload supplies the FirebaseAuth.
        var finalizedInfo = Preconditions.checkNotEmpty(result.zzf())

        return Tasks.forResult(
            TotpEnrollmentSecret(
                finalizedInfo,
                Preconditions.checkNotEmpty(result.zze()),
                result.zzc(),
                result.zzb(),
                result.zzd(),
                Preconditions.checkNotEmpty(result.zza()),
                payload as FirebaseAuth?
            )
        )
    }

    override fun then(settings: Any?): Task<Any?> {
        // Null settings short-circuit to a completed null Task, so startup continues without
        // sending cached reports.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult<Any?>(null)
        }
        val ref = payload as ControllerRef
        // prepare receives the controller first; then cached reports are sent on the primary
        // worker, and reportsSent is completed only after sendReports returns.
        CrashController.prepare(ref.target as CrashController?)
        val controller = ref.target as CrashController
        controller.reportManager.sendReports(controller.workerSet.primary, null)
        controller.reportsSent.trySetResult(null)
        return Tasks.forResult<Any?>(null)
    }

    override fun containsOption(key: ConfigOption): Boolean {
        // Passes this holder itself to O_2 together with the key.
        return O_2.containsOption(this, key)
    }

    override fun encode(contents: String?, format: CodeFormat?, hints: EnumMap<*, *>?): BitGrid? {
        // Only UPC-A is accepted, and a null format throws here too. The UPC-A contents gain a
        // leading "0" and are encoded as EAN-13, so "036000291452" becomes "0036000291452".
        if (format != CodeFormat.UPC_A) {
            throw java.lang.IllegalArgumentException("Can only encode UPC-A, but got " + format.toString())
        }
        return (payload as Ean13Encoder).encode("0".plus(contents), CodeFormat.EAN_13, hints)
    }

    override fun onSuccess(result: Any?) {
        (payload as PendingAction).run()
    }

    override fun onEvent(event: String, header: Bundle) {
        // With no handler in payload, events are dropped without a log.
        val handler = payload as CrumbHandler?

        if (handler != null) {
            try {
                // The event is sent as "$A$:" plus JSON of the form {"name":…,"parameters":{…}}.
                // Its time is milliseconds since core.startTime, e.g. 1500 for an event 1.5 s
                // after start, and the log task runs on the common worker.
                val serializedEvent = "\$A\$:" + buildEventJson(event, header)
                val core = handler.core
                val elapsed = System.currentTimeMillis() - core.startTime
                core.workers.common.submit(LogTask(core, elapsed, serializedEvent, 1))
            } catch (e: JSONException) {
                Log.w(
                    "FirebaseCrashlytics",
                    "Unable to serialize Firebase Analytics event to breadcrumb.",
                    null
                )
            }
        }
    }

    override fun registerHandler(handler: CrumbHandler?) {
        // Replaces any earlier handler, so later onEvent calls go to this one; passing null turns
        // breadcrumbs off.
        payload = handler

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Registered Firebase Analytics event receiver for breadcrumbs",
                null
            )
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun buildEventJson(event: String?, params: Bundle): String {
            val message = JSONObject()
            val jsonParams = JSONObject()

            for (key in params.keySet()) {
                // Android's JSONObject.put removes the key for a null value, so null bundle
                // entries are left out of "parameters".
                jsonParams.put(key, params[key])
            }
            message.put("name", event)
            message.put("parameters", jsonParams)

            return message.toString()
        }

        @JvmStatic
        fun get(characteristics: CharacteristicsCompat): TaggedHolder {
            // Wraps the camera's dynamic range profiles only on API 33 or newer and only when the
            // characteristic is present; otherwise it returns the shared
            // DefaultDynamicRanges.instance. The checkState inside cannot fail there, because the
            // same sdk >= 33 test has already passed.
            val sdk = Build.VERSION.SDK_INT
            var provider: TaggedHolder? = null
            if (sdk >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES)
                    as DynamicRangeProfiles?

                if (profiles != null) {
                    StateChecks.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdk >= 33
                    )
                    provider = TaggedHolder(ProfilesDynamicRanges(profiles), 0)
                }
            }
            return provider ?: DefaultDynamicRanges.instance
        }
    }

    override fun getCues(timeUs: Long): List<*>? {
        // A negative time returns an empty list; time 0 or later returns the cue list in payload,
        // matching a timeline whose only event is at time 0.
        return if (timeUs >= 0L) payload as List<*>? else Collections.EMPTY_LIST
    }

    /**
     * Does nothing when the service is disabled. Otherwise it records timestamp as lastEventTime,
     * derives the session id in whole seconds (5250 ms gives 5), stores it as the "_sid" property
     * and in prefs, clears pendingSession and logs an "_s" event carrying the id.
     */
    fun startSession(timestamp: Long) {
        val controller = payload as SessionController
        controller.checkThread()
        val service = controller.service

        if (service.isEnabled()) {
            val prefs = service.prefs
            MeasurementService.checkPrefs(prefs)
            prefs.lastEventTime.set(timestamp)
            val realtime = SystemClock.elapsedRealtime()
            val log = service.log
            MeasurementService.checkLog(log)
            log.verbose.logValue(realtime, "Session started, time")
            val sessionId = timestamp / 1000L
            val events = service.events
            MeasurementService.checkEvents(events)
            events.setProperty(timestamp, sessionId, "auto", "_sid")
            MeasurementService.checkPrefs(prefs)
            prefs.sessionId.set(sessionId)
            prefs.pendingSession.set(false)
            val properties = Bundle()
            properties.putLong("_sid", sessionId)
            MeasurementService.checkEvents(events)
            events.logEvent("auto", "_s", properties, timestamp)
            val referrer = prefs.referrer.get()

            // A stored referrer adds a second "_ssr" event that carries it under "_ffr"; an empty
            // or null referrer skips that event.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerProperties = Bundle()
                referrerProperties.putString("_ffr", referrer)
                MeasurementService.checkEvents(events)
                events.logEvent("auto", "_ssr", referrerProperties, timestamp)
            }
        }
    }

    /**
     * Timeout is tested before lastEventTime is overwritten with timestamp. On timeout, the
     * session state is reset and pendingSession is set; any pending session, whether new or left
     * by checkForeground, then starts with the same timestamp.
     */
    fun onActivity(timestamp: Long) {
        val controller = payload as SessionController
        controller.checkThread()
        controller.checkInitialized()
        val service = controller.service
        val prefs = service.prefs
        MeasurementService.checkPrefs(prefs)
        val timedOut = prefs.isTimedOut(timestamp)
        val currentPrefs = service.prefs
        if (timedOut) {
            MeasurementService.checkPrefs(currentPrefs)
            currentPrefs.pendingSession.set(true)
            service.sessionState().reset()
        }
        MeasurementService.checkPrefs(currentPrefs)
        currentPrefs.lastEventTime.set(timestamp)
        if (currentPrefs.pendingSession.get()) {
            startSession(timestamp)
        }
    }

    /**
     * True only when configTag is null or empty and the log's tag is loggable at DEBUG; a
     * non-empty configTag always gives false.
     */
    fun isDebugLoggable(): Boolean {
        val service = payload as MeasurementService
        if (TextUtils.isEmpty(service.configTag)) {
            val log = service.log
            MeasurementService.checkLog(log)
            if (Log.isLoggable(log.logTag(), Log.DEBUG)) {
                return true
            }
        }
        return false
    }

    fun setSourceCode(type: ConsentType, code: Int) {
        // Both -20 and 0 map to API; any unlisted code, e.g. 10, stores UNSET explicitly, which
        // toString prints the same way as a missing entry.
        val source = when (code) {
            -30 -> ConsentSource.TCF
            -20, 0 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            30 -> ConsentSource.INITIALIZATION
            else -> ConsentSource.UNSET
        }
        @Suppress("UNCHECKED_CAST")
        val sources = payload as EnumMap<ConsentType, ConsentSource?>
        sources.put(type, source)
    }

    override fun getNextEventIndex(timeUs: Long): Int {
        // With a single event at time 0, a negative time points at index 0, and any time from 0 on
        // returns -1, meaning no later event.
        return if (timeUs < 0L) 0
        else -1
    }

    override fun getEventTime(index: Int): Long {
        // Index 0 is the only valid index; any other index fails checkArgument.
        Checks.checkArgument(index == 0)
        return 0
    }

    override fun retrieveOption(key: ConfigOption, valueIfMissing: Any?): Any? {
        return O_2.retrieveOption(this, key, valueIfMissing)
    }

    fun updateMark(id: Int, marked: Boolean) {
        val tracker = payload as IdTracker

        // A false flag leaves the tracker unchanged, so ids are never unmarked here.
        if (marked) tracker.mark(id)
    }

    override fun onFailure(e: Throwable?) {

    }

    override fun retrieveOption(key: ConfigOption): Any? {
        return O_2.retrieveOption(this, key)
    }

    fun setSource(key: ConsentType, source: ConsentSource?) {
        @Suppress("UNCHECKED_CAST")
        val sources = payload as EnumMap<ConsentType, ConsentSource?>
        // Unlike setSourceCode, this stores the given source as it is, including null.
        sources.put(key, source)
    }

    override fun getEventCount(): Int {
        // Always one event, which agrees with getEventTime and getNextEventIndex.
        return 1
    }

    override fun getPriorities(option: ConfigOption): Set<*>? {
        return O_2.getPriorities(this, option)
    }

    override fun getOptionPriority(option: ConfigOption): OptionPriority? {
        return O_2.getOptionPriority(this, option)
    }

    override fun listOptions(): Set<*>? {
        return O_2.listOptions(this)
    }

    /**
     * Acts only after a timeout measured from the current wall clock. pendingSession is set
     * whether or not a session starts; a session starts at once only when the process is in the
     * foreground, and otherwise the next onActivity starts it.
     */
    fun checkForeground() {
        val controller = payload as SessionController
        controller.checkThread()
        val service = controller.service
        val prefs = service.prefs
        MeasurementService.checkPrefs(prefs)
        if (prefs.isTimedOut(System.currentTimeMillis())) {
            val currentPrefs = service.prefs
            MeasurementService.checkPrefs(currentPrefs)
            currentPrefs.pendingSession.set(true)
            val processInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(processInfo)

            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val log = service.log
                MeasurementService.checkLog(log)
                log.verbose.logMessage("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsSeedData: JSONObject): AppSettings? {
        // A missing "settings_version" makes getInt throw a JSONException to the caller.
        val version = settingsSeedData.getInt("settings_version")
        val settingsJsonTransform: SettingsTransform

        when (version) {
            // Only version 3 has its own parser. Any other version logs an error and falls back to
            // default values, and both parsers receive payload as the TimeProvider.
            3 -> settingsJsonTransform = SettingsParser(29)
            else -> {
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version $version. Using default settings values.", null)
                settingsJsonTransform = FallbackSettingsParser(28)
            }
        }

        return settingsJsonTransform.parse(payload as TimeProvider?, settingsSeedData)
    }

    override fun retrieveOptionWithPriority(key: ConfigOption, priority: OptionPriority): Any? {
        return O_2.retrieveOptionWithPriority(this, key, priority)
    }

    override fun findOptions(threshold: OptionFilter) {
        // Unlike the other ReadableConfig methods, this goes straight to the wrapped Config rather
        // than through O_2.
        getConfig().findOptions(threshold)
    }
}
