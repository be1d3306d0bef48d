// Stand-in for Firebase Messaging's service: a MESSAGING_EVENT intent becomes c(message), a
// NEW_TOKEN intent becomes d(token).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import A6.G_2;

public class FirebaseMessagingService extends Service {
    /** onMessageReceived */
    public void c(G_2 message) {
    }

    /** onNewToken */
    public void d(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                d(intent.getStringExtra("token"));
            } else if (intent.getExtras() != null) {
                c(new G_2(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
