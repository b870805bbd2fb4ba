/*
 * Returns a uniformly random value from start to endInclusive, both inclusive.
 */
package app.remote2

import java.util.Random

fun IntRange.random(): Int {
    return Random().nextInt(endInclusive + 1 - start) + start
}
