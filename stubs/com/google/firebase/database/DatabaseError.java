// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a failed read. The
// in-process database never fails a read, so it makes none of these itself.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
