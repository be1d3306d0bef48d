package com.valderio.riomarsalvadorshopping

import A6.G_2
import A6.e_2
import a0.t_2
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import appstate.MainActivityHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.pelteno.insider.InsiderSdk
import java.util.Random

class MessagingService : FirebaseMessagingService() {
    //Show & handle push notification
    override fun c(remoteMessage: G_2) {
        Log.d("mall_shopping_app", "New message received")
        // Check if message contains a data payload.
        Log.d("mall_shopping_app", "From: " + remoteMessage.a.getString("from"))
        if (remoteMessage.u().isNotEmpty()) {
            Log.d("mall_shopping_app", "Message data payload: " + remoteMessage.u())
        }
        //If it is an Insider Push, the payload must have a source key
        if (remoteMessage.u().containsKey("source") && remoteMessage.u()["source"] == "Insider") {
            Log.d("mall_shopping_app", "Message data source: " + remoteMessage.u()["source"])
            //Hand Insider pushes over to the Insider SDK
            InsiderSdk.instance.handlePush(this, remoteMessage)
        } else {
            // Check if message contains a notification payload.
            remoteMessage.w()?.let {
                val messageBody = it.d
                Log.d("mall_shopping_app", "Message Notification Body: $messageBody")
                // The return leaves the whole handler, not just this block, so no notification is
                // posted while no activity is attached.
                if (MainActivityHolder.activity == null) {
                    Log.d("mall_shopping_app",
                        "Failed to send notification because the user's device is not attached to the main activity at this time")
                    return
                }

                // Resolve a deep link redirection if any included in the payload.
                val redirectTo = if (remoteMessage.u().isNotEmpty() && remoteMessage.u()["redirect_to"] != null) {
                    // A missing redirect becomes an empty string, which is treated the same as
                    // null below and leaves the intent without data.
                    remoteMessage.u()["redirect_to"] as String?
                } else {
                    ""
                }
                // The main activity must still be attached at this point.
                MainActivityHolder.activity!!
                val intent = Intent(this, MainActivity::class.java)
                // If MainActivity is already in the task, the activities above it are cleared so a
                // tap does not stack a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (!redirectTo.isNullOrEmpty()) {
                    intent.data = Uri.parse(redirectTo)
                }
                // The same id goes under both keys.
                if (remoteMessage.v() != null) {
                    intent.putExtra("google.message_id", remoteMessage.v())
                    intent.putExtra("message_id", remoteMessage.v())
                }
                // This pending intent is what gets fired back into the app when the notification is tapped.
                val pendingIntent = PendingIntent.getActivity(this, Random().nextInt(),
                    intent, PendingIntent.FLAG_IMMUTABLE)

                // A payload without a channel id falls back to this fixed id, which is also used
                // to create the channel below.
                val channelId = it.m ?: "Default Channel"
                Log.d("mall_shopping_app", channelId)
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                // On Oreo and later this id must match the channel created below, or the
                // notification is not shown.
                val notificationBuilder = t_2(this, channelId)
                // Title and body of the received notification
                notificationBuilder.e = t_2.b(it.a)
                notificationBuilder.f = t_2.b(messageBody)
                notificationBuilder.c(true)
                // Default notification sound
                notificationBuilder.f(soundUri)
                // Tapping the notification fires this intent, which carries the redirect and
                // message id.
                notificationBuilder.g = pendingIntent
                notificationBuilder.u.icon = R.drawable.ic_stat_ic_notification

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    e_2.q()
                    // Creating a channel whose id already exists does not change the importance or
                    // sound of the existing channel.
                    val channel = e_2.A(channelId)
                    notificationManager.createNotificationChannel(channel)
                }
                // A random id keeps successive notifications from replacing each other unless two
                // ids happen to coincide.
                notificationManager.notify(Random().nextInt(), notificationBuilder.a())
            }
        }
    }

    /**
     * Receives a new push token and registers it with Insider.
     */
    override fun d(token: String) {
        Log.v("mall_shopping_app", "Registering a new push notification token $token")
        InsiderSdk.instance.setPushToken(token)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("mall_shopping_app", "MessagingService was created")
    }

}
