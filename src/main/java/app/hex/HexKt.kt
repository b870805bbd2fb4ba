package app.hex

/**
 * Each pair of hex characters becomes one byte, so "0aFF" gives two bytes 0x0A and 0xFF; an odd
 * length reads past the end on the last pair.
 */
fun String.hexToBytes(): ByteArray {
    val len = this.length
    val data = ByteArray(len / 2)
    var i = 0
    while (i < len) {
        data[i / 2] = ((Character.digit(this[i], 16) shl 4)
                + Character.digit(this[i+1], 16)).toByte()
        i += 2
    }
    return data
}

// A negative `from` counts back from the end; a positive `to` is exclusive, a zero or negative one counts back from the last index.
fun ByteArray.slice(from: Int, to: Int? = null): ByteArray {
    var start = from
    var end = this.size - 1

    if(from < 0){
        start = this.size + from
        if(start <= 0) start = 0
        if(to == null) {
            end = this.size - 1
        }
    }
    if(to != null) {
        end = to
        if (end <= 0) end = this.size - 1 + end else end--
    }

    // A start equal to the size would make an empty range, so it is pulled back to the last index.
    if(start == this.size) start = this.size - 1

    // When the range would run backwards, the slice runs on to the last index.
    if(end < start){
        end = this.size - 1
    }

    return this.sliceArray(start..end)
}

fun ByteArray.toHexString(): String{
    var hexString = ""
    for(byte in this){
        // Each byte is written as two uppercase hex digits, so -1 gives "FF".
        hexString += String.format("%02X", byte)
    }
    return hexString
}

fun slice(data: ByteArray, from: Int, to: Int) = data.slice(from, to)

fun sliceFrom(data: ByteArray, from: Int) = data.slice(from)

@JvmName("hexString")
fun toHexString(data: ByteArray) = data.toHexString()
