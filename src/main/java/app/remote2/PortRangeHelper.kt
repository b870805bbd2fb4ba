/*
 * Returns the given ports followed by one randomly chosen contiguous block of noOfPorts ports from
 * startFrom..till, or the whole range if it is no larger than that.
 */
package app.remote2

class PortRangeHelper {
    companion object {
        fun buildPortList(
            initialPortsToAdd: Array<Int>,
            startFrom: Int = 10,
            till: Int = 65535,
            noOfPorts: Int
        ): IntArray {
            val totalPorts = till - startFrom + 1
            val chunkSize: Int = if (totalPorts <= noOfPorts) {
                totalPorts
            } else {
                noOfPorts
            }
            val noOfChunks = if (totalPorts <= noOfPorts) 1 else totalPorts / chunkSize

            val randomChunkId = (1..noOfChunks).random()
            val finalPortsList = mutableListOf<Int>()
            finalPortsList.addAll(initialPortsToAdd)

            // With the defaults and noOfPorts 1000, totalPorts is 65526, which gives 65 chunks.
            // Chunk 2 yields ports 1010 through 2009.
            val max: Int = startFrom + chunkSize * randomChunkId
            val min: Int = startFrom + chunkSize * (randomChunkId - 1)

            for (i in min until max) {
                finalPortsList.add(i)
            }

            return finalPortsList.toIntArray()
        }


    }
}
