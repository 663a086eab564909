/*
 * Reads an ISO 7816-4 SELECT command APDU and picks the stack version from its last two bytes. The
 * header must be CLA 00, INS A4, P1 04 and P2 00, and Lc must equal the remaining length exactly,
 * so a trailing Le byte is rejected. determineStackVersion turns any failed check into
 * STACK_UNKNOWN.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.obscured.StackVersion.STACK_0100
import com.oblevex.justinmobile.obscured.StackVersion.STACK_0200
import com.oblevex.justinmobile.obscured.StackVersion.STACK_UNKNOWN
import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

class SelectAidParser {

    private val logger = LoggerFactory.getLogger(SelectAidParser::class.java)
    private var cla = 0x00.toByte()
    private val instruction = 0xA4.toByte()

    private fun extractTrailer(bytes: ByteArray) = bytes.sliceArray(bytes.size - 2 until bytes.size)

    private fun parseStackVersion(bytes: ByteArray): StackVersion {

        if (bytes.size < 5)
            throw RuntimeException("Invalid ISO-7816-4 packet length")

        if (bytes[0] != cla)
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID packet")

        if (bytes[1] != instruction)
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID packet")

        if (bytes[2] != 0x04.toByte())
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID P1 byte")

        if (bytes[3] != 0x00.toByte())
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID P2 byte")

        // Lc is read unsigned, so 0x80 and above count as 128 and up. Example: 00 A4 04 00 07
        // followed by seven AID bytes must be exactly 12 bytes long.
        val lc = bytes[4].toUByte().toInt()
        if (lc < 1)
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID Lc byte")
        if (bytes.size != (5 + lc))
            throw RuntimeException("Invalid ISO-7816-4 SELECT_AID packet length")

        // Since Lc is at least 1 and size is 5 + Lc, at least six bytes exist; with Lc 1 the
        // trailer spans the Lc byte and the single AID byte.
        val trailer = extractTrailer(bytes)

        var version = STACK_0100

        // STACK_0100 is tried first and STACK_0200 only on a mismatch. Any other trailer becomes
        // STACK_UNKNOWN rather than an exception.
        if(trailer.contentEquals(StackAids.encode(version.value))) {
            logger.info("Select stack version is 0100")
        } else {
            version = STACK_0200
            if(trailer.contentEquals(StackAids.encode(version.value))) {
                logger.info("Select stack version is 0200")
            } else {
                logger.info("Unknown stack version announced: ${ByteCodec.bytesToHex(trailer)}")
                version = STACK_UNKNOWN
            }
        }

        return version
    }

    /**
     * Callers get STACK_UNKNOWN both for malformed packets and for unknown trailers, so the two
     * cases look the same to them.
     */
    fun determineStackVersion(input: ByteArray): StackVersion {
        return try {
            parseStackVersion(input)
        } catch (e: Exception) {
            logger.error("Error determining stack version: ${e.localizedMessage}")
            StackVersion.STACK_UNKNOWN
        }
    }

}
