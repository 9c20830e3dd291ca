// Stand-in for Firebase Cloud Messaging (not served here): the service that the app extends; no
// messages or tokens arrive but those a caller hands to onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }
}
