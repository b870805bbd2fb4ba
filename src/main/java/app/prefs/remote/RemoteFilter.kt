/*
 * Returns a new list holding only the remotes whose type string does not contain the given text.
 */
package app.prefs.remote

import com.welvazo.generalremotelib.remotes.RemoteObj

object RemoteFilter {

    fun filterOutType(lst : ArrayList<RemoteObj>, stringToFilter : String) : ArrayList<RemoteObj>{
        val newLst = lst.filter { am ->
            !am.type.contains(stringToFilter)
        }
        return ArrayList(newLst)
    }
}
