/* Stand-in for Firebase Realtime Database's DatabaseError: not served by the registries here; given
   when the local tree cannot be read. */
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
