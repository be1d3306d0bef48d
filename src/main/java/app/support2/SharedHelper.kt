/*
 * Groups unrelated helpers behind one abstract class. Subclasses supply error reporting, callback
 * handling, decoder creation and token requests, and the class builds a checked decode entry point
 * and an email re-authentication Task chain on top of them. The companion holds static utilities:
 * WAV header probing and chunk search over a MediaInput, EXIF-aware bitmap decoding, structural
 * equality, wishlist event logging, moving the work database into the no-backup directory, session
 * refresh, and saving and loading a serialized event store. Loading deletes the store file after
 * every attempt. The nullable Parcel helpers must be used as a pair.
 */
package app.support2

import app.events.EventLogger
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import callbacks.GraphCallback
import catalog.ProductPayload
import com.google.android.gms.internal.firebase_auth_api.zzahk
import com.google.android.gms.tasks.Task
import com.google.android.recaptcha.RecaptchaAction
import com.google.firebase.auth.FirebaseAuth
import com.pelteno.insider.InsiderLogKey
import com.pelteno.insider.InsiderLog
import com.pelteno.insider.InsiderSdk
import continuations.DelegatingContinuation
import datasource.DataRequest
import decoder.DecoderInput
import exif.ExifReader
import extract.MediaInput
import logging.LogUtils
import media.DecodedMetadata
import media.MediaParseException
import mediautil.MediaChecks
import mediautil.ParsableBuffer
import platform.Utils
import sdk.ProfileCache
import sdk.SdkContext
import session.RecaptchaContinuation
import session.TokenState
import tasks.TaskChain
import timing.TimeUnitLike
import wav.WavChunk
import workdb.NoBackupDirs
import workdb.WorkDatabasePaths
import app.worker.Logger as WorkLogger
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.ByteBuffer
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

abstract class SharedHelper {

    abstract fun reportError(error: Throwable)

    abstract fun handleCallback(callback: TaskChain)

    /**
     * Called by decode only after the buffer passes its check, with the same buffer that
     * input.data holds.
     */
    abstract fun createDecoderFor(input: DecoderInput, buffer: ByteBuffer): DecodedMetadata

    /**
     * reauthenticateEmailUser calls this with null when the reCAPTCHA config does not cover the
     * provider, and chains the rest of the flow onto the returned Task.
     */
    abstract fun requestRecaptchaToken(token: String?): Task<*>

    fun decode(input: DecoderInput): DecodedMetadata {
        // A null data buffer fails here with a NullPointerException before any check runs.
        val buffer = input.data!!
        // The buffer must be backed by an array that starts at its beginning
        MediaChecks.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return createDecoderFor(input, buffer)
    }

    companion object {

        /**
         * Returns true only when the first chunk id is one of the two accepted values and the form
         * type read next matches. Any other form type is warned about and rejected.
         */
        @JvmStatic
        fun isWavFile(input: MediaInput): Boolean {
            val scratch = ParsableBuffer(8)
            val chunkHeader = WavChunk.peek(input, scratch)
            val id = chunkHeader.id
            if (id != 1380533830 && id != 1380333108) {
                return false
            }
            // Reuses the start of the scratch buffer for four more peeked bytes and rewinds it, so
            // readInt reads those bytes and not the header.
            input.peek(scratch.data, 0, 4, false)
            scratch.setPosition(0)
            val formType = scratch.readInt()
            if (formType != 1463899717) {
                MediaChecks.warn("WavHeaderReader", "Unsupported form type: $formType")
                return false
            }
            return true
        }

        /**
         * Never throws. Failures go to the SDK's exception reporter, and a null or invalid item
         * only produces an info log.
         */
        @JvmStatic
        fun logItemAddedToWishlist(item: ProductPayload?) {
            try {
                if (item == null || !item.isValid) {
                    // For a null item this yields is_null_product 'true' and is_invalid_product
                    // 'false'. For an invalid item the two values are swapped.
                    val message =
                        StringBuilder()
                            .append("{ 'is_null_product': '")
                            .append(item == null)
                            .append("', 'is_invalid_product': '")
                            .append(item != null && !item.isValid)
                            .append("'  }")
                            .toString()

                    InsiderLog.info(
                        "wishlist",
                        "Item could not be added to the Wishlist.",
                        message,
                        "Wishlist-itemAddedToWishlist",
                    )
                    return
                }
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
                return
            }

            // The attributes are cast to a ConcurrentHashMap, and the same map becomes both the
            // event's properties and the logged payload.
            val map = item!!.attributes as ConcurrentHashMap<String, Any?>

            try {
                // The event is filled with putAll before commit, so the committed event carries
                // every attribute.
                val builder = InsiderSdk.instance.startEvent("item_added_to_wishlist")
                builder.putAll(map)
                builder.commit()

                EventLogger.log(InsiderLogKey.itemAddedToWishlist, Log.INFO, map)

                InsiderLog.info(
                    "wishlist",
                    "Item added to wishlist.",
                    "{ 'product_id': '${item.productId()}' }",
                    "Wishlist-itemAddedToWishlist",
                )
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
            }
        }

        /**
         * Decodes only the first len bytes, but EXIF is read from the whole array. Orientation
         * values 3 to 8 map to a rotation, and any other value leaves the bitmap unrotated.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeOrientedBitmap(byteArray: ByteArray, len: Int): Bitmap {
            val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, len)
                ?: throw MediaParseException.malformed(IllegalStateException(), "Could not decode image data")
            val exifReader = ByteArrayInputStream(byteArray).use { stream -> ExifReader(stream) }
            val rotationDegrees = when (exifReader.getInt(1, "Orientation")) {
                3, 4 -> 180
                5, 8 -> 270
                6, 7 -> 90
                else -> 0
            }
            // For example, orientation 6 gives 90 degrees, so a 400 by 300 bitmap comes back as a
            // new 300 by 400 bitmap. Otherwise the decoded bitmap itself is returned.
            return if (rotationDegrees != 0) {
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
            } else {
                bitmap
            }
        }

        /**
         * Compares primitive arrays by content and recurses into object arrays, lists and maps, so
         * a list holding byte arrays compares by bytes. Mixed kinds, such as a ByteArray against
         * an IntArray, or a List against an Array, fall through to ==.
         */
        @JvmStatic
        fun deepEquals(first: Any?, second: Any?): Boolean {
            if (first is ByteArray && second is ByteArray) return first.contentEquals(second)
            if (first is IntArray && second is IntArray) return first.contentEquals(second)
            if (first is LongArray && second is LongArray) return first.contentEquals(second)
            if (first is DoubleArray && second is DoubleArray) return first.contentEquals(second)
            if (first is Array<*> && second is Array<*>) {
                if (first.size != second.size) return false
                // Sizes are checked first, so [1, 2] against [1, 2, 3] is false without recursing.
                // all stops at the first unequal element.
                return first.indices.all { deepEquals(first[it], second[it]) }
            }
            if (first is List<*> && second is List<*>) {
                if (first.size != second.size) return false
                return first.indices.all { deepEquals(first[it], second[it]) }
            }
            // The sizes are equal and every key is present with a deep-equal value, so no key can
            // be left over in second. containsKey keeps a missing key apart from a key mapped to
            // null.
            if (first is Map<*, *> && second is Map<*, *>) {
                if (first.size != second.size) return false
                return first.all { (key, value) ->
                    second.containsKey(key) && deepEquals(value, second[key])
                }
            }
            // Sets, other collections and plain objects end up here and use their own equals.
            return first == second
        }

        /**
         * Accepts only a non-empty id. Null or "" skips the event and logs a failure whose
         * product_id is 'null' or ''.
         */
        @JvmStatic
        fun logItemRemovedFromWishlist(productId: String?) {
            try {
                if (productId != null && productId.isNotEmpty()) {
                    val map = ConcurrentHashMap<String, Any?>()
                    // The event map uses the key pid, while the log line names the field
                    // product_id.
                    map["pid"] = productId

                    val builder = InsiderSdk.instance.startEvent("item_removed_from_wishlist")
                    builder.putAll(map)
                    builder.commit()

                    EventLogger.log(InsiderLogKey.itemRemovedFromWishlist, Log.INFO, productId)

                    InsiderLog.info(
                        "wishlist",
                        "Item removed from the wishlist.",
                        "{ 'product_id': '$productId' }",
                        "Wishlist-itemRemovedFromWishlist",
                    )
                    return
                }

                InsiderLog.info(
                    "wishlist",
                    "Item could not be removed from the wishlist.",
                    "{ 'product_id': '$productId'  }",
                    "Wishlist-itemRemovedFromWishlist",
                )
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
            }
        }

        /**
         * Does nothing unless the main database file exists in the default database directory.
         * Extra files left alone without it stay where they are.
         */
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val oldDatabasePath: File = context.getDatabasePath("androidx.work.workdb")
            if (oldDatabasePath.exists()) {
                WorkLogger.get().debug(WorkDatabasePaths.tag, "Migrating WorkDatabase to the no-backup directory")

                val databasePath = context.getDatabasePath("androidx.work.workdb")
                val migratedPath = File(NoBackupDirs.instance.noBackupFilesDir(context), "androidx.work.workdb")
                // The extra files of the database move along with the database itself
                val extraFiles = WorkDatabasePaths.extraFiles.associate { suffix ->
                    File(databasePath.path + suffix) to File(migratedPath.path + suffix)
                }
                // associate builds an ordered map and + appends, so the extra files are renamed
                // before the main database.
                val databaseNames: Map<File, File> = extraFiles + (databasePath to migratedPath)
                // With a suffix S, databases/androidx.work.workdb plus S moves to the no-backup
                // directory under the same name plus S. A source that does not exist is skipped.
                for ((key, value) in databaseNames) {
                    if (key.exists()) {
                        if (value.exists()) {
                            WorkLogger.get().warning(WorkDatabasePaths.tag, "Over-writing contents of $value")
                        }
                        // A failed rename is only logged. The source file stays in place, and
                        // nothing is retried.
                        val renamed = key.renameTo(value)
                        WorkLogger.get().debug(
                            WorkDatabasePaths.tag,
                            if (renamed) "Migrated $key" + "to $value" else "Renaming $key to $value failed"
                        )
                    }
                }
            }
        }

        @JvmStatic
        fun refreshSessionState() {
            // Nothing happens without a current token. An inactive token clears the cached profile
            // instead of fetching.
            val current = TokenState.current() ?: return
            if (!TokenState.isActive()) {
                ProfileCache.shared.manager().setProfile(null, true)
                return
            }
            Utils.fetchUserInfo(
                GraphCallback(12),
                current.token
            )
        }

        /**
         * Synchronized on the companion, so concurrent loads do not read and delete the file at
         * the same time.
         */
        @JvmStatic
        @Synchronized
        fun loadPersistedEvents(): AppEventStore {
            val context = SdkContext.applicationContext()
            var stream: ObjectInputStream? = null
            var events: AppEventStore? = null

            try {
                val input = context.openFileInput("AppEventsLogger.persistedevents")
                stream = CompatObjectInputStream(BufferedInputStream(input), 0)
                events = stream.readObject() as AppEventStore
            } catch (_: FileNotFoundException) {
            } catch (e: Exception) {
                Log.w("k3.g", "Got unexpected exception while reading events: ", e)
            } finally {
                Utils.closeQuietly(stream)
                try {
                    // The file is deleted after every attempt, whether the read succeeded or
                    // failed, so a corrupt file is not read again.
                    context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
                } catch (e: Exception) {
                    Log.w("k3.g", "Got unexpected exception when removing events file: ", e)
                }
            }
            return if (events != null) events else AppEventStore()
        }

        @JvmStatic
        fun createRtpSource(port: Int): DataRequest {
            val format =
                String.format(Locale.US, "rtp://%s:%d", *arrayOf("0.0.0.0", port))
            return DataRequest(
                Uri.parse(format),
                1,
                null,
                emptyMap(),
                0L,
                -1L,
                null,
                0,
            )
        }

        @JvmStatic
        fun convertDuration(
            duration: Long,
            sourceUnit: TimeUnitLike,
            targetUnit: TimeUnitLike
        ): Long {
            // TimeUnit.convert truncates toward zero and saturates on overflow. For example, 1500
            // milliseconds to seconds gives 1.
            return targetUnit.toTimeUnit().convert(duration, sourceUnit.toTimeUnit())
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // Reads the presence flag written by writeNullableParcelable. A 0 returns null without
            // touching the creator.
            return if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
        }

        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
            // Writes 1 before the object and 0 for null, and that flag is what
            // readNullableParcelable expects first.
            if (parcelable != null) {
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)
                return
            }
            parcel.writeInt(0)
        }

        /**
         * Skips chunks until one has the wanted id. The loop ends only by returning a match or by
         * an exception, such as the size limit below.
         */
        @JvmStatic
        @Throws(MediaParseException::class)
        fun findWavChunk(
            id: Int,
            input: MediaInput,
            scratch: ParsableBuffer
        ): WavChunk {
            var header = WavChunk.peek(input, scratch)
            while (true) {
                val currentId = header.id
                if (currentId == id) {
                    return header
                }
                LogUtils.logValue(
                    currentId,
                    "Ignoring unknown WAV chunk: ",
                    "WavHeaderReader"
                )

                // The 8 covers the chunk header itself. For example, a size of 13 gives 21, and
                // padding makes it 22 bytes to skip.
                val nextChunkSizeLong = header.size + 8

                // The chunk size defined in the WAV chunk header does not include the necessary padding bytes required to align subchunks to even numbers.
                val paddedSize = if (header.size % 2 != 0L) nextChunkSizeLong + 1 else nextChunkSizeLong

                // skip takes an Int, so a larger distance is rejected instead of being truncated.
                if (paddedSize > Int.MAX_VALUE) {
                    throw MediaParseException.unsupported("Chunk is too large (~2GB+) to skip; id: $currentId")
                }

                input.skip(paddedSize.toInt())
                header = WavChunk.peek(input, scratch)
            }
        }

        /**
         * Overwrites the shared file with a private one that loadPersistedEvents reads.
         */
        @JvmStatic
        fun savePersistedEvents(events: AppEventStore) {
            val context = SdkContext.applicationContext()
            var stream: ObjectOutputStream? = null
            try {
                stream = ObjectOutputStream(
                    BufferedOutputStream(
                        context.openFileOutput(
                            "AppEventsLogger.persistedevents",
                            Context.MODE_PRIVATE
                        )
                    )
                )
                stream.writeObject(events)
            } catch (e: Throwable) {
                Log.w("k3.g", "Got unexpected exception while persisting events: ", e)
                // On any Throwable, including Errors, the partly written file is removed so a
                // later load cannot read half an object.
                try {
                    context.getFileStreamPath("AppEventsLogger.persistedevents").delete()
                } catch (_: Exception) {
                }
            } finally {
                Utils.closeQuietly(stream)
            }
        }
    }

    /**
     * Both branches route through the same DelegatingContinuation, whose target is this helper, so
     * subclass behaviour takes part in either path.
     */
    fun reauthenticateEmailUser(
        auth: FirebaseAuth,
        email: String,
        signInType: RecaptchaAction
    ): Task<*> {
        val callback = DelegatingContinuation(4)
        callback.target = this

        // Check whether the reCAPTCHA config covers the Email-Password provider
        val providerId = "EMAIL_PASSWORD_PROVIDER"
        val recaptcha = auth.o()

        // The config is read under its lock. hasCredential can only be true when recaptcha is
        // non-null, so the !! below cannot fail.
        val hasCredential = if (recaptcha != null) {
            // recaptcha.lock guards the config while it is read.
            synchronized(recaptcha.lock) {
                val config = recaptcha.config as zzahk?
                config != null && config.zzc(providerId)
            }
        } else {
            false
        }

        // When the config covers the provider, verify runs first, and then the callback and
        // RecaptchaContinuation run in order. Otherwise a token is requested from the subclass,
        // and TaskChain carries the action, auth, email and callback forward.
        return if (hasCredential) {
            val verification = recaptcha!!.verify(email, false, signInType)
            val recaptchaContinuation =
                RecaptchaContinuation(email, recaptcha, signInType, callback, 1)
            verification.continueWithTask(callback)
                .continueWithTask(recaptchaContinuation)
        } else {
            val tokenTask = requestRecaptchaToken(null)
            val continuation = TaskChain(1, false)
            continuation.action = signInType
            continuation.auth = auth
            continuation.email = email
            continuation.next = callback
            tokenTask.continueWithTask(continuation)
        }
    }
}
