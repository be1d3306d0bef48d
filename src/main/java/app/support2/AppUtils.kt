/*
 * Collects unrelated helpers in one singleton: geofence registration, hex and parcel conversion,
 * cursor column lookup, a staging upload request, a binary metadata reader, index value encoding,
 * tooltips and display listener lookup. The geofence path runs addGeofences, then buildGeofences
 * (Location objects become fences and their ids are saved), then buildGeofencingRequest, then
 * removeGeofences, whose success listener receives a callback holding the built request. That path
 * shares the appContext and currentActivity fields, which addGeofences sets before buildGeofences
 * and removeGeofences read them. The remaining helpers read none of these fields.
 */
package app.support2

import requests.RequestCallback

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.hardware.display.DisplayManager
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import android.view.View

import proto.ProtoValue

import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.location.zzct
import com.google.android.gms.internal.location.zzek
import com.pelteno.insider.InsiderLogKey
import com.pelteno.insider.InsiderSdk
import com.pelteno.insider.GeofenceRemovalListener

import graph.AuthToken
import graph.GraphApiRequest
import graph.GraphException
import graph.ParcelableResource
import graph.RequestMethod

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.Field
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer

import geofence.GeofenceArea
import geofence.GeofenceBuilder
import geofence.GeofenceRequest
import geofence.LocationApi
import work.ClientRequestCallback
import work.WorkGenerationId
import work.WorkSpecEntry

import geofence.GeofenceProvider
import delivery.ResponseDelivery
import handlers.FailureLogger
import index.IndexEncoder
import app.events.EventLogger
import model.PathUtil
import model.ValueUtil
import app.helpers.ToStringHelper as TypeTag
import ranges.IntSpan
import flatbuffer.MetadataTable

import tooltip.TooltipApi26
import tooltip.TooltipHandler

@Suppress("UNCHECKED_CAST")
object AppUtils {

    /**
     * Assigned only in addGeofences. If buildGeofences runs before any addGeofences call, reading
     * it throws UninitializedPropertyAccessException, which that method's catch swallows, so the
     * fences are still returned but their ids are not saved.
     */
    lateinit var appContext: Context
    /**
     * Starts false and nothing in this object assigns it; addGeofences only returns it.
     */
    var enabled: Boolean = false
    /**
     * Assigned only in addGeofences; removeGeofences passes it as the scope of both task
     * listeners.
     */
    lateinit var currentActivity: Activity

    /**
     * Returns null instead of throwing. A non-GeofenceArea element fails the cast, a GeofenceArea
     * that is not a zzek fails the first check, and an empty input fails the second; each ends in
     * the catch, which reports the exception. Two valid areas give a request built from 0, null
     * and a list of both.
     */
    fun buildGeofencingRequest(geofenceList: ArrayList<*>): GeofenceRequest? {
        try{
            val mutableGeofencesList: MutableList<zzek> = ArrayList()
            for (geofence in geofenceList) {
                val area = geofence as GeofenceArea
                // checkArgument throws IllegalArgumentException carrying this message when the
                // condition is false, so the loop stops at the first foreign element.
                Preconditions.checkArgument(
                    "Geofence must be created using Geofence.Builder.",
                    area is zzek
                )
                // The cast only narrows the type for add; the check above has already rejected
                // anything else.
                area as zzek
                mutableGeofencesList.add(area)
            }
            Preconditions.checkArgument("No geofence has been added to this request.", !mutableGeofencesList.isEmpty())
            // The request receives its own ArrayList copy rather than the list built in the loop.
            val geofences = ArrayList(mutableGeofencesList)
            return GeofenceRequest(0, null, geofences)
        }catch (e: Exception){
            InsiderSdk.instance.reportException(e)
            return null
        }
    }

    /**
     * Nothing is sent when no ids are given. Both listeners are scoped to currentActivity, and an
     * uninitialized lateinit ends up in the catch.
     */
    fun removeGeofences(client: zzct, listener: GeofenceRemovalListener, geoFences: List<String>) {
        try {
            if (geoFences.isNotEmpty()) {
                // Listeners are attached to the task that removeGeofences returns, so the passed
                // listener sees only a successful removal and failures go to FailureLogger; an
                // empty id list sends nothing, so neither listener is attached.
                client.removeGeofences(geoFences).addOnSuccessListener(
                    currentActivity,
                    ResponseDelivery(listener, 11)
                )
                    .addOnFailureListener(
                        currentActivity,
                        FailureLogger(5)
                    )
            }
        }catch (e: Exception){
            InsiderSdk.instance.reportException(e)
        }
    }

    /**
     * Returns the enabled field whatever happens here, so the result does not tell whether any
     * fence was registered. Every failure is reported and swallowed.
     */
    @JvmStatic
    fun addGeofences(context: Context, activity: Activity, geofenceList: ArrayList<*>): Boolean{
        try {
            // These assignments must come first, because buildGeofences saves ids through
            // appContext and removeGeofences scopes its listeners to currentActivity.
            appContext = context
            currentActivity = activity
            // The earlier fences' ids, read before buildGeofences saves the new ids over them.
            val oldIds = GeofenceProvider.loadGeofenceIds(appContext)
            // If the first element fails to convert, this list is empty and the method returns
            // without contacting the client.
            val geofences = buildGeofences(geofenceList)

            if (geofences.isNotEmpty()){
                val geofencingRequest = buildGeofencingRequest(geofences)
                // Null when buildGeofencingRequest rejected an element, for example a fence that
                // is not a zzek.
                if (geofencingRequest!=null){
                    // This inner catch reports client failures itself, so they never reach the
                    // outer handler; the return value is the same either way.
                    try {
                        val apiVersion = LocationApi.clientVersion
                        // The client is built from the context saved above. The id list passed
                        // below is the union of old and new ids, with order kept and duplicates
                        // dropped: old [a, b] and new [b, c] give [a, b, c].
                        val client = zzct(appContext)
                        // The earlier fences are removed with the new ids, so the new fences are
                        // added once the removal succeeds, also on the first call.
                        removeGeofences(
                            client, ClientRequestCallback(
                                client,
                                geofencingRequest,
                                24,
                                false
                            ),
                            (oldIds + GeofenceProvider.loadGeofenceIds(appContext)).distinct()
                        )
                    }catch (e: Exception){
                        InsiderSdk.instance.reportException(e)
                    }
                }
            }
        }catch (e: Exception){
            InsiderSdk.instance.reportException(e)
        }

        return enabled
    }

    /**
     * Writes an int presence flag before the bundle: 1 and then the bundle's contents, or 0 alone
     * for null. A reader must read that int first and read a Bundle only when it is 1.
     */
    fun writeBundle(parcel: Parcel, bundle: Bundle?) {
        if (bundle != null) {
            parcel.writeInt(1)
            bundle.writeToParcel(parcel, 1)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Each element must be a Location whose extras hold an "identifier" string and a "radius" int.
     * An element without extras throws on the !! below; the catch then ends the loop, returns the
     * fences built so far, and skips saving ids.
     */
    fun buildGeofences(geofenceList: ArrayList<*>): ArrayList<GeofenceArea> {
        val listGeoFence = ArrayList<GeofenceArea>()
        val listRequestId = ArrayList<String>()
        try {
            for (fence in geofenceList) {
                fence as Location
                val info = fence.extras!!
                // A missing identifier makes getString return null, and toString turns that into
                // the four-letter id "null".
                val id = info.getString("identifier").toString()
                val lat = fence.latitude
                val lon = fence.longitude
                // Bundle.getInt returns 0 when "radius" is absent, so such a fence gets a radius
                // of 0.
                val radius = info.getInt("radius")

                EventLogger.log(
                    InsiderLogKey.buildGeofences,
                    Log.INFO,
                    lat,
                    lon,
                    id
                )

                val builder = GeofenceBuilder()
                builder.transitionTypes = 3
                builder.expirationDuration = -1L
                builder.loiteringDelay = -1
                // The request id ties the built fence to the id saved below, which later lets
                // removeGeofences find it.
                builder.requestId = id
                builder.setCircularRegion(lat, lon, radius)
                builder.expirationDuration = -1L
                builder.transitionTypes = 3
                val geofence = builder.build()
                listGeoFence.add(geofence)
                // The ids are collected in the same order as the fences, one per fence.
                listRequestId.add(id)
            }
            // This line is reached only when every element converted, so a partial failure leaves
            // the stored ids as they were.
            GeofenceProvider.saveGeofenceIds(appContext, listRequestId)
        }catch (e: Exception){
            InsiderSdk.instance.reportException(e)
        }
        return listGeoFence
    }

    /**
     * Odd length or a non-hex character throws IllegalArgumentException. Character.digit accepts
     * both letter cases, so "0aFf" gives bytes 0x0a and 0xff, stored as 10 and -1.
     */
    fun hexToBytes(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Expected a string of even length" }
        val bytes = ByteArray(hex.length / 2)

        for (i in bytes.indices) {
            val high = Character.digit(hex[2 * i], 16)
            val low = Character.digit(hex[2 * i + 1], 16)
            require(!(high == -1 || low == -1)) { "input is not hexadecimal" }
            // For "ff", high is 15 and low is 15, giving 255; toByte wraps that to -1.
            bytes[i] = (high * 0x10 + low).toByte()
        }

        return bytes
    }

    /**
     * Always emits lowercase, two characters per byte, so hexToBytes(bytesToHex(b)) returns the
     * same bytes; an empty array gives an empty string.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val chars = CharArray(bytes.size * 2)

        var i = 0
        while (i < bytes.size) {
            // The mask turns a signed byte into 0..255. Without it, -1 would give -1 / 16 = 0 and
            // -1 % 16 = -1, a negative array index.
            val v = bytes[i].toInt() and 0xff
            chars[i * 2] = hexArray[v / 16]
            chars[i * 2 + 1] = hexArray[v % 16]
            i++
        }

        return String(chars)
    }

    @JvmStatic
    fun convertRow(workSpec: WorkSpecEntry): WorkGenerationId{
        // Copies only id and generation from the entry.
        return WorkGenerationId(workSpec.id, workSpec.generation)
    }

    /**
     * Tries the exact name, then the name in backticks. Only on API 25 and lower, and only for a
     * non-empty name, it scans for a qualified column. If nothing matches, it throws
     * IllegalArgumentException listing the available columns.
     */
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
        var index: Int = cursor.getColumnIndex(name)
        if (index >= 0) {
            return index
        } else {
            index = cursor.getColumnIndex("`" + name + "`")
            if (index >= 0) {
                return index
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && name.isNotEmpty()) {
                    val columnNames = cursor.columnNames
                    val suffix = ".$name"
                    val backtickedSuffix = ".$name`"

                    var i: Int = 0
                    val columnCount = columnNames.size

                    while (i < columnCount) {
                        val columnName = columnNames[i]
                        val length = columnName.length

                        // A match needs at least a prefix character and a dot before the name. For
                        // name "id", column "t.id" matches through ".id", and "`t.id`" matches
                        // through the backticked suffix. The first matching column wins.
                        if (length >= name.length + 2 && (columnName.endsWith(suffix) || columnName[0] == '`' && columnName.endsWith(backtickedSuffix))) {
                            index = i
                            break
                        }

                        ++i
                    }
                }

                if (index >= 0) {
                    return index
                } else {
                    // Collecting the names can itself fail; "unknown" lets the error message still
                    // be built.
                    val availableColumns = try {
                        cursor.columnNames.joinToString()
                    } catch (e: Exception) {
                        Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                        "unknown"
                    }

                    throw IllegalArgumentException("column '$name' does not exist. Available columns: $availableColumns")
                }
            }
        }
    }

    /**
     * Only file and content schemes are accepted, compared without regard to case. A file Uri
     * opens a read-only descriptor, and a missing file throws FileNotFoundException. A content Uri
     * is wrapped as it is. Any other scheme, a null scheme, or a file Uri without a path throws
     * GraphException.
     */
    @Throws(FileNotFoundException::class)
    fun createStagingResource(
        accessToken: AuthToken,
        fileUri: Uri,
        callback: RequestCallback
    ): GraphApiRequest {
        val mediaStream: ParcelableResource
        val fileUriPath = fileUri.path
        if ("file".equals(fileUri.scheme, ignoreCase = true) && fileUriPath != null) {
            val mediaFile = File(fileUriPath)
            val mediaFileDescriptor =
                ParcelFileDescriptor.open(mediaFile, ParcelFileDescriptor.MODE_READ_ONLY)
            mediaStream = ParcelableResource(mediaFileDescriptor)
        } else {
            if (!"content".equals(fileUri.scheme, ignoreCase = true)) {
                throw GraphException("The image Uri must be either a file:// or content:// Uri")
            }
            mediaStream = ParcelableResource(fileUri)
        }

        // The media goes in a single "file" parameter of a POST request bound to the given token
        // and callback; the request is returned, not sent.
        val requestParameters = Bundle(1)
        requestParameters.putParcelable("file", mediaStream)
        return GraphApiRequest(
            accessToken,
            "me/staging_resources",
            requestParameters,
            RequestMethod.POST,
            callback
        )
    }

    /**
     * Works on a duplicate, so the caller's buffer keeps its position and byte order. Offsets are
     * read as unsigned 32-bit values and used as absolute positions; the first error, or a missing
     * table or entry, throws IOException.
     */
    fun readMetadata(buffer: MappedByteBuffer): MetadataTable {
        val data: ByteBuffer = buffer.duplicate()
        var skip = 4
        data.order(ByteOrder.BIG_ENDIAN)
        // Skips the 4 bytes before the unsigned 16-bit table count; a count above 100 is rejected.
        data.position(data.position() + skip)
        val rawTableCount = data.short
        val tableCount = rawTableCount.toInt() and 0xffff
        if (tableCount > 100) {
            throw IOException("Cannot read metadata.")
        } else {
            skip = 6
            // Skips the remaining 6 header bytes, so the loop starts at the first 16-byte record:
            // tag, 4 skipped bytes, offset, 4 skipped bytes.
            data.position(data.position() + skip)
            var index = 0
            var metaOffset = -1L

            while (index < tableCount) {
                var tag = data.int
                skip = 4
                data.position(data.position() + skip)
                metaOffset = data.int.toLong() and 4294967295L
                skip = 4
                data.position(data.position() + skip)
                // "meta" table tag
                if (1835365473 == tag) {
                    break
                }

                ++index
                // Reset so that, when no record matches, the offset of the last record does not
                // survive the loop and the -1 check below throws.
                metaOffset = -1L
            }

            if (metaOffset == -1L) {
                throw IOException("Cannot read metadata.")
            } else {
                // Moves to the absolute table offset from wherever the loop stopped; with
                // metaOffset 200 and position 44, the jump is 156.
                val jump = (metaOffset - data.position().toLong()).toInt()
                data.position(data.position() + jump)
                skip = 12
                data.position(data.position() + skip)
                // After skipping 12 bytes of the table, reads an unsigned entry count; each entry
                // is 12 bytes (tag, offset relative to the table, and an unused int).
                val rawListCount = data.int
                val listCount = rawListCount.toLong() and 4294967295L
                index = 0

                while (index.toLong() < listCount) {
                    val tag = data.int
                    val offset = data.int.toLong() and 4294967295L
                    // Read only to advance past the third field of the entry.
                    data.int
                    // "Emji" or "emji" metadata entry
                    if (1164798569 == tag || 1701669481 == tag) {
                        // Entry offsets are relative to the table start, so metaOffset is added;
                        // with offset 40 and metaOffset 200, the entry data starts at 240.
                        data.position((offset + metaOffset).toInt())
                        val metadata = MetadataTable()
                        // The entry data is little-endian, unlike the big-endian headers; the
                        // returned buffer keeps this order.
                        data.order(ByteOrder.LITTLE_ENDIAN)
                        val rootOffset = data.getInt(data.position())
                        val tablePosition = data.position() + rootOffset
                        metadata.buffer = data
                        metadata.position = tablePosition
                        // The vtable lies a signed offset before the table: a table at 248 holding
                        // 8 puts the vtable at 240, and its first short is the vtable size.
                        val vtableStart = tablePosition - data.getInt(tablePosition)
                        metadata.vtableStart = vtableStart
                        metadata.vtableSize = (metadata.buffer as ByteBuffer).getShort(vtableStart).toInt()
                        return metadata
                    }

                    ++index
                }

                // Reached when no entry in the table has either tag.
                throw IOException("Cannot read metadata.")
            }
        }
    }

    /**
     * Always returns null.
     */
    fun getTitle(): String? {
        return null
    }

    /**
     * Always returns null.
     */
    fun getSubtitle(): String? {
        return null
    }

    /**
     * On API 26 and higher the call is delegated. Below that, a pending handler for this view is
     * cleared first. Non-empty text then creates a TooltipHandler for the view; null or empty text
     * hides an active tooltip on this view and removes the long-click and hover listeners along
     * with long-clickability.
     */
    fun setTooltip(view: View, tooltipText: CharSequence?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TooltipApi26.setTooltipText(view, tooltipText)
        } else {
            val previous = TooltipHandler.pendingHandler
            // Compared by identity, so a handler for another view is left untouched.
            if (previous != null && previous.anchor === view) {
                TooltipHandler.setPendingHandler(null)
            }

            if (!TextUtils.isEmpty(tooltipText)) {
                TooltipHandler(view, tooltipText)
            } else {
                val current = TooltipHandler.activeHandler
                if (current != null && current.anchor === view) {
                    current.hide()
                }

                view.setOnLongClickListener(null)
                view.setLongClickable(false)
                view.setOnHoverListener(null)
            }
        }
    }

    @JvmStatic
    fun getSimpleClassName(cls: Any): TypeTag {
        // Uses the runtime class of the argument, so an ArrayList instance yields a tag built from
        // "ArrayList" whatever the declared type.
        return TypeTag(cls.javaClass.simpleName)
    }

    /**
     * Turns the half-open range [fromIndex, toIndex) into an inclusive IntSpan with step 1, so
     * createRange(2, 5) covers 2, 3 and 4.
     */
    fun createRange(fromIndex: Int,toIndex:Int):IntSpan{
        // Only Int.MIN_VALUE passes this check; there, toIndex - 1 would wrap around to
        // Int.MAX_VALUE, so EMPTY is returned instead.
        if (toIndex <= Int.MIN_VALUE) {
            return IntSpan.EMPTY
        }
        return IntSpan(fromIndex, toIndex - 1, 1)

    }

    /**
     * Writes a type marker and then the value's payload, recursing into arrays and maps. Strings,
     * bytes, arrays and plain maps are closed by the marker 2. Any value type not listed throws
     * IllegalArgumentException.
     */
    fun encodeValue(value:ProtoValue, encoder:IndexEncoder){
        when (value.getValueTypeCase()) {
            ProtoValue.ValueTypeCase.NULL_VALUE -> encoder.writeLong(5L)
            ProtoValue.ValueTypeCase.BOOLEAN_VALUE -> {
                encoder.writeLong(10L)
                encoder.writeLong((if (value.getBooleanValue()) 1 else 0).toLong())
            }
            ProtoValue.ValueTypeCase.DOUBLE_VALUE -> {
                val doubleValue = value.getDoubleValue()
                // NaN gets its own marker and no payload, so every NaN encodes the same way.
                if (java.lang.Double.isNaN(doubleValue)) {
                    encoder.writeLong(13L)
                } else {
                    encoder.writeLong(15L)
                    // Kotlin's == on doubles treats 0.0 and -0.0 as equal, so both zeros are
                    // written as 0.0 and encode identically.
                    if (doubleValue == -0.0) {
                        encoder.writeDouble(0.0)
                    } else {
                        encoder.writeDouble(doubleValue)
                    }
                }
            }
            ProtoValue.ValueTypeCase.INTEGER_VALUE -> {
                // Integers share the number marker and are written as doubles, so 3 and 3.0
                // produce the same encoding; values beyond 2^53 lose precision.
                encoder.writeLong(15L)
                encoder.writeDouble(value.getIntegerValue().toDouble())
            }
            ProtoValue.ValueTypeCase.TIMESTAMP_VALUE -> {
                val timestampValue = value.getTimestampValue()
                encoder.writeLong(20L)
                encoder.writeLong(timestampValue.getSeconds())
                encoder.writeLong(timestampValue.getNanos().toLong())
            }
            ProtoValue.ValueTypeCase.STRING_VALUE -> {
                val stringValue = value.getStringValue()
                encoder.writeLong(25L)
                encoder.writeString(stringValue)
                encoder.writeLong(2L)
            }
            ProtoValue.ValueTypeCase.BYTES_VALUE -> {
                encoder.writeLong(30L)
                val bytesValue = value.getBytesValue()
                // Mode 0 writes escaped bytes in ascending form and every other mode in descending
                // form; in both, the raw bytes 0 and 1 that follow mark the end of the sequence.
                when (encoder.mode) {
                    0 ->   {
                        val writer = encoder.output.writer
                        for (i in 0 until bytesValue.size()) {
                            writer.writeEscapedAscending(bytesValue.byteAt(i))
                        }
                        writer.writeRawAscending(0.toByte())
                        writer.writeRawAscending(1.toByte())
                    }
                    else ->   {
                        val writer = encoder.output.writer
                        for (i in 0 until bytesValue.size()) {
                            writer.writeEscapedDescending(bytesValue.byteAt(i))
                        }
                        writer.writeRawDescending(0.toByte())
                        writer.writeRawDescending(1.toByte())
                    }
                }

                encoder.writeLong(2L)
            }
            ProtoValue.ValueTypeCase.REFERENCE_VALUE -> {
                val referenceValue = value.getReferenceValue()
                encoder.writeLong(37L)
                val resourceName = PathUtil.parsePath(referenceValue)
                // segments before index 5 are skipped
                for (i in 5 until resourceName.segments.size) {
                    val segment = resourceName.getSegment(i)
                    encoder.writeLong(60L)
                    encoder.writeString(segment)
                }
            }
            ProtoValue.ValueTypeCase.GEO_POINT_VALUE -> {
                val geoPointValue = value.getGeoPointValue()
                encoder.writeLong(45L)
                encoder.writeDouble(geoPointValue.getLatitude())
                encoder.writeDouble(geoPointValue.getLongitude())
            }
            ProtoValue.ValueTypeCase.MAP_VALUE -> {
                val type = value.getMapValue().getFieldsMap()["__type__"]
                // A map typed as the max value is written as the single marker Int.MAX_VALUE with
                // no fields.
                if (ValueUtil.maxValueType == type) {
                    encoder.writeLong(Int.MAX_VALUE.toLong())
                } else if (ValueUtil.isVectorValue(value)) {
                    val fields = value.getMapValue().getFieldsMap()
                    encoder.writeLong(53L)
                    // The vector's element count is written before its "value" field, which is
                    // then encoded as an ordinary array.
                    val count = (fields["value"] as ProtoValue).getArrayValue().getValuesCount()
                    encoder.writeLong(15L)
                    encoder.writeLong(count.toLong())
                    encoder.writeLong(25L)
                    encoder.writeString("value")
                    encodeValue(fields["value"] as ProtoValue, encoder)
                } else {
                    val mapValue = value.getMapValue()
                    encoder.writeLong(55L)
                    // Entries are written in the order the fields map yields them, each key with
                    // the same prefix as a string value.
                    for (mapEntry in mapValue.getFieldsMap().entries) {
                        val key = mapEntry.key as String
                        val value = mapEntry.value as ProtoValue
                        encoder.writeLong(25L)
                        encoder.writeString(key)
                        encodeValue(value, encoder)
                    }
                    encoder.writeLong(2L)
                }
            }
            ProtoValue.ValueTypeCase.ARRAY_VALUE -> {
                val arrayValue = value.getArrayValue()
                encoder.writeLong(50L)
                // Elements are encoded in list order, each through a recursive call.
                for (element in arrayValue.getValuesList()) {
                    encodeValue(element as ProtoValue, encoder)
                }
                encoder.writeLong(2L)
            }
            else -> throw IllegalArgumentException("unknown index value type " + value.getValueTypeCase())
        }
    }

    /**
     * Returns a new list, never the platform's own. On API 28 and higher it is always empty. Below
     * that, the listeners are read by reflection through DisplayManager's mGlobal, its
     * mDisplayListeners list and each entry's mListener.
     */
    fun getDisplayListeners(manager: DisplayManager): ArrayList<DisplayManager.DisplayListener> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ArrayList()
        } else {
            try {
                val mGlobalField = DisplayManager::class.java.getDeclaredField("mGlobal")
                mGlobalField.isAccessible = true
                val global = mGlobalField.get(manager)
                val mDisplayListenersField =
                    global.javaClass.getDeclaredField("mDisplayListeners")
                mDisplayListenersField.isAccessible = true
                val mDisplayListeners = mDisplayListenersField[global] as ArrayList<*>
                val displayListeners: ArrayList<DisplayManager.DisplayListener> = ArrayList()
                var mListenerField: Field? = null
                for (delegate in mDisplayListeners) {
                    if (mListenerField == null) {
                        // The field is looked up once, on the first entry, and reused for the
                        // rest, so every entry must share that class; getField finds public fields
                        // only.
                        mListenerField = delegate!!.javaClass.getField("mListener")
                        mListenerField!!.isAccessible = true
                    }
                    val listener = mListenerField!![delegate] as DisplayManager.DisplayListener
                    displayListeners.add(listener)
                }
                displayListeners
            } catch (e: NoSuchFieldException) {
                Log.w(
                    "DisplayListenerProxy",
                    "Could not extract WebView's display listeners. $e"
                )
                ArrayList()
            } catch (e: IllegalAccessException) {
                Log.w(
                    "DisplayListenerProxy",
                    "Could not extract WebView's display listeners. $e"
                )
                ArrayList()
            }
        }
    }

}
