// Stand-in for Firebase Realtime Database's DatabaseError (not served): the stand-in store never
// fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
}
