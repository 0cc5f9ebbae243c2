/*
 * Handles each incoming push message: it picks a title and body, logs the sender, saves the pair
 * through DatabaseHandler, then sends a local "Notification" broadcast so that parts of the app
 * listening for it can react.
 */
package com.fenvera.games.services;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvera.games.Utils.DatabaseHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Stores each pushed message as unseen and tells MainActivity to refresh its badge.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        // Data-payload values are read first, and a notification payload, when present, replaces
        // both of them, even where its title or body is null.
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        Log.d("FCM", "From : " + remoteMessage.getFrom() + " title : " + title);
        new DatabaseHandler(this).addNotification(title, body);
        // The broadcast carries no extras and is sent after addNotification returns, so a receiver
        // has to read the stored notifications itself.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Notification"));
    }
}
