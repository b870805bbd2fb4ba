/*
 * Writes maps to the Firebase Realtime Database under a slash-separated path and reports the
 * outcome through an optional callback. pushValue resolves the path to a reference, pushes a new
 * child under it and sets the map there. The completion listener turns a null error into onSuccess
 * and any other error into onError.
 */
package app.remote2

import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * Class to handle firebase codes
 */
class FirebaseHelper {
    companion object RtdbWriter {

        private fun getReference(path: String): DatabaseReference? {
            val normalizedPath = normalizePath(path)
            val database = FirebaseDatabase.getInstance()
            var reference = database.reference
            // Each segment becomes one child level, so "/a/b/" resolves to
            // root.child("a").child("b").
            for (component in normalizedPath.split("/")) {
                reference = reference.child(component)
            }
            return reference
        }

        private fun normalizePath(path: String): String {
            var normalizedPath = path
            // Only one leading slash and one trailing slash are removed.
            if (path.startsWith("/")) {
                normalizedPath = normalizedPath.substring(1)
            }
            if (path.endsWith("/")) {
                normalizedPath = normalizedPath.substring(0, normalizedPath.length - 1)
            }
            return normalizedPath
        }

        fun pushValue(
            mapToPush: HashMap<String,Any>,
            pathInRTD: String,
            callback: CompletionCallback? = null
        ) {
            getReference(pathInRTD)?.push()?.setValue(mapToPush, RtdbCompletionListener(callback))
        }

        private class RtdbCompletionListener(private val callback: CompletionCallback?) :
            DatabaseReference.CompletionListener {
            override fun onComplete(error: DatabaseError?, databaseReference: DatabaseReference) {
                if (error == null) {
                    // When no callback was given, the outcome is simply dropped.
                    callback?.onSuccess()
                } else {
                    callback?.onError(error)
                }
            }
        }
    }

    interface CompletionCallback {
        fun onSuccess()
        fun onError(error: DatabaseError)
    }
}
