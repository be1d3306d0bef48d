package com.valderio.riomarsalvadorshopping

import A6.e_2
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import appstate.MainActivityHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelteno.insider.InsiderSdk
import java.util.Random

class MessagingService : FirebaseMessagingService() {
    //Show & handle push notification
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("mall_shopping_app", "New message received")
        // Check if message contains a data payload.
        Log.d("mall_shopping_app", "From: " + remoteMessage.bundle.getString("from"))
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("mall_shopping_app", "Message data payload: " + remoteMessage.data)
        }
        //If it is an Insider Push, the payload must have a source key
        if (remoteMessage.data.containsKey("source") && remoteMessage.data["source"] == "Insider") {
            Log.d("mall_shopping_app", "Message data source: " + remoteMessage.data["source"])
            //Hand Insider pushes over to the Insider SDK
            InsiderSdk.instance.handlePush(this, remoteMessage)
        } else {
            // Check if message contains a notification payload.
            remoteMessage.notification?.let {
                val messageBody = it.body
                Log.d("mall_shopping_app", "Message Notification Body: $messageBody")
                // The return leaves the whole handler, not just this block, so no notification is
                // posted while no activity is attached.
                if (MainActivityHolder.activity == null) {
                    Log.d("mall_shopping_app",
                        "Failed to send notification because the user's device is not attached to the main activity at this time")
                    return
                }

                // Resolve a deep link redirection if any included in the payload.
                val redirectTo = if (remoteMessage.data.isNotEmpty() && remoteMessage.data["redirect_to"] != null) {
                    // A missing redirect becomes an empty string, which is treated the same as
                    // null below and leaves the intent without data.
                    remoteMessage.data["redirect_to"] as String?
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
                if (remoteMessage.messageId != null) {
                    intent.putExtra("google.message_id", remoteMessage.messageId)
                    intent.putExtra("message_id", remoteMessage.messageId)
                }
                // This pending intent is what gets fired back into the app when the notification is tapped.
                val pendingIntent = PendingIntent.getActivity(this, Random().nextInt(),
                    intent, PendingIntent.FLAG_IMMUTABLE)

                // A payload without a channel id falls back to this fixed id, which is also used
                // to create the channel below.
                val channelId = it.channelId ?: "Default Channel"
                Log.d("mall_shopping_app", channelId)
                val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

                // On Oreo and later this id must match the channel created below, or the
                // notification is not shown.
                val notificationBuilder = NotificationCompat.Builder(this, channelId)
                // Title and body of the received notification
                notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(it.title)
                notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(messageBody)
                notificationBuilder.setAutoCancel(true)
                // Default notification sound
                notificationBuilder.setSound(soundUri)
                // Tapping the notification fires this intent, which carries the redirect and
                // message id.
                notificationBuilder.mContentIntent = pendingIntent
                notificationBuilder.mNotification.icon = R.drawable.ic_stat_ic_notification

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    e_2.q()
                    // Creating a channel whose id already exists does not change the importance or
                    // sound of the existing channel.
                    notificationManager.createNotificationChannel(e_2.A(channelId))
                }
                // A random id keeps successive notifications from replacing each other unless two
                // ids happen to coincide.
                notificationManager.notify(Random().nextInt(), notificationBuilder.build())
            }
        }
    }

    /**
     * Receives a new push token and registers it with Insider.
     */
    override fun onNewToken(token: String) {
        Log.v("mall_shopping_app", "Registering a new push notification token $token")
        InsiderSdk.instance.setPushToken(token)
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("mall_shopping_app", "MessagingService was created")
    }

}
