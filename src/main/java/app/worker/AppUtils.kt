/*
 * Reads length-prefixed fields out of an android.os.Parcel and also holds helpers for notification
 * channels, thread pools, Flutter display metrics and byte escaping. Each field starts with an int
 * header whose upper 16 bits give the field size, or signal that a separate size int follows;
 * readFieldSize decodes this, and every field reader builds on it. A caller first reads the object
 * header to get the end position, then reads each field with the matching reader, and finally
 * passes that end to checkReadEnd. Object and array readers return null for a zero size and
 * otherwise finish at the field's declared end. Fixed-size readers throw ParseException when the
 * size is wrong.
 */
package app.worker

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.camera.camera2.internal.CaptureCallbackAdapter
import androidx.camera.camera2.internal.CaptureCallbackContainer
import androidx.core.app.NotificationCompat
import androidx.core.os.UserManagerCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.exoplayer.dash.manifest.RangedUri
import androidx.media3.exoplayer.dash.manifest.Representation
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.pelteno.insider.InsiderSdk
import com.pelteno.insider.InsiderUtils
import inapp.NotificationChannelGate
import io.flutter.util.ViewUtils
import java.math.BigDecimal
import java.math.BigInteger
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Base for task objects that are driven through launchTask, beginWork, getResult and finishWork;
 * the companion helpers need no instance. reset does nothing and isDone answers false unless a
 * subclass overrides them.
 */
abstract class AppUtils {
    abstract fun launchTask(name: String, block: (Any?) -> Unit): AppUtils

    open fun reset() {

    }

    open fun isDone(): Boolean = false

    abstract fun beginWork()

    abstract fun getResult(): Any?

    abstract fun finishWork()

    companion object {
        // Collections.singletonList gives a fixed one-element list; calling add or remove on it
        // throws UnsupportedOperationException.
        fun <M> wrapSingle(item: M): List<M> {
            return Collections.singletonList(item)
        }


        fun nextRandomInt(range: IntRange): Int {
            // An empty range such as 5..4 is rejected here, with a message that names the range,
            // before range.random() is reached.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }

            return range.random()
        }
        // Fixed-size fields go through checkFixedSize. It consumes the size, including the extra
        // size int when the header calls for one, and throws unless the size equals the width read
        // next: 4 bytes for booleans, ints and floats, 8 for doubles and longs. Any nonzero int
        // reads as true.
        fun readBoolean(headerIn: Int, parcel: Parcel): Boolean {
            checkFixedSize(parcel, headerIn, 4)
            return parcel.readInt() != 0
        }

        // Nullable variants read the size themselves, so a size of 0 can mean null before
        // validateSize demands the exact width. With size 0, nothing more is consumed from the
        // parcel.
        fun readNullableBoolean(headerIn: Int, parcel: Parcel): Boolean? {
            val fieldSize = readFieldSize(headerIn, parcel)
            if (fieldSize == 0) {
                return null
            }
            validateSize(parcel, fieldSize, 4)
            return parcel.readInt() != 0
        }

        fun readDouble(headerIn: Int, parcel: Parcel): Double {
            checkFixedSize(parcel, headerIn, 8)
            return parcel.readDouble()
        }

        fun readNullableDouble(headerIn: Int, parcel: Parcel): Double? {
            val fieldSize = readFieldSize(headerIn, parcel)
            if (fieldSize == 0) {
                return null
            }
            validateSize(parcel, fieldSize, 8)
            return parcel.readDouble()
        }

        fun readFloat(headerIn: Int, parcel: Parcel): Float {
            checkFixedSize(parcel, headerIn, 4)
            return parcel.readFloat()
        }

        // Shared pattern of the object and array readers: record the position after the size,
        // return null for size 0, otherwise let the Parcel call read and then set the position to
        // start plus size. That jump skips padding or any bytes the call left unread, so the next
        // header starts where this field was declared to end.
        fun readBinder(headerIn: Int, parcel: Parcel): IBinder? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val binder = parcel.readStrongBinder()
            parcel.setDataPosition(dataPosition + fieldSize)
            return binder
        }

        fun readInt(headerIn: Int, parcel: Parcel): Int {
            checkFixedSize(parcel, headerIn, 4)
            return parcel.readInt()
        }

        fun readNullableInt(headerIn: Int, parcel: Parcel): Int? {
            val fieldSize = readFieldSize(headerIn, parcel)
            if (fieldSize == 0) {
                return null
            }
            validateSize(parcel, fieldSize, 4)
            return parcel.readInt()
        }

        fun readLong(headerIn: Int, parcel: Parcel): Long {
            checkFixedSize(parcel, headerIn, 8)
            return parcel.readLong()
        }

        fun readNullableLong(headerIn: Int, parcel: Parcel): Long? {
            val fieldSize = readFieldSize(headerIn, parcel)
            if (fieldSize == 0) {
                return null
            }
            validateSize(parcel, fieldSize, 8)
            return parcel.readLong()
        }

        fun readFieldSize(headerIn: Int, parcel: Parcel): Int {
            // A header whose upper half is 0xffff keeps the size in the following int.
            if ((headerIn and -0x10000) != -0x10000) {
                // Example: header 0x00080005 gives size 8 without reading further, while header
                // 0xFFFF0005 makes the next int the size.
                return headerIn ushr 16
            }
            return parcel.readInt()
        }

        // Moves past a field without decoding it. For example, size 12 read at position 40 leaves
        // the parcel at 52.
        fun skipField(headerIn: Int, parcel: Parcel) {
            val fieldSize = readFieldSize(headerIn, parcel)
            parcel.setDataPosition(parcel.dataPosition() + fieldSize)
        }
        // A CaptureCallbackContainer contributes the callback it already holds, so no second
        // wrapping layer is added. Any other callback is wrapped in a CaptureCallbackAdapter
        // before it goes into out.
        fun addUnwrapped(source: androidx.camera.core.impl.CameraCaptureCallback, out: ArrayList<Any?>) {
            when (source) {
                is androidx.camera.core.impl.ComboCameraCaptureCallback -> {
                    throw NullPointerException()
                }
                is CaptureCallbackContainer -> out.add(source.mCaptureCallback)
                else -> out.add(CaptureCallbackAdapter(source))
            }
        }

        // Depth-first pre-order search: the view itself is tested before its children, the
        // children go in index order, and the search stops at the first view for which
        // predicate.run returns true. A null view yields false.
        fun findViewRecursive(view: View?, predicate: ViewUtils.ViewVisitor): Boolean {
            if (view == null) return false
            if (predicate.run(view)) return true
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    if (findViewRecursive(view.getChildAt(i), predicate)) {
                        return true
                    }
                }
            }
            return false
        }

        // Reads the object's own header, checks its id, and returns the absolute end position of
        // the object body, which the caller later hands to checkReadEnd.
        fun readObjectHeader(parcel: Parcel): Int {
            val headerIn = parcel.readInt()
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            // The lower half of an object header is the id 0x4f45.
            if (headerIn.toChar() != '\u4f45') {
                throw SafeParcelReader.ParseException(
                    "Expected object header. Got 0x${Integer.toHexString(headerIn)}",
                    parcel
                )
            }
            // Example: a body starting at position 100 with size 24 ends at 124. A negative size
            // or an int overflow makes end smaller than the start, and an end beyond dataSize
            // would run past the parcel; both cases throw.
            val end = fieldSize + dataPosition
            if (end < dataPosition || end > parcel.dataSize()) {
                throw SafeParcelReader.ParseException(
                    "Size read is invalid start=$dataPosition end=$end",
                    parcel
                )
            }
            return end
        }

        // Compares a size that was already read with the expected width; the nullable readers call
        // it after their zero check.
        fun validateSize(parcel: Parcel, size: Int, expected: Int) {
            if (size != expected) {
                throw SafeParcelReader.ParseException(
                    "Expected size $expected got $size (0x${Integer.toHexString(size)})",
                    parcel
                )
            }
        }

        // Unlike validateSize, this reads the size from the header itself, so the extra size int
        // is consumed here when the header calls for it.
        fun checkFixedSize(parcel: Parcel, headerIn: Int, expected: Int) {
            val fieldSize = readFieldSize(headerIn, parcel)
            if (fieldSize != expected) {
                throw SafeParcelReader.ParseException(
                    "Expected size $expected got $fieldSize (0x${Integer.toHexString(fieldSize)})",
                    parcel
                )
            }
        }

        // A null name selects the system default notification sound. A name found as a raw
        // resource becomes an android.resource URI built from the package name and the name;
        // otherwise InsiderUtils.notificationSound decides. Any exception is reported to
        // InsiderSdk and the result is null.
        fun resolveSoundUri(context: Context, soundName: String?): Uri? {
            return try {
                if (soundName != null) {
                    InsiderUtils.PREFS_NAME
                    // A failed lookup falls back to the raw resource URI.
                    val hasRawResource =
                        try {
                            context.resources.getIdentifier(
                                soundName,
                                "raw",
                                context.packageName
                            ) != 0
                        } catch (e: Exception) {
                            InsiderSdk.instance.reportException(e)
                            true
                        }
                    if (hasRawResource) {
                        Uri.parse("android.resource://" + context.packageName + "/raw/" + soundName)
                    } else {
                        InsiderUtils.notificationSound(context, soundName)
                    }
                } else {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                }
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
                null
            }
        }

        // Builds and registers a channel from the JSON only when it has channel_name; without that
        // key nothing happens. The name becomes the builder's channel id and is passed twice to
        // b8.a_2.e together with the importance value. Flags such as is_badge_enabled count as on
        // only for the value 1. Any exception, such as a missing importance key or a hex color
        // that Color.parseColor rejects, is reported and skips the registration. An exception
        // raised after the channel id was assigned leaves that id on the builder.
        fun createNotificationChannel(
            context: Context,
            builder: NotificationCompat.Builder?,
            notificationManager: NotificationManager,
            json: String,
        ) {
            val channelNameKey = "channel_name"
            val importanceKey = "importance"
            val name: String
            try {
                val json = JSONObject(json)
                if (json.has(channelNameKey)) {
                    name = json.getString(channelNameKey)
                    NotificationChannelGate.check()
                    val notificationChannel = b8.a_2.e(json.getInt(importanceKey), name, name)
                    builder?.mChannelId = name
                    var isLedEnabled = false
                    // led_color acts only as an on switch and only when positive. The hex color in
                    // the next step is applied only after this switch is set, so a hex color
                    // without a positive led_color is ignored.
                    if (json.has("led_color") && json.getInt("led_color") > 0) {
                        b8.a_2.n(notificationChannel)
                        isLedEnabled = true
                    }
                    if (json.has("led_color_hex") && json.getString("led_color_hex") != "" &&
                        !json.isNull("led_color_hex") && isLedEnabled
                    ) {
                        notificationChannel.lightColor =
                            Color.parseColor(json.getString("led_color_hex"))
                    }
                    if (json.has("is_badge_enabled")) {
                        notificationChannel.setShowBadge(
                            json.getInt("is_badge_enabled") == 1
                        )
                    }
                    // A sound value of 0 goes to b8.a_2.A. Values 1 and 2 both set a resolved
                    // sound with sonification attributes, but only when sound_name is non-empty.
                    // Other values change nothing. A null from resolveSoundUri is passed to
                    // setSound unchanged.
                    if (json.has("sound")) {
                        val soundType = json.getInt("sound")
                        val attributes = AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build()
                        when (soundType) {
                            0 -> b8.a_2.A(notificationChannel)
                            1, 2 -> {
                                if (json.has("sound_name") && json.getString("sound_name") != "") {
                                    val ringtone = resolveSoundUri(context, json.getString("sound_name"))
                                    notificationChannel.setSound(ringtone, attributes)
                                }
                            }
                        }
                    }
                    if (json.has("is_vibration_enabled")) {
                        val isVibrationEnabled = json.getInt("is_vibration_enabled") == 1
                        notificationChannel.enableVibration(isVibrationEnabled)
                    }
                    // The value 1 selects b8.a_2.C, and every other int selects b8.a_2.D.
                    if (json.has("is_visible_on_lock_screen")) {
                        val lockScreenVisibility =
                            json.getInt("is_visible_on_lock_screen") == 1
                        if (lockScreenVisibility) {
                            b8.a_2.C(notificationChannel)
                        } else {
                            b8.a_2.D(notificationChannel)
                        }
                    }
                    // Registration is the last step, so the channel is created only after every
                    // option above has been applied without an exception.
                    notificationManager.createNotificationChannel(notificationChannel)
                }
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
            }
        }

        // The thread count is max(2, min(cores - 1, 4)), so it always falls between 2 and 4: 1
        // core gives max(2, 0) = 2, 4 cores give 3, and 8 cores give 4. Threads are named by
        // NamedThreadFactory.
        fun createThreadPool(useWmPrefix: Boolean): ExecutorService {
            return Executors.newFixedThreadPool(
                Math.max(2, minOf(Runtime.getRuntime().availableProcessors() - 1, 4)),
                NamedThreadFactory(useWmPrefix),
            )
        }

        // Returns null when the drawable id lookup gives 0 or when loading throws, and exceptions
        // are reported to InsiderSdk. BitmapFactory.decodeResource can itself return null for a
        // resource it cannot decode.
        fun loadLargeIcon(context: Context): Bitmap? {
            return try {
                val resId = InsiderUtils.drawableId(context, "insider_notification_large_icon")
                if (resId != 0) {
                    BitmapFactory.decodeResource(context.resources, resId)
                } else null
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
                null
            }
        }

        // Calls checkIsMutable before setting isReadOnly. It then returns the same map when b is
        // positive, and the shared R8.c_2.Empty otherwise.
        fun markComplete(map: R8.c_2): R8.c_2 {
            map.checkIsMutable()
            map.isReadOnly = true
            return if (map.b > 0) map else R8.c_2.Empty
        }
        // When source.getCacheKey() is null, the key is built from the first element of
        // source.baseUrls. In that case baseUrls must be non-empty.
        fun buildRequest(
            source: Representation,
            name: String,
            range: RangedUri,
            flags: Int,
        ): datasource.DataRequest {
            val defaults = b5.n0_2.EMPTY
            // The request uri is name resolved against range.referenceUri, and the byte window
            // starts at range.start and spans range.length. checkNotNull runs only after the cache
            // key has been built.
            val uri = R0.a_2.resolveToUri(name, range.referenceUri)
            val cacheKey = source.getCacheKey()
            val key =
                if (cacheKey == null) R0.a_2.resolveToUri(source.baseUrls[0].url, range.referenceUri).toString() else cacheKey
            R0.a_2.checkNotNull(uri, "The uri must be set.")
            return datasource.DataRequest(uri, 1, null, defaults, range.start, range.length, key, flags)
        }

        // Does nothing when no Activity can be unwrapped from context. Otherwise it takes the
        // window bounds in pixels, checks that they are not inverted, and sends their width and
        // height with the context's display density to the Flutter engine. host must be a
        // FlutterEngine, or the cast throws ClassCastException.
        fun updateWindowMetrics(context: Context, host: D8.b_2) {
            val activity = findActivity(context)
            if (activity == null) {
                return
            }

            E2.n_2.a
            E2.p_2.b
            val sdkInt = Build.VERSION.SDK_INT
            // From API 30 the maximum window bounds are used. Older versions use the display's
            // real size, which includes system decorations, as a rect anchored at 0,0.
            val metricsRect =
                if (sdkInt >= Build.VERSION_CODES.R) {
                    activity.getSystemService(WindowManager::class.java)!!
                        .maximumWindowMetrics.bounds
                } else {
                    val display =
                        (activity.getSystemService("window") as WindowManager).defaultDisplay
                    val point = Point()
                    display.getRealSize(point)
                    Rect(0, 0, point.x, point.y)
                }

            val layoutInfo: WindowInsetsCompat =
                if (sdkInt >= Build.VERSION_CODES.R) {
                    if (sdkInt < Build.VERSION_CODES.R) {
                        throw Exception("Incompatible SDK version")
                    }
                    I2.b_2.a.a(activity)
                } else {
                    when {
                        sdkInt >= Build.VERSION_CODES.R -> WindowInsetsCompat.BuilderImpl30()
                        sdkInt >= Build.VERSION_CODES.Q -> WindowInsetsCompat.BuilderImpl29()
                        else -> WindowInsetsCompat.BuilderImpl20()
                    }.build()
                }

            val left = metricsRect.left
            val top = metricsRect.top
            val right = metricsRect.right
            val bottom = metricsRect.bottom

            require(left <= right) {
                "Left must be less than or equal to right, left: $left, right: $right"
            }
            require(top <= bottom) {
                "top must be less than or equal to bottom, top: $top, bottom: $bottom"
            }

            // Example: bounds 0,0,1080,2400 give a width of 1080f and a height of 2400f. These
            // values stay in pixels, and the density is sent separately.
            val width = Rect(left, top, right, bottom).width().toFloat()
            val height = Rect(left, top, right, bottom).height().toFloat()
            val density = context.resources.displayMetrics.density

            (host as io.flutter.embedding.engine.FlutterEngine).flutterJNI.updateDisplayMetrics(0, width, height, density)
        }

        fun resetState(state: o9.e_2) {
            state.i(false, null)
        }

        // After the size come the unscaled value, as a two's-complement big-endian byte array, and
        // then the scale int. Example: the bytes 0x04 0xD2 encode 1234, and a scale of 2 yields
        // 12.34. The !! throws NullPointerException if createByteArray returned null.
        fun readBigDecimal(headerIn: Int, parcel: Parcel): BigDecimal? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val byteArray = parcel.createByteArray()
            val scale = parcel.readInt()
            parcel.setDataPosition(dataPosition + fieldSize)
            return BigDecimal(BigInteger(byteArray!!), scale)
        }

        fun readBundle(headerIn: Int, parcel: Parcel): Bundle? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val bundle = parcel.readBundle()
            parcel.setDataPosition(dataPosition + fieldSize)
            return bundle
        }

        fun readByteArray(headerIn: Int, parcel: Parcel): ByteArray? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val byteArray = parcel.createByteArray()
            parcel.setDataPosition(dataPosition + fieldSize)
            return byteArray
        }

        fun readFloatArray(headerIn: Int, parcel: Parcel): FloatArray? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val floatArray = parcel.createFloatArray()
            parcel.setDataPosition(dataPosition + fieldSize)
            return floatArray
        }

        fun readIntArray(headerIn: Int, parcel: Parcel): IntArray? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val intArray = parcel.createIntArray()
            parcel.setDataPosition(dataPosition + fieldSize)
            return intArray
        }

        fun formatValueMessage(value: Any, prefix: String): String {
            return "$prefix value: $value"
        }

        // The creator reads from the current position. The jump afterwards makes the next field
        // start at the declared end, whatever the creator consumed.
        fun readParcelable(
            parcel: Parcel,
            headerIn: Int,
            creator: Parcelable.Creator<*>,
        ): Parcelable? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val parcelable = creator.createFromParcel(parcel) as Parcelable?
            parcel.setDataPosition(dataPosition + fieldSize)
            return parcelable
        }

        fun readString(headerIn: Int, parcel: Parcel): String? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val string = parcel.readString()
            parcel.setDataPosition(dataPosition + fieldSize)
            return string
        }

        fun readStringArray(headerIn: Int, parcel: Parcel): Array<String>? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val stringArray = parcel.createStringArray()
            parcel.setDataPosition(dataPosition + fieldSize)
            return stringArray
        }

        fun readStringList(headerIn: Int, parcel: Parcel): ArrayList<String>? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val stringList = parcel.createStringArrayList()
            parcel.setDataPosition(dataPosition + fieldSize)
            return stringList
        }

        fun <T> readTypedArray(
            parcel: Parcel,
            headerIn: Int,
            creator: Parcelable.Creator<T>,
        ): Array<T>? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val typedArray = parcel.createTypedArray(creator)
            parcel.setDataPosition(dataPosition + fieldSize)
            return typedArray
        }

        fun <T> readTypedList(
            parcel: Parcel,
            headerIn: Int,
            creator: Parcelable.Creator<T>,
        ): ArrayList<T>? {
            val fieldSize = readFieldSize(headerIn, parcel)
            val dataPosition = parcel.dataPosition()
            if (fieldSize == 0) {
                return null
            }
            val typedList = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(dataPosition + fieldSize)
            return typedList
        }

        // end is the value returned by readObjectHeader. Stopping short of it or going past it
        // both throw.
        fun checkReadEnd(end: Int, parcel: Parcel) {
            if (parcel.dataPosition() != end) {
                throw SafeParcelReader.ParseException("Overread allowed size end=$end", parcel)
            }
        }

        /** Escapes bytes in the format used in protocol buffer text format, which is the same as the
         * format used for C string literals.  All bytes that are not printable 7-bit ASCII characters
         * are escaped, as well as backslash, single-quote, and double-quote characters.  Characters for
         * which no defined short-hand escape sequence is defined will be escaped using 3-digit octal
         * sequences.  */
        fun escapeBytes(input: androidx.datastore.preferences.protobuf.ByteString): String {
            // The starting capacity is the input size, which is the minimum, since every byte
            // yields at least one character.
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val b = input.byteAt(i)
                when (b) { // Java does not recognize \a or \v, apparently.
                    0x07.toByte() -> builder.append("\\a")
                    '\b'.code.toByte() -> builder.append("\\b")
                    '\t'.code.toByte() -> builder.append("\\t")
                    '\n'.code.toByte() -> builder.append("\\n")
                    11.toByte() -> builder.append("\\v")
                    '\u000C'.code.toByte() -> builder.append("\\f")
                    '\r'.code.toByte() -> builder.append("\\r")
                    '\\'.code.toByte() -> builder.append("\\\\")
                    '\''.code.toByte() -> builder.append("\\\'")
                    '"'.code.toByte() -> builder.append("\\\"")
                    else -> {
                        // Byte is signed, so the values 0x80 to 0xFF are negative here and fall
                        // into the octal branch along with the control bytes.
                        if (b >= 0x20 && b <= 0x7e) {
                            builder.append(b.toInt().toChar())
                        } else {
                            builder.append('\\')
                            // Takes three octal digits from the unsigned value. For example, 0xC3
                            // is 195, which gives the digits 3, 0, 3 and the text \303.
                            builder.append((48 + (b.toUByte()
                                .toInt() ushr 6 and 3)).toChar())
                            builder.append((48 + (b.toUByte()
                                .toInt() ushr 3 and 7)).toChar())
                            builder.append((48 + (b.toUByte()
                                .toInt() and 7)).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        // The Activity case must come before ContextWrapper because an Activity is itself a
        // ContextWrapper. Wrappers are unwrapped through baseContext until an Activity or a
        // non-wrapper is reached.
        fun findActivity(context: Context?): Activity? {
            return when (context) {
                null -> null
                is Activity -> context
                is ContextWrapper -> findActivity(context.baseContext)
                else -> null
            }
        }

        // Below API 24 the result is always true. From 24 on it is
        // UserManagerCompat.Api24Impl.isUserUnlocked(context).
        fun isSdkAtLeast24(context: Context): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return UserManagerCompat.Api24Impl.isUserUnlocked(context)
            }
            return true
        }
    }
}
