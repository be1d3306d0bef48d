/*
 * Adapts many unrelated callback, factory and listener interfaces onto one object whose behaviour
 * depends on which constructor built it. Each constructor sets an integer kind and fills two
 * untyped slots, primary and secondary, and most methods cast those slots to the types they
 * expect. A method therefore works only on an instance built by the matching constructor; on any
 * other instance the casts fail with ClassCastException or NullPointerException. The media-loading
 * callbacks all pass through wrapPeriodId, which rewrites the window index and period id before a
 * task is posted to the source list's event handler. The keystore path creates an RSA key pair
 * during construction, and unwrapKey later uses that pair to unwrap AES keys.
 */
package app.bridge

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.job.JobParameters
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.media.MediaCodec
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.HandlerThread
import android.os.Trace
import android.security.keystore.KeyGenParameterSpec
import android.util.Log
import android.util.LongSparseArray
import android.util.Pair
import android.view.MotionEvent
import android.view.animation.Animation

import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import app.beacon.Beacon2
import app.beacon.Region

import appcore.AppInstance

import authflow.RedirectState
import authflow.SignInResult

import authmodel.AccountUser
import authmodel.LinkSettings
import authmodel.TokenResult

import browsertabs.TabIntentBuilder

import cache.CacheBackend

import codec.BufferEnqueuer
import codec.CodecAdapterFactory
import codec.CodecCallback
import codec.CodecConfiguration
import codec.HandlerThreadSupplier

import com.adjust.sdk.AdjustSessionFailure
import com.adjust.sdk.OnSessionTrackingFailedListener
import com.adjust.sdk.flutter.AdjustSdk
import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzaem
import com.google.android.gms.internal.measurement.zzo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.GenericIdpActivity
import com.pelteno.insider.SessionStartReason
import com.pelteno.insider.O_2
import com.pelteno.insider.SessionPayloadJobService
import com.pelteno.insider.InsiderLogKey
import com.pelteno.insider.Z_2
import com.pelteno.insider.g0_2
import com.pelteno.insider.InsiderSdk
import com.pelteno.insider.InsiderEvent
import com.pelteno.insider.SessionManager

import compat.ContextHelper

import components.RegistrarEntry

import crashsettings.SettingsState

import crashutil.IoUtil
import crashutil.SettingsCall

import datasource.ByteSource
import datasource.ContextByteSource
import datasource.SourceFactory

import app.events.EventLogger

import events.UpstreamListener

import executor.TaskExecutor

import extractor.SampleOutput
import extractor.SeekIndex
import extractor.TrackSink

import guard.Require

import holder.CalculatorHolder

import http.HttpSourceFactory

import inject.ValueSource

import storage.StoreSource
import jobs.WorkTask

import loaddata.MediaLoadRecord

import media.MimeTypeUtil
import media.TrackFormat
import media.TrackFormatBuilder

import org.json.JSONObject

import parsing.SettingsParser

import catalog.ProductPayload

import playlist.DataEventTask
import playlist.LoadErrorTask
import playlist.LoadEventTask
import playlist.SourceHolder
import playlist.SourceList

import progressive.LoadingPeriod
import progressive.PeriodTask

import query.BoundQuery

import rpc.CallStatus

import settingsdata.InstallIdentity
import appsettings.AppSettings

import settingsload.SettingsLoader

import settingsstore.SettingsStore

import source.LoadEventListener
import source.LoadInfo
import source.PeriodId
import source.SampleBuffer

import sync.SyncGuard

import textutil.Strings

import timing.EventTimer
import timing.UptimeTimer

import touch.TouchPacket

import tracks.TrackIds

import transport.EventStore
import transport.SchedulerConfig
import transport.UploadScheduler

import util.Checks
import util.EventHandler
import util.Platform

import work.WorkProcessor
import work.WorkToken

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.math.BigInteger
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.spec.AlgorithmParameterSpec
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.PriorityQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.Cipher
import javax.security.auth.x500.X500Principal

open class TaggedWrapper : Continuation<TokenResult, Any?>, OnSuccessListener<SignInResult>, OnCompleteListener<Uri>, zzo,
    SourceFactory, SuccessContinuation<Void?, Void?>, LoadEventListener, UpstreamListener,
    ValueSource, OnSessionTrackingFailedListener, O_2, g0_2, Z_2, CodecAdapterFactory, TrackSink {

    /**
     * Every constructor sets this value. Among the methods, only toString reads it, to choose the
     * list format used for kind 22.
     */
    var kind: Int = 0
    /**
     * Holds an untyped payload whose meaning depends on the constructor, for example a Context, a
     * list of formats or the key alias. Methods cast it without checking.
     */
    var primary: Any? = null
    /**
     * Holds the second untyped payload. It is often the collaborator that receives forwarded
     * calls, such as the event handler owner, the executor or the session manager.
     */
    var secondary: Any? = null

    companion object {
        @JvmField
        var shared: TaggedWrapper? = null
    }

    // --- constructors ---

    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * The argument order is crossed: the second parameter goes into secondary and the third goes
     * into primary.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    /**
     * Kind 22 builds a describer. appendKeyValue fills primary with "value=key" strings, and
     * toString prints them after the simple class name of target.
     */
    constructor(target: Any?) {
        this.kind = 22
        this.secondary = target
        this.primary = ArrayList<String>()
    }

    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        // getDependentWorkIds casts primary back to WorkDatabase_Impl to run its dependency query.
        this.primary = database
        this.secondary = DatabaseBinding(database, 0)
    }

    constructor(formats: List<*>) {
        this.kind = 17
        this.primary = formats
        // There is one output slot per format, and all slots stay null until createTracks fills
        // them in list order.
        this.secondary = arrayOfNulls<SampleOutput>(formats.size)
    }

    constructor(beacons: Collection<*>?, location: Region?) {
        this.kind = 1
        // Locks on the beacon collection when one is given, and on this wrapper when it is null.
        synchronized(beacons ?: this) {
            this.primary = beacons
        }
        this.secondary = location
    }

    constructor(status: CallStatus, value: Any?) {
        this.kind = 5
        Require.nonNull(status, "status")
        this.primary = status
        this.secondary = value
    }

    constructor(backend: CacheBackend) {
        this.kind = 12
        // Collections.synchronizedMap makes each single map call synchronized, but iterating over
        // the map still needs external locking.
        this.secondary = Collections.synchronizedMap(HashMap<Any?, Any?>())
        this.primary = backend
    }

    constructor(processor: WorkProcessor, workTaskExecutor: TaskExecutor) {
        this.kind = 8
        this.primary = processor
        this.secondary = workTaskExecutor
    }

    constructor(priority: Int) {
        this.kind = 27
        // Both suppliers share the same priority and differ only by index. createCodec takes the
        // callback thread from primary and, on older platforms, the enqueuer thread from
        // secondary.
        val first = HandlerThreadSupplier(priority, 0)
        val second = HandlerThreadSupplier(priority, 1)
        this.primary = first
        this.secondary = second
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        // Only 16 and 23 keep the given kind. Any other value is replaced by 13.
        when (kind) {
            16 -> {
                this.primary = context
            }

            23 -> {
                this.secondary = context
                // The alias is derived from the package name and kept in primary, where unwrapKey
                // and createKeyGenSpec read it.
                val alias = getKeyAlias()
                this.primary = alias
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // Loading with a null parameter opens the Android keystore, which needs no
                // password.
                keyStore.load(null)
                // A key pair is generated only when the alias has no entry yet, so building this
                // kind again reuses the existing pair.
                if (keyStore.getKey(alias, null) == null) {
                    // The key pair is generated under the English locale, then the previous locale is restored.
                    val locale = Locale.getDefault()
                    try {
                        setAppLocale(Locale.ENGLISH)
                        val notBefore = Calendar.getInstance()
                        val notAfter = Calendar.getInstance()
                        // The certificate runs from now until 25 years later. A key created on 1
                        // March of year Y is valid until 1 March of year Y+25.
                        notAfter.add(Calendar.YEAR, 25)
                        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
                        generator.initialize(createKeyGenSpec(notBefore, notAfter))
                        generator.generateKeyPair()
                    } finally {
                        setAppLocale(locale)
                    }
                }
            }

            else -> {
                // Same state as the (Context, HttpSourceFactory) constructor.
                this.kind = 13
                // Only the application context is kept, so this object holds no reference to a
                // shorter-lived context such as an activity.
                this.primary = context.applicationContext
                this.secondary = HttpSourceFactory(1)
            }
        }
    }

    constructor(context: Context, provider: HttpSourceFactory) {
        this.kind = 13
        this.primary = context.applicationContext
        this.secondary = provider
    }

    constructor(animation: Animation) {
        this.kind = 19
        // Kind 19 fills exactly one slot: primary holds a view Animation, and secondary holds an
        // AnimatorSet built from an Animator.
        this.primary = animation
        this.secondary = null
    }

    constructor(animator: Animator) {
        this.kind = 19
        this.primary = null
        val set = AnimatorSet()
        this.secondary = set
        set.play(animator)
    }

    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            // Builds two independent counters that both start at zero.
            9 -> {
                this.primary = AtomicInteger()
                this.secondary = AtomicInteger()
            }

            20 -> {
                // pollEventAt treats the queue as pending event ids in ascending order and the
                // sparse array as the events keyed by those ids.
                this.primary = LongSparseArray<MotionEvent>()
                this.secondary = PriorityQueue<Long>()
            }

            else -> {
                // Both slots point to the same immutable empty list.
                this.primary = Collections.EMPTY_LIST
                this.secondary = this.primary
            }
        }
    }

    // --- properties for metadata ---

    val metadata: Bundle
        get() {
            // This getter needs state from the (beacons, location) constructor. A null or
            // wrong-typed region or collection makes the casts throw.
            val bundle = Bundle()
            bundle.putSerializable("region", this.secondary as Region)
            val beacons = ArrayList<Beacon2>()
            // Each element is cast to Beacon2 and copied into an ArrayList, so a foreign element
            // stops the loop with ClassCastException.
            for (beacon in this.primary as Collection<*>) {
                beacons.add(beacon as Beacon2)
            }
            bundle.putSerializable("beacons", beacons)
            return bundle
        }

    // --- methods ---

    fun unwrapKey(encryptedKey: ByteArray): Key {
        // Reads the private key that the kind 23 constructor generated under the alias in primary.
        // The method throws when that key is missing or is not a PrivateKey.
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        val alias = this.primary as String
        val entry = keyStore.getKey(alias, null)
            ?: throw Exception(Strings.concat("No key found under alias: ", alias))
        if (entry !is PrivateKey) {
            throw Exception("Not an instance of a PrivateKey")
        }
        // The cipher uses the same RSA ECB PKCS1 settings that createKeyGenSpec declares for the
        // key.
        val cipher = createCipher()
        cipher.init(Cipher.UNWRAP_MODE, entry, createParameterSpec())
        // The wrapped bytes must come from wrapping an AES secret key with the matching public
        // key, otherwise unwrap throws.
        return cipher.unwrap(encryptedKey, "AES", Cipher.SECRET_KEY)
    }

    /**
     * Nothing is recorded when the payload is null or disabled. Failures are reported through
     * InsiderSdk.instance.reportException and swallowed. If building the event fails, record is skipped.
     */
    override fun a() {
        val resetCallback = (this.secondary as SessionManager).resetCallback
        val payload = this.primary as ProductPayload?
        if (payload != null) {
            val event: InsiderEvent
            try {
                if (!payload.enabled) {
                    return
                }
                event = InsiderSdk.instance.startEvent("product_detail_page_view")
            } catch (exception: Exception) {
                InsiderSdk.instance.reportException(exception)
                return
            }
            // The payload's attributes must be a ConcurrentHashMap, or this cast throws outside
            // either try block.
            val attributes = payload.attributes as ConcurrentHashMap<*, *>
            try {
                event.putAll(attributes)
                event.commit()
                // The log entry is written only after commit returns without throwing.
                EventLogger.log(InsiderLogKey.visitProductDetailPage, Log.INFO, attributes)
            } catch (exception: Exception) {
                InsiderSdk.instance.reportException(exception)
            }
        }
    }

    fun appendKeyValue(key: Any?, value: String) {
        val entries = this.primary as ArrayList<String>
        // The value comes first. appendKeyValue(3, "size") stores "size=3".
        entries.add(Strings.concat(value, "=", key.toString()))
    }

    override fun create(): ByteSource {
        // Each call asks the HTTP factory for a new upstream and wraps it with the stored
        // application context.
        val upstream = (this.secondary as HttpSourceFactory).create()
        return ContextByteSource(this.primary as Context, upstream)
    }

    override fun dispatchLoadStarted(windowIndex: Int, mediaPeriodId: PeriodId?, loadEventInfo: LoadInfo?, mediaLoadData: MediaLoadRecord?) {
        // Events whose period cannot be mapped are dropped. Across the load callbacks, the last
        // task argument is 0 here, 1 for completed and 2 for canceled.
        val wrapPeriodId = wrapPeriodId(windowIndex, mediaPeriodId) ?: return
        ((this.secondary as SourceList).eventHandler as EventHandler).post(
            LoadEventTask(this, wrapPeriodId, loadEventInfo, mediaLoadData, 0)
        )
    }

    @Throws(IOException::class)
    override fun createCodec(configuration: CodecConfiguration): AsynchronousMediaCodecAdapter {
        // The codec is opened by the exact name that the configuration's codec info holds.
        val name = configuration.codecInfo.name
        var adapter: AsynchronousMediaCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$name")
            val mediaCodec = MediaCodec.createByCodecName(name)
            codec = mediaCodec
            val format = configuration.format
            val flags: Int
            val callbackAdapter: Any
            // Below API 34, and below API 35 for non-video formats, a BufferEnqueuer on the
            // secondary supplier's thread is used with flags 0; otherwise flags 4 are used. At API
            // 34 audio takes the first branch, while API 34 video and anything at API 35 take the
            // second.
            if (Platform.sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                (Platform.sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM && !MimeTypeUtil.isVideo(format.sampleMimeType))
            ) {
                callbackAdapter = BufferEnqueuer(mediaCodec, (this.secondary as HandlerThreadSupplier).get() as HandlerThread)
                flags = 0
            } else {
                callbackAdapter = androidx.camera.core.impl.W_2(mediaCodec, 13)
                flags = 4
            }
            // The callback always runs on the primary supplier's thread, whichever branch was
            // taken.
            val thread = (this.primary as HandlerThreadSupplier).get() as HandlerThread
            val created = AsynchronousMediaCodecAdapter()
            created.codec = mediaCodec
            created.asynchronousMediaCodecCallback = CodecCallback(thread)
            created.bufferEnqueuer = callbackAdapter
            created.state = 0
            // adapter is assigned before configuration, so a failure inside initialize releases the
            // whole adapter, not just the codec.
            adapter = created
            // The trace section covers codec creation only and ends before initialize runs.
            Trace.endSection()
            AsynchronousMediaCodecAdapter.initialize(created, configuration.mediaFormat, configuration.surface, configuration.crypto, flags)
            return created
        } catch (exception: Exception) {
            // Release the adapter once it exists, otherwise only the raw codec.
            val createdAdapter = adapter
            if (createdAdapter == null) {
                // No adapter exists yet, so the raw codec is released here. It stays null if
                // createByCodecName itself threw.
                codec?.release()
            } else {
                createdAdapter.release()
            }
            throw exception
        }
    }

    fun getKeyAlias(): String {
        // The alias is "<package>.FlutterSecureStoragePluginKey", so each app package gets its own
        // key entry.
        return ((this.secondary as Context).packageName + ".FlutterSecureStoragePluginKey")
    }

    override fun onUpstreamChanged() {
        val period = this.secondary as LoadingPeriod
        // Only a PeriodTask with argument 0 is posted to the period's handler. No work happens on
        // the calling thread.
        period.handler.post(PeriodTask(period, 0))
    }

    override fun get(): Any {
        // Each call builds a new scheduler from fresh timers, the default config, the event store
        // that primary currently supplies, and the guard held in secondary.
        val wallTimer = EventTimer(2)
        val uptimeTimer = UptimeTimer(2)
        val config = SchedulerConfig.DEFAULT
        val store = (this.primary as StoreSource).get()
        return UploadScheduler(wallTimer, uptimeTimer, config, store as EventStore, this.secondary as SyncGuard)
    }

    override fun dispatchLoadCanceled(windowIndex: Int, mediaPeriodId: PeriodId?, loadEventInfo: LoadInfo?, mediaLoadData: MediaLoadRecord?) {
        val wrapPeriodId = wrapPeriodId(windowIndex, mediaPeriodId) ?: return
        ((this.secondary as SourceList).eventHandler as EventHandler).post(
            LoadEventTask(this, wrapPeriodId, loadEventInfo, mediaLoadData, 2)
        )
    }

    override fun i(message: String) {
        (this.secondary as SessionManager).startSession(this.primary as SessionStartReason)
    }

    override fun dispatchLoadError(
        windowIndex: Int,
        mediaPeriodId: PeriodId?,
        loadEventInfo: LoadInfo?,
        mediaLoadData: MediaLoadRecord?,
        error: IOException?,
        wasCanceled: Boolean
    ) {
        // The error and the canceled flag are passed on unchanged, and the event is dropped when
        // wrapPeriodId returns null.
        val wrapPeriodId = wrapPeriodId(windowIndex, mediaPeriodId) ?: return
        ((this.secondary as SourceList).eventHandler as EventHandler).post(
            LoadErrorTask(this, wrapPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled, 0)
        )
    }

    // Seek information is not used here.
    override fun onSeekIndex(index: SeekIndex) {
    }

    /**
     * Needs state from the formats constructor. Each format gets a new track, and the track is
     * stored in the outputs slot with the same index.
     */
    fun createTracks(output: TrackSink, trackIds: TrackIds) {
        var i = 0
        while (true) {
            val outputs = this.secondary as Array<SampleOutput?>
            if (i >= outputs.size) {
                return
            }
            trackIds.generate()
            trackIds.ensureReady()
            // Every track is requested with type 3, and the id comes from trackIds after generate
            // and ensureReady.
            val trackOutput = output.track(trackIds.trackId, 3)
            val format = (this.primary as List<*>)[i] as TrackFormat
            val mimeType = format.sampleMimeType
            val isClosedCaption = "application/cea-608" == mimeType || "application/cea-708" == mimeType
            // Any format whose MIME type is not CEA-608 or CEA-708 makes this check throw, which
            // ends the loop part-way through.
            Checks.checkArgument("Invalid closed caption MIME type provided: " + mimeType, isClosedCaption)
            var id = format.id
            if (id == null) {
                trackIds.ensureReady()
                // When a format has no id, the generated format id from trackIds is used instead.
                id = trackIds.formatId as String
            }
            val builder = TrackFormatBuilder()
            builder.id = id
            builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
            builder.selectionFlags = format.selectionFlags
            builder.roleFlags = format.roleFlags
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            androidx.camera.core.impl.O_2.outputFormat(builder, trackOutput)
            outputs[i] = trackOutput
            i++
        }
    }

    /**
     * A missing PackageManager, missing service info, or unknown package each yield an empty list
     * with a warning, never an exception. GET_META_DATA is needed for metaData to be filled.
     */
    fun discoverRegistrars(): ArrayList<RegistrarEntry> {
        val list = ArrayList<RegistrarEntry>()
        val holder = this.secondary as CalculatorHolder
        val context = this.primary as Context
        val serviceClass = holder.value as Class<*>
        var bundle: BaseBundle? = null
        try {
            val packageManager = context.packageManager
            if (packageManager == null) {
                Log.w("ComponentDiscovery", "Context has no PackageManager.")
            } else {
                val serviceInfo = packageManager.getServiceInfo(ComponentName(context, serviceClass), PackageManager.GET_META_DATA)
                if (serviceInfo == null) {
                    Log.w("ComponentDiscovery", "$serviceClass has no service info.")
                } else {
                    bundle = serviceInfo.metaData
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }
        val registrarNames: List<String>
        if (bundle == null) {
            Log.w("ComponentDiscovery", "Could not retrieve metadata, returning empty list of registrars.")
            registrarNames = Collections.emptyList()
        } else {
            val names = ArrayList<String>()
            registrarNames = names
            for (s in bundle.keySet()) {
                if ("com.google.firebase.components.ComponentRegistrar" == bundle.get(s) &&
                    s.startsWith("com.google.firebase.components:")
                ) {
                    // The prefix "com.google.firebase.components:" is 31 characters long. A key
                    // "com.google.firebase.components:a.b.Reg" whose value is the registrar marker
                    // yields "a.b.Reg".
                    names.add(s.substring(31))
                }
            }
        }
        // Each name is wrapped in order with argument 0, so the result follows the metadata key
        // iteration order.
        for (s in registrarNames) {
            list.add(RegistrarEntry(s, 0))
        }
        return list
    }

    override fun b() {
        (this.secondary as SessionPayloadJobService).scheduleWorker(this.primary as JobParameters)
    }

    override fun zza(message: String): String? {
        // Looks up the map for the scope named in primary. It returns null when that scope has no
        // map or when the map lacks the key.
        val map = (this.secondary as SettingsStore).valuesByScope.get(this.primary as String) as Map<*, *>?
        return if (map != null && map.containsKey(message)) {
            map[message] as String?
        } else {
            null
        }
    }

    override fun track(id: Int, type: Int): SampleOutput {
        // Every id and type returns the same buffer, so all tracks share one output.
        return this.primary as SampleBuffer
    }

    override fun dispatchLoadCompleted(windowIndex: Int, mediaPeriodId: PeriodId?, loadEventInfo: LoadInfo?, mediaLoadData: MediaLoadRecord?) {
        val wrapPeriodId = wrapPeriodId(windowIndex, mediaPeriodId) ?: return
        ((this.secondary as SourceList).eventHandler as EventHandler).post(
            LoadEventTask(this, wrapPeriodId, loadEventInfo, mediaLoadData, 1)
        )
    }

    fun createCipher(): Cipher {
        // The provider name is fixed, so creating the cipher throws if that provider is not
        // registered.
        return Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
    }

    override fun then(task: Task<TokenResult>): Any? {
        // Reading the result throws if the task failed, so failures propagate through this
        // continuation.
        val result = task.result
        val auth = FirebaseAuth.getInstance(AppInstance.forName((this.secondary as AccountUser).appName))
        val token = result.token
        // The token must be non-null and non-empty before it is passed on.
        Preconditions.checkNotNull(token)
        val settings = this.primary as LinkSettings
        Preconditions.checkNotEmpty(token)
        val tenantId = auth.i
        // The value read from the auth instance replaces the one in settings only when it is
        // non-null.
        if (tenantId != null) {
            settings.tenantId = tenantId
        }
        return auth.e.zza(auth.a, settings, token)
    }

    override fun then(ignored: Void?): Task<Void?> {
        // Blocks the calling thread until the submitted settings call finishes on the loader's
        // executor.
        val settingsJson = (this.primary as SettingsLoader).worker.executor.submit(SettingsCall(this, 4)).get() as JSONObject?
        var writer: FileWriter? = null
        // A null response skips caching and state updates, but the method still returns a
        // completed task.
        if (settingsJson != null) {
            val state = this.secondary as SettingsState
            val settings: AppSettings = (state.parser as SettingsParser).parse(settingsJson)
            val expiresAt = settings.expiresAt
            val cacheFile = state.cacheFile as CalculatorHolder
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // The expiry is added to the JSON before writing, so the cached file carries it as
                // well.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(cacheFile.value as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                // A write failure is only logged, and the in-memory update below still runs.
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // The writer is closed even after a failure, and it may still be null if opening
                // the file threw.
                IoUtil.closeOrLog(writer, "Failed to close settings writer.")
            }
            SettingsState.logJson(settingsJson, "Loaded settings: ")
            val instanceId = (state.identity as InstallIdentity).instanceId
            val editor = (state.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
            // The current instance id is saved in the shared preferences file.
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            (state.current as AtomicReference<Any?>).set(settings)
            ((state.pending as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(settings)
        }
        return Tasks.forResult(null)
    }

    fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        // Selects the ids of work specs that depend on the given prerequisite. A null id is bound
        // as SQL NULL.
        val statement = BoundQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (prerequisiteId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, prerequisiteId)
        }
        val workDatabase: WorkDatabase = this.primary as WorkDatabase_Impl
        workDatabase.b()
        val cursor = workDatabase.m(statement)
        try {
            // Null column values are kept as null entries, so the list length always equals the
            // row count.
            val workIds = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                workIds.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return workIds
        } finally {
            // Both the cursor and the statement are released even if reading a row throws.
            cursor.close()
            statement.release()
        }
    }

    /**
     * A null periodId is allowed and keeps the result's id null. A non-null id with no matching
     * window sequence makes the result null, and callers then drop the event.
     */
    fun wrapPeriodId(windowIndex: Int, periodId: PeriodId?): Pair<Int, PeriodId?>? {
        val holder = this.primary as SourceHolder
        var wrappedId: PeriodId? = null
        if (periodId != null) {
            var i = 0
            while (true) {
                if (i >= holder.periodIds.size) {
                    wrappedId = null
                    break
                }
                if ((holder.periodIds[i] as PeriodId).windowSequence == periodId.windowSequence) {
                    // The new period uid pairs the holder's uid with the original uid, so the id
                    // carries the holder's identity.
                    wrappedId = periodId.withPeriodUid(Pair.create(holder.uid, periodId.periodUid))
                    break
                }
                i++
            }
            if (wrappedId == null) {
                return null
            }
        }
        // The window index is shifted by the holder's offset. With windowIndex 2 and windowOffset
        // 3, the pair starts with 5.
        return Pair.create(windowIndex + holder.windowOffset, wrappedId)
    }

    fun createParameterSpec(): AlgorithmParameterSpec? {
        return null
    }

    /**
     * Opens the sign-in URI from the task. It uses a custom tab when a CustomTabsService exists, a
     * plain browser when none does, and the zzb call when nothing handles VIEW.
     */
    override fun onComplete(task: Task<Uri>) {
        val browseIntent = Intent("android.intent.action.VIEW")
        val activity = this.primary as GenericIdpActivity
        val packageName = this.secondary as String
        // The probe intent has no data, so it only checks that some activity handles VIEW.
        if (activity.packageManager.resolveActivity(browseIntent, 0) != null) {
            val resolveInfos: MutableList<ResolveInfo>? = activity.packageManager.queryIntentServices(
                Intent("android.support.customtabs.action.CustomTabsService"), 0
            )
            // With no custom tabs service, the link opens in a new task and is kept out of
            // history.
            if (resolveInfos == null || resolveInfos.isEmpty()) {
                val newUrlIntent = Intent("android.intent.action.VIEW", task.result)
                newUrlIntent.putExtra("com.android.browser.application_id", packageName)
                Log.i("GenericIdpActivity", "Opening IDP Sign In link in a browser window.")
                newUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                newUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(newUrlIntent)
                return
            }
            val customTabsIntent = TabIntentBuilder().build()
            Log.i("GenericIdpActivity", "Opening IDP Sign In link in a custom chrome tab.")
            val intent = customTabsIntent.intent
            intent.setData(task.result)
            // The custom tab intent is started with the builder's start options.
            ContextHelper.startActivity(
                activity,
                intent,
                customTabsIntent.startOptions
            )
            return
        }
        Log.e("GenericIdpActivity", "Device cannot resolve intent for: android.intent.action.VIEW")
        zzaem.zzb(activity, packageName)
    }

    override fun onSessionTrackingFailed(adjustSessionFailure: AdjustSessionFailure) {
        // Builds the map sent over the platform channel, with willRetry converted to the string
        // "true" or "false".
        val failure = HashMap<String, Any?>()
        failure["message"] = adjustSessionFailure.message
        failure["timestamp"] = adjustSessionFailure.timestamp
        failure["adid"] = adjustSessionFailure.adid
        failure["willRetry"] = java.lang.Boolean.toString(adjustSessionFailure.willRetry)
        val jsonResponse = adjustSessionFailure.jsonResponse
        // jsonResponse is added only when present, so the receiver must allow the key to be
        // missing.
        if (jsonResponse != null) {
            failure["jsonResponse"] = jsonResponse.toString()
        }
        val sdk = this.secondary as AdjustSdk
        // When no channel is attached, the failure is dropped silently. The method name comes from
        // primary.
        if (sdk.channel != null) {
            sdk.channel.invokeMethod(
                this.primary as String, failure, null
            )
        }
    }

    override fun onSuccess(task: SignInResult) {
        (this.primary as TaskCompletionSource<SignInResult>).setResult(task)
        RedirectState.refresh(this.secondary as Context)
    }

    override fun toString(): String {
        // Kind 22 prints the target's simple class name followed by the collected entries, for
        // example "Foo{size=3, name=x}". Every other kind uses Object.toString.
        return if (this.kind == 22) {
            val sb = StringBuilder(100)
            sb.append(this.secondary!!.javaClass.simpleName).append('{')
            val list = this.primary as ArrayList<String>
            val size = list.size
            for (i in 0 until size) {
                sb.append(list[i])
                if (i < size - 1) {
                    sb.append(", ")
                }
            }
            sb.append('}').toString()
        } else {
            super.toString()
        }
    }

    fun createKeyGenSpec(notBefore: Calendar, notAfter: Calendar): KeyGenParameterSpec {
        val alias = this.primary as String
        // Purpose 3 combines the encrypt and decrypt flags of KeyProperties. The subject is "CN="
        // plus the alias.
        return KeyGenParameterSpec.Builder(alias, 3)
            .setCertificateSubject(X500Principal(Strings.concat("CN=", alias)))
            .setDigests("SHA-256")
            .setBlockModes("ECB")
            .setEncryptionPaddings("PKCS1Padding")
            .setCertificateSerialNumber(BigInteger.valueOf(1))
            .setCertificateNotBefore(notBefore.time)
            .setCertificateNotAfter(notAfter.time)
            .build()
    }

    override fun dispatchDownstreamFormat(windowIndex: Int, mediaPeriodId: PeriodId?, mediaLoadData: MediaLoadRecord?) {
        // Maps the period id in the same way as the load callbacks and posts a DataEventTask with
        // argument 1.
        val wrapPeriodId = wrapPeriodId(windowIndex, mediaPeriodId) ?: return
        ((this.secondary as SourceList).eventHandler as EventHandler).post(
            DataEventTask(this, wrapPeriodId, mediaLoadData, 1)
        )
    }

    override fun dispatchUpstreamDiscarded(windowIndex: Int, mediaPeriodId: PeriodId?, mediaLoadData: MediaLoadRecord?) {
        // Posts a DataEventTask with argument 0 and drops the event when the period id cannot be
        // mapped.
        val wrapPeriodId = wrapPeriodId(windowIndex, mediaPeriodId) ?: return
        ((this.secondary as SourceList).eventHandler as EventHandler).post(
            DataEventTask(this, wrapPeriodId, mediaLoadData, 0)
        )
    }

    fun pollEventAt(packet: TouchPacket): MotionEvent? {
        // Discards every pending id older than the packet's id, along with its stored event. With
        // queued ids 3, 5 and 8 and packet id 5, id 3 is removed, id 5 is polled, event 5 is
        // returned and removed, and id 8 stays.
        while (!(this.secondary as PriorityQueue<Long>).isEmpty() &&
            (this.secondary as PriorityQueue<Long>).peek() < packet.motionEventId
        ) {
            (this.primary as LongSparseArray<MotionEvent?>).remove((this.secondary as PriorityQueue<Long>).poll())
        }
        if (!(this.secondary as PriorityQueue<Long>).isEmpty() &&
            (this.secondary as PriorityQueue<Long>).peek() == packet.motionEventId
        ) {
            (this.secondary as PriorityQueue<Long>).poll()
        }
        val events = this.primary as LongSparseArray<MotionEvent?>
        // This returns null when no event was stored for the id, and the remove after it does
        // nothing in that case.
        val motionEvent = events.get(packet.motionEventId)
        events.remove(packet.motionEventId)
        return motionEvent
    }

    fun setAppLocale(locale: Locale) {
        // Changes the JVM default locale and the context's resources configuration. The
        // constructor relies on this to switch locale around key generation.
        Locale.setDefault(locale)
        val context = this.secondary as Context
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        context.createConfigurationContext(configuration)
    }

    fun startWork(workSpecId: WorkToken, reason: Int) {
        // The task is built with false and the given reason, then runs on the executor held in
        // secondary rather than on the caller's thread.
        val workTask = WorkTask(this.primary as WorkProcessor, workSpecId, false, reason)
        (this.secondary as TaskExecutor).execute(workTask)
    }

}
