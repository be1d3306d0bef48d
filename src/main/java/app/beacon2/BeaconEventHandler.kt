/*
 * Handles beacon intents and supplies fixed configuration objects through several provider
 * interfaces, with `kind` choosing which protobuf value getProtoValue returns. handleBeaconIntent
 * unpacks ranging and monitoring bundles from an intent and passes them to the notifiers held by
 * BeaconManager. It also updates RegionStateStore entries and pushes values into region observers
 * that already have a holder. The companion also finds files stored under lib/<abi>/ inside the
 * app's base and split APKs: getApkPaths supplies the archive paths that findLibrariesInApk and
 * findLibraryEntry scan. errorClassification caches the result of buildErrorClassifications in
 * ErrorClassification.instance.
 */
package app.beacon2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import app.beacon.BeaconLocalBroadcastProcessor
import app.beacon.Beacon2
import app.beacon.BeaconManager
import app.beacon.Region
import app.beacon.RegionLiveDataHolder
import app.bridge.BridgeLogger
import app.bridge.TaggedWrapper
import app.dispatch.RegionEntry
import app.dispatch.RegionEntryDefault
import app.dispatch.RegionStateStore
import app.dispatch2.ProtoLists
import app.dispatch2.ProtoValueProvider
import app.dispatch2.StringResolver
import shared.ProductPayload
import shared.ScanSettings
import errors.ErrorClassification
import logging.BeaconLogger
import libload.LibraryCheckResult
import libload.LibraryChecker
import registrar.Registrar
import scan.ScanRequest
import config.ConfigFactory
import priority.Priority
import tuple.ErrorCodeEntry
import maps.MapHelper
import ranging.Provider
import ranging.RangingConfig
import crash.CrashReporter
import scheduling.Constraint
import scheduling.PriorityConfig
import scheduling.SchedulingConfig
import worker.WorkerLimits
import com.google.android.gms.internal.measurement.zzov
import com.google.android.gms.internal.measurement.zzpb
import com.google.android.gms.internal.measurement.zzph
import com.google.android.gms.internal.measurement.zzpt
import com.google.android.gms.internal.measurement.zzrj
import com.google.android.gms.internal.measurement.zzrs
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipFile
import org.json.JSONException
import org.json.JSONObject
import tech.galvero.sdk.location.ZaptSDK
import tech.galvero.sdk.location.RequestEnqueuer

/**
 * kind is read only by getProtoValue, where 10 to 25 each pick a branch and any other value,
 * including negatives, falls to the else branch.
 */
class BeaconEventHandler(val kind: Int) : LibraryChecker, ConfigFactory, StringResolver, ProtoValueProvider, Provider, CrashReporter {

    /**
     * Returns null whatever the two arguments are.
     */
    override fun combine(first: String?, second: String?): String? {
        return null
    }

    /**
     * Neither json nor request affects the result: createRangeConfig builds the same settings on
     * each call, apart from the expiry time.
     */
    override fun buildConfig(request: ScanRequest?, json: JSONObject?): RangingConfig {
        return createRangeConfig(request)
    }

    /**
     * The bundle is never read; the only effect is a debug log line, written only when the
     * FirebaseCrashlytics tag is loggable at DEBUG.
     */
    override fun logCrashlyticsEvent(bundle: Bundle?) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    /**
     * Builds a SchedulingConfig with worker limit 2 and one PriorityConfig per priority: DEFAULT
     * and HIGHEST get an empty constraint set, and VERY_LOW requires DEVICE_IDLE.
     */
    override fun get(): Any {
        val workerLimits = WorkerLimits(2)
        val configs = HashMap<Priority, PriorityConfig>()
        val noFlags: Set<Constraint>? = Collections.emptySet()
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[Priority.DEFAULT] = PriorityConfig(30000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[Priority.HIGHEST] = PriorityConfig(1000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        val idleFlags: Set<Constraint>? = Collections.unmodifiableSet(HashSet(listOf(Constraint.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[Priority.VERY_LOW] = PriorityConfig(86400000L, 86400000L, idleFlags)
        // With the three entries above, this passes only while Priority has at most three values.
        // A new Priority value needs its own entry here, or every call throws.
        if (configs.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Class<*>, Int>()
        return SchedulingConfig(workerLimits, configs)
    }

    /**
     * The local version is checked first; a nonzero status sets action to -1 and skips the remote
     * lookup. Only when the local version is 0 is getRemoteVersion asked (with true), and a
     * nonzero answer sets action to 1. If both are 0, action keeps whatever LibraryCheckResult
     * starts with. Example: local 0, remote 3 gives status 0, fallback 3, action 1.
     */
    override fun checkLibraryLoad(
        context: Context?,
        fileName: String?,
        loader: Registrar
    ): LibraryCheckResult {
        val result = LibraryCheckResult()
        result.status = loader.getLocalVersion(context, fileName)
        if (result.status != 0) {
            result.action = -1
        } else {
            result.fallback = loader.getRemoteVersion(context, fileName, true)
            if (result.fallback != 0) {
                result.action = 1
            }
        }
        return result
    }

    // Most branches read ProtoLists.values first, which makes sure that class is initialised.
    override fun getProtoValue(): Any? {
        // Each kind maps to exactly one static getter, and branches ending in toInt() return an
        // Int.
        return when (this.kind) {
            10 -> {
                ProtoLists.values
                zzrs.zzb()
            }
            11 -> {
                ProtoLists.values
                zzrj.zzd()
            }
            12 -> {
                ProtoLists.values
                zzrj.zzb()
            }
            13 -> {
                ProtoLists.values
                zzpb.zzX().toInt()
            }
            14 -> zzph.zzd()
            15 -> zzov.zzc()
            16 -> {
                ProtoLists.values
                zzpb.zzk().toInt()
            }
            17 -> {
                ProtoLists.values
                zzpb.zzI()
            }
            18 -> {
                ProtoLists.values
                zzpb.zzG()
            }
            19 -> {
                ProtoLists.values
                zzpb.zzR()
            }
            20 -> {
                ProtoLists.values
                zzpb.zzQ()
            }
            21 -> {
                ProtoLists.values
                zzpb.zzh().toInt()
            }
            22 -> {
                ProtoLists.values
                zzpt.zzb()
            }
            23 -> {
                ProtoLists.values
                zzpb.zzj().toInt()
            }
            24 -> {
                ProtoLists.values
                zzpb.zzi().toInt()
            }
            25 -> {
                ProtoLists.values
                zzpb.zzai()
            }
            else -> {
                ProtoLists.values
                zzpb.zzp().toInt()
            }
        }
    }

    val errorClassification: ErrorClassification
        @Synchronized get() {
            if (ErrorClassification.instance == null) {
                ErrorClassification.instance = buildErrorClassifications()
            }
            return ErrorClassification.instance as ErrorClassification
        }

    companion object {

        /**
         * request is not used. Each call creates a new BeaconLocalBroadcastProcessor(8) callback
         * and ScanSettings(true, false, false) and passes the remaining numbers through unchanged.
         */
        fun createRangeConfig(request: ScanRequest?): RangingConfig {
            val callback = BeaconLocalBroadcastProcessor(8)
            val settings = ScanSettings(true, false, false)
            // Expiry is one hour after the current wall-clock time in milliseconds, so a config
            // built at time t expires at t + 3600000.
            val expirationMillis = System.currentTimeMillis() + 3600000L
            return RangingConfig(
                expirationMillis,
                callback,
                settings,
                10.0,
                1.2,
                60
            )
        }

        /**
         * Two code groups, each entry with a null second value; the other four ErrorClassification
         * arguments are null. A new object is made on every call, so any reuse depends on
         * errorClassification.
         */
        fun buildErrorClassifications(): ErrorClassification {
            val primaryCodes = MapHelper.hashMapOf(
                ErrorCodeEntry(2, null),
                ErrorCodeEntry(4, null),
                ErrorCodeEntry(9, null),
                ErrorCodeEntry(17, null),
                ErrorCodeEntry(341, null)
            )
            val secondaryCodes = MapHelper.hashMapOf(
                ErrorCodeEntry(102, null),
                ErrorCodeEntry(190, null),
                ErrorCodeEntry(412, null)
            )
            return ErrorClassification(null, primaryCodes, secondaryCodes, null, null, null)
        }

        /**
         * Collects the distinct folder names under lib/ that contain fileName, across every APK
         * path. Archives that fail to open are skipped silently, so an unreadable split adds
         * nothing.
         */
        fun findLibrariesInApk(
            context: Context,
            fileName: String
        ): Array<String> {
            val separator = File.separatorChar
            // With '/' as separator and fileName libx.so, the pattern matches
            // lib/arm64-v8a/libx.so and captures arm64-v8a. The negated character class keeps the
            // capture to one path segment, so lib/a/b/libx.so does not match.
            val regex = "lib${separator}([^\\$separator]*)${separator}$fileName"
            val pattern = Pattern.compile(regex)
            // A set, so a folder present in both the base and a split APK is returned once; the
            // array order follows HashSet iteration and is unspecified.
            val abis = HashSet<String>()
            val apkPaths = getApkPaths(context)
            for (apkPath in apkPaths) {
                val zipFile: ZipFile
                try {
                    zipFile = ZipFile(File(apkPath), ZipFile.OPEN_READ)
                } catch (ignored: IOException) {
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    val matcher = pattern.matcher(entry.name)
                    if (matcher.matches()) {
                        val abi = matcher.group(1)
                        abis.add(abi)
                    }
                }
                zipFile.close()
            }
            return abis.toTypedArray<String>()
        }

        /**
         * Returns the first lib/<abi>/fileName entry found, trying APKs in getApkPaths order and,
         * within each, ABIs in the order of abis, so earlier ABIs take precedence. On success the
         * ZipFile stays open inside the returned wrapper (primary is the archive, secondary the
         * entry), and the caller must close it. Archives without a match are closed here; null
         * means no APK held the file.
         */
        fun findLibraryEntry(
            context: Context,
            abis: Array<String>?,
            fileName: String,
            logger: BridgeLogger
        ): TaggedWrapper? {
            val apkPaths = getApkPaths(context)
            for (path in apkPaths) {
                var zipFile: ZipFile? = null
                var attempts = 0
                // Opening the APK is retried up to five times.
                while (attempts++ < 5) {
                    try {
                        zipFile = ZipFile(File(path), ZipFile.OPEN_READ)
                        break
                    } catch (ignored: IOException) {}
                }
                // After five failed opens the path is skipped and the next APK is tried.
                if (zipFile == null) continue
                attempts = 0
                while (attempts++ < 5) {
                    // abis must be non-null once an archive has opened, otherwise the !! throws
                    // NullPointerException.
                    for (abi in abis!!) {
                        // For abi armeabi-v7a and fileName libx.so on a '/' system, this is
                        // lib/armeabi-v7a/libx.so.
                        val entryName =
                            "lib${File.separatorChar}$abi${File.separatorChar}$fileName"
                        BridgeLogger.log("Looking for %s in APK %s...", entryName, path)
                        val entry = zipFile.getEntry(entryName)
                        if (entry != null) {
                            val found = TaggedWrapper('\u0000', 10)
                            found.primary = zipFile
                            found.secondary = entry
                            return found
                        }
                    }
                }
                closeQuietly(zipFile)
            }
            return null
        }

        /**
         * The base APK always comes first, followed by the split APKs in the order applicationInfo
         * lists them. Example: sourceDir base.apk with splits [a.apk, b.apk] gives [base.apk,
         * a.apk, b.apk]; null or empty splits give just [base.apk].
         */
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo = context.applicationInfo
            val sourceDir = applicationInfo.sourceDir
            val splitSourceDirs = applicationInfo.splitSourceDirs
            if (splitSourceDirs != null &&
                splitSourceDirs.size != 0
            ) {
                val size = 1 + splitSourceDirs.size
                val paths = arrayOfNulls<String>(size)
                paths[0] = applicationInfo.sourceDir
                System.arraycopy(
                    splitSourceDirs, 0, paths,
                    1, splitSourceDirs.size
                )
                // Index 0 and the copied range fill every slot, so the array cast from nullable
                // holds no nulls.
                @Suppress("UNCHECKED_CAST")
                return paths as Array<String>
            }
            return arrayOf(sourceDir)
        }

        /**
         * Both bundles are optional and independent: an intent may carry ranging data, monitoring
         * data, both or neither. Ranging is dispatched before monitoring, and a null intent or one
         * without extras does nothing.
         */
        fun handleBeaconIntent(context: Context, intent: Intent?) {
            var rangingData: TaggedWrapper? = null
            var monitoringData: ProductPayload? = null
            if (intent != null && intent.extras != null) {
                if (intent.extras!!.getBundle("monitoringData") != null) {
                    val bundle = intent.extras!!.getBundle("monitoringData")
                    // The class loader is set before any Serializable is read, so Region and the
                    // beacon collection are deserialized with this app's classes.
                    bundle!!.classLoader = Region::class.java.classLoader
                    var region: Region? = null
                    // A missing region key leaves region null rather than failing.
                    if (bundle.get("region") != null) {
                        region = bundle.getSerializable("region") as Region?
                    }
                    // A missing inside key reads as false, which is treated as outside below.
                    val inside = bundle.getBoolean("inside")
                    monitoringData = ProductPayload(0)
                    monitoringData.inside = inside
                    monitoringData.region = region
                }
                if (intent.extras!!.getBundle("rangingData") != null) {
                    val bundle = intent.extras!!.getBundle("rangingData")
                    bundle!!.classLoader = Region::class.java.classLoader
                    var beacons: Collection<*>? = null
                    if (bundle.get("beacons") != null) {
                        beacons = bundle.getSerializable("beacons") as Collection<*>?
                    }
                    var region: Region? = null
                    if (bundle.get("region") != null) {
                        region = bundle.getSerializable("region") as Region?
                    }
                    rangingData = TaggedWrapper(beacons, region)
                }
            }

            if (rangingData != null) {
                BeaconLogger.debug("d", "got ranging data")
                // A null collection is only warned about; notifiers still receive null.
                val beacons = rangingData.primary as Collection<*>?
                if (beacons == null) {
                    BeaconLogger.warn("d", "Ranging data has a null beacons collection")
                }
                // Notifiers are iterated through an unmodifiable view of BeaconManager's ranging
                // set.
                val rangeNotifiers = Collections.unmodifiableSet(BeaconManager.getInstance(context).rangingNotifiers)
                val region = rangingData.secondary as Region?
                if (rangeNotifiers != null) {
                    for (notifier in rangeNotifiers) {
                        @Suppress("UNCHECKED_CAST")
                        notifier.onRangedBeacons(beacons as Collection<Beacon2>?, region)
                    }
                } else {
                    BeaconLogger.debug("d", "but ranging notifier is null, so we're dropping it.")
                }
                BeaconManager.getInstance(context)
                // Live data is updated only when a holder already exists for this region; regions
                // without one are not added to the map.
                if (BeaconManager.getInstance(context).regionObservers[region] != null) {
                    val observers = BeaconManager.getInstance(context).regionObservers
                    var holder: RegionLiveDataHolder? = observers[region]
                    if (holder == null) {
                        holder = RegionLiveDataHolder()
                        observers[region] = holder
                    }
                    // The ranging LiveData receives the same collection the notifiers got.
                    holder.ranging.value.setValue(beacons)
                }
            }

            if (monitoringData != null) {
                BeaconLogger.debug("d", "got monitoring data")
                val monitorNotifiers = Collections.unmodifiableSet(BeaconManager.getInstance(context).monitoringNotifiers)
                // State is 1 for inside and 0 for outside; the store update and the notifier calls
                // below branch on it.
                val state = if (monitoringData.inside) 1 else 0
                val region = monitoringData.region as Region?
                if (monitorNotifiers != null) {
                    for (notifier in monitorNotifiers) {
                        BeaconLogger.debug("d", "Calling monitoring notifier: %s", notifier)
                        // A monitoring bundle without a region throws NullPointerException at this
                        // !! as soon as one notifier is registered.
                        if (region!!.getIdentifier(0) != null &&
                            region.getIdentifier(0).toString() == "0428c59e-25b7-4e9d-b3cd-d126a46e6e9d" &&
                            state == 1
                        ) {
                            notifier.onEnterRegion(region)
                        }

                        // The store entry is updated once per notifier, so with several notifiers
                        // lastSeen holds the time from the last iteration.
                        val stateStore = RegionStateStore.getInstance(context)
                        // A region not yet in the store gets a fresh RegionEntryDefault registered
                        // through addRegion, and the entry that call returns is updated.
                        val entry = stateStore.states[region] as RegionEntry?
                            ?: stateStore.addRegion(region, RegionEntryDefault())
                        // An exit resets lastSeen to 0 as well as clearing inside.
                        if (state == 0) {
                            entry.inside = false
                            entry.lastSeen = 0L
                        }
                        // Entering refreshes lastSeen from the monotonic elapsedRealtime clock
                        // each time, even when the entry is already inside.
                        if (state == 1) {
                            entry.lastSeen = SystemClock.elapsedRealtime()
                            if (!entry.inside) {
                                entry.inside = true
                            }
                        }
                        // Entering notifiers stop here; only exits reach the reporting code below.
                        if (state != 0) {
                            notifier.onEnterRegion(region)
                            continue
                        }

                        // Exiting a Zapt beacon region is reported to the backend.
                        val userInfo = notifier.userInfo
                        // Only regions whose first identifier equals the fixed identifier string
                        // are reported; other exits only update the store.
                        if (region.getIdentifier(0) != null &&
                            region.getIdentifier(0).toString() == "0428c59e-25b7-4e9d-b3cd-d126a46e6e9d"
                        ) {
                            val logManager = notifier.logManager
                            logManager.d("tech.galvero.sdk.BeaconSyncMonitoringNotifier", "Exited a region of beacons from Zapt.")
                            val exitBody = JSONObject()
                            // A JSONException is logged but does not stop the request, which is
                            // sent with whatever fields were added before the failure.
                            try {
                                exitBody.put("uuid", region.getIdentifier(0).toString())
                                // major and the user fields are added only when present, so the
                                // body may hold just uuid and the visitable id.
                                if (region.getIdentifier(1) != null) {
                                    exitBody.put("major", region.getIdentifier(1))
                                }
                                if (userInfo.userId != null) {
                                    exitBody.put("userId", userInfo.userId)
                                }
                                if (userInfo.userName != null) {
                                    exitBody.put("userName", userInfo.userName)
                                }
                                if (userInfo.deviceId != null) {
                                    exitBody.put("device", userInfo.deviceId)
                                }
                                exitBody.put("visitabeId", ZaptSDK.getInstance(notifier.context).visitableId)
                            } catch (e: JSONException) {
                                logManager.e("tech.galvero.sdk.BeaconSyncMonitoringNotifier", "Error build exit json request: ", e)
                            }
                            val httpService = notifier.requestEnqueuer
                            RequestEnqueuer.logManager.d("tech.galvero.sdk.HTTPService", "Sending ExitRegionRequest ")
                            // The body is handed to the notifier's enqueuer with a null second
                            // argument; this method neither waits for nor checks any result.
                            httpService.enqueue("https://visits.example/visitExit", null, exitBody)
                        }
                    }
                }
                // Runs even when there are no notifiers, so observers still get the state; as in
                // the ranging branch, only existing holders are updated.
                if (BeaconManager.getInstance(context).regionObservers[region] != null) {
                    val observers = BeaconManager.getInstance(context).regionObservers
                    var holder: RegionLiveDataHolder? = observers[region]
                    if (holder == null) {
                        holder = RegionLiveDataHolder()
                        observers[region] = holder
                    }
                    // The monitoring LiveData receives the numeric state, 1 or 0.
                    holder.monitoring.value.setValue(state)
                }
            }
        }

        /**
         * A null argument is ignored and only IOException is swallowed; other exceptions
         * propagate.
         */
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: IOException) {}
            }
        }

        /**
         * A missing or empty items array gives null rather than an empty map. Items that are not
         * objects, or whose code is missing or 0, are skipped, and a repeated code replaces the
         * earlier entry.
         */
        fun parseErrorCodes(json: JSONObject): HashMap<Int, HashSet<Int>?>? {
            val items = json.optJSONArray("items")
            if (items == null || items.length() == 0) {
                return null
            }
            val map = HashMap<Int, HashSet<Int>?>()
            val count = items.length()
            for (i in 0..(count - 1)) {
                val item = items.optJSONObject(i)
                if (item == null) {
                    continue
                }
                val code = item.optInt("code")
                if (code == 0) {
                    continue
                }
                // The set is null when subcodes is absent or empty, but an array of only zeros or
                // non-numbers yields an empty set. Example: items [{code 5, subcodes [0, 7]},
                // {code 9}] gives {5=[7], 9=null}.
                val subcodes = item.optJSONArray("subcodes")
                var set: HashSet<Int>? = null
                if (subcodes != null && subcodes.length() > 0) {
                    set = HashSet<Int>()
                    val subcodesCount = subcodes.length()
                    for (sc in 0..(subcodesCount - 1)) {
                        val subcode = subcodes.optInt(sc)
                        if (subcode == 0) {
                            continue
                        }
                        set.add(Integer.valueOf(subcode))
                    }
                }
                map.put(Integer.valueOf(code), set)
            }
            return map
        }
    }
}
