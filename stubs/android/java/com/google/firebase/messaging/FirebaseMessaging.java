/*
 * Stand-in for the Firebase Cloud Messaging client (FirebaseMessaging of firebase-messaging), which
 * needs Google's servers that no machine here reaches. It has only what the app calls. The token is
 * a random id made on the device the first time it is asked for and kept in the app's shared
 * preferences, so it stays the same for the install; no message is ever delivered to it.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseMessaging {
  private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

  private FirebaseMessaging() {}

  public static FirebaseMessaging getInstance() {
    return INSTANCE;
  }

  public Task<String> getToken() {
    // Like the real client, it finds the running app itself instead of being handed a Context.
    SharedPreferences prefs = ActivityThread.currentApplication()
        .getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
    String token = prefs.getString("token", null);
    if (token == null) {
      token = UUID.randomUUID().toString();
      prefs.edit().putString("token", token).apply();
    }
    // The returned task is already complete, unlike the real client's, which completes only after
    // the token comes back from Firebase.
    return Tasks.forResult(token);
  }
}
