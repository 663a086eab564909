/*
 * Packs a batch URL and its payload into one length-prefixed binary record, and reads fields back
 * from such a record. toByteArray writes a fixed 4-byte header, the URL length as 4 big-endian
 * bytes, the UTF-8 URL, the payload length as 4 big-endian bytes, then the payload.
 * StoredBatchReader's readInt decodes those integers at a given offset, and readString takes the
 * URL from the fixed position after the first two fields.
 */
package com.solraren.android.internal.features.sessionreplay.storage

import com.solraren.android.core.features.logging.Logger

internal class StoredBatch(val batchUrl : String,val data : ByteArray){

    object StoredBatchReader {
        fun  readInt(bytes : ByteArray,offset: Int) : Int {
            // Combines four bytes, most significant first, and masks each with 0xFF so negative
            // bytes don't sign-extend; bytes 00 00 01 02 give 258.
            return  (((bytes[offset].toInt() and 0xFF shl 24) or (
                    bytes[offset + 1].toInt() and 0xFF shl 16) or (
                    bytes[offset + 2].toInt() and 0xFF shl 8) or (
                    bytes[offset + 3].toInt() and 0xFF)))
        }
        fun  readString( bytes: ByteArray,  length : Int) : String {
            val chunk = ByteArray(length)
            // The URL always starts after the 4-byte version and the 4-byte length.
            System.arraycopy(bytes, 8, chunk, 0, length)
            return   String(chunk, Charsets.UTF_8)

        }

    }

    fun toByteArray() :ByteArray {
        val urlBytes = batchUrl.toByteArray(Charsets.UTF_8)
        // A 10-byte URL gives 4 + 4 + 10 + 4 = 22, so the payload starts at index 22.
        val offsetTotal = 4 + 4 + urlBytes.size + 4
        val finaleData = ByteArray(offsetTotal +data.size)


        System.arraycopy(byteArrayOf(0x00.toByte(),0x00.toByte(),0x00.toByte(),0x01.toByte()), 0, finaleData, 0, 4)

        System.arraycopy(byteArrayOf(
            (urlBytes.size shr 24).toByte(),
            (urlBytes.size shr 16).toByte(),
            (urlBytes.size shr 8).toByte(),
            (urlBytes.size).toByte()
        ), 0, finaleData, 4, 4)

        System.arraycopy(urlBytes, 0, finaleData, 8, urlBytes.size)

        // The payload length field sits directly after the URL, at 8 + urlBytes.size.
        System.arraycopy(byteArrayOf(
            (data.size shr 24).toByte(),
            (data.size shr 16).toByte(),
            (data.size shr 8).toByte(),
            (data.size).toByte()
        ), 0, finaleData, 8 + urlBytes.size, 4)
        System.arraycopy(data, 0, finaleData, offsetTotal, data.size)
        return finaleData;
    }

    companion object {
        val LOG = Logger("StoredBatch")
    }

}
