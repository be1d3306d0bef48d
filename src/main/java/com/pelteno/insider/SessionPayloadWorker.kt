/*
 * Sends the most recently stored session payload to a session-stop endpoint as a one-off
 * WorkManager job. The companion builds a single request once, and schedule enqueues it under a
 * fixed unique name. When the job runs, doWork reads the INSIDER preference file and returns early
 * if the sent flag is true. Otherwise it parses the stored JSON, removes the stored payload and
 * posts it. Stored data and the sent flag in that preference file are the only state shared
 * between runs.
 */
package com.pelteno.insider

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import app.events.EventLogger
import androidx.work.WorkerParameters
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.json.JSONObject

open class SessionPayloadWorker(context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {
    /**
     * Every path that returns ends in Success with empty data, so a missing or unparsable payload
     * never makes WorkManager retry this job.
     */
    final override fun doWork(): ListenableWorker.Result.Success {
        val context = applicationContext

        EventLogger.log(InsiderLogKey.sessionPayloadWorkerStarted, Log.INFO)

        val sharedPrefs = PreferenceFiles.open(context, PreferenceFile.INSIDER.fileName())

        //Check if data sent
        if (sharedPrefs.getBoolean(PreferenceKey.STORED_LATEST_SESSION_DATA_SENT.key(), false)) {
            EventLogger.log(InsiderLogKey.sessionPayloadWorkerAlreadySent, Log.INFO)
        } else {
            //Get the stored session data
            val sessionDataKey = PreferenceKey.STORED_LATEST_SESSION_DATA.key()
            val storedSessionDataString = sharedPrefs.getString(sessionDataKey, null)

            // This stays null when the stored string is missing or empty, or when the JSON cannot
            // be parsed; an empty object such as {} also counts as nothing to send.
            var storedSessionData: JSONObject? = null
            try {
                // A malformed string makes the JSONObject constructor throw; the catch reports the
                // exception and skips to the nothing-to-send branch.
                if (!storedSessionDataString.isNullOrEmpty())
                    storedSessionData = JSONObject(storedSessionDataString)
            } catch (e: Exception) {
                InsiderSdk.instance.reportException(e)
            }

            //If there is valid data
            if (storedSessionData != null && storedSessionData.length() != 0) {
                EventLogger.log(InsiderLogKey.sessionPayloadWorkerSendingData, Log.INFO)
                EventLogger.log(InsiderLogKey.sessionStopRequest, Log.INFO, storedSessionDataString)
                //Remove data from shared prefs befor sending request
                // The data is removed before the request, so a later run finds nothing to send
                // even if this send fails.
                sharedPrefs.edit()
                    .remove(sessionDataKey)
                    .apply()

                val sessionStopEndpoint = InsiderUtils.endpoint(
                    context,
                    "insider_custom_endpoint",
                    "insider_session_custom_stop",
                    "insider_session_stop"
                )
                InsiderUtils.post(sessionStopEndpoint, storedSessionData, context, true, RequestType.STOP)
            } else {
                EventLogger.log(InsiderLogKey.sessionPayloadWorkerNothingToSend, Log.INFO)
            }
        }

        EventLogger.log(InsiderLogKey.sessionPayloadWorkerStopped, Log.INFO)
        return ListenableWorker.Result.Success(Data.EMPTY)
    }

    companion object {
        @JvmField
        val sessionPayloadWork: OneTimeWorkRequest

        // One-off request that needs a network connection and starts after 10 seconds
        init {
            // This set stays empty, so on every API level the constraints get no content-URI
            // triggers.
            val triggers = LinkedHashSet<Any?>()
            val networkType = NetworkType.CONNECTED
            val triggerSet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) triggers.toSet() else emptySet()
            // A connected network is the only requirement; the four false flags and two -1 delays
            // add no further conditions.
            val constraints = Constraints(networkType, false, false, false, false, -1L, -1L, triggerSet)
            val builder = m4.k(SessionPayloadWorker::class.java)
            (builder.c as WorkSpec).constraints = constraints
            (builder.c as WorkSpec).initialDelay = TimeUnit.SECONDS.toMillis(10L)
            // The 10-second delay is 10,000 ms, so this throws only if the clock reads within
            // 10,000 ms of Long.MAX_VALUE.
            if (Long.MAX_VALUE - System.currentTimeMillis() <= (builder.c as WorkSpec).initialDelay) {
                throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
            }
            // The request is built once, in static initialisation, and every call to schedule
            // enqueues this same instance.
            sessionPayloadWork = builder.build()
        }

        @JvmStatic
        fun schedule(context: Context) {
            val workManager = WorkManagerImpl.getInstance(context)
            // With KEEP, an enqueue under the same unique name is ignored while earlier work under
            // that name is still pending or running.
            val policy = ExistingWorkPolicy.KEEP
            WorkContinuationImpl(workManager, "__session_payload_worker", policy, Collections.singletonList(sessionPayloadWork)).enqueue()

            EventLogger.log(InsiderLogKey.sessionPayloadWorkerScheduled, Log.INFO)
        }
    }
}
