// Stand-in for the Firebase Realtime Database client, which no registry here serves: a working
// in-process database holding one tree of JSON values, addressed by '/'-separated paths.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    // The root value is stored under the key "" of this holder.
    final JsonObject tree = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
