/*
 * Firebase messaging service whose only override hands each new registration token to the base
 * class, storing and sending nothing.
 */
package com.ixralor.english.util;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseMessaging extends FirebaseMessagingService {
    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }
}
