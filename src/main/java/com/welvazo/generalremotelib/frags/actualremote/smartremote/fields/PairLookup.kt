/*
 * Scans the pairs in order and returns the first match's value, or null.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.fields

fun Array<Pair<String, *>>.getValue(key: String): Any? {
    for(pair in this)
    {
        if(key == pair.first) {
            return pair.second
        }
    }
    return null
}
