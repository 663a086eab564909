/*
 * Encrypts and decrypts byte arrays with AES through the standard JCA Cipher, building the
 * transformation string from the three enums below, e.g. AES/CBC/NoPadding. Both methods keep no
 * state and create a fresh Cipher on each call. Any GeneralSecurityException is logged and
 * rethrown as an unchecked IllegalStateException.
 */
package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal abstract class AesCipher {

    /**
     * Enum names go verbatim into the transformation string, so each constant's name must be one
     * the provider accepts.
     */
    enum class Algorithm {
        AES
    }

    enum class CipherMode {
        CBC
    }

    enum class Padding {
        NoPadding
    }

    companion object {
        private val logger
            get() = LoggerFactory.getLogger(AesCipher::class.java)

        /**
         * Sixteen bytes, the AES block length that IvParameterSpec must match for CBC.
         */
        private val DEFAULT_IV = byteArrayOf(
            0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()
        )

        /**
         * Hands out the same array instance on every call.
         */
        fun getDefaultIv() = DEFAULT_IV

        fun decrypt(
            input: ByteArray,
            key: ByteArray?,
            iv: ByteArray,
            cipherMode: CipherMode,
            padding: Padding
        ): ByteArray {
            return try {
                // A null or empty key makes SecretKeySpec throw IllegalArgumentException, which
                // the catch below does not convert.
                val secretKey = SecretKeySpec(key, Algorithm.AES.toString())
                val stringBuilder = StringBuilder()
                stringBuilder.append(
                    String.format(
                        "%1\$s/%2\$s/%3\$s",
                        Algorithm.AES,
                        cipherMode.toString(),
                        padding
                    )
                )
                val cipher = Cipher.getInstance(stringBuilder.toString())
                cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
                // With NoPadding the input length must be a multiple of 16. A 32-byte input
                // decrypts as two blocks, while 20 bytes raise IllegalBlockSizeException, a
                // GeneralSecurityException handled below.
                cipher.doFinal(input)
            } catch (ex: GeneralSecurityException) {
                logger.logException("Error decrypting AES 128", ex)
                throw IllegalStateException(ex)
            }
        }


        /**
         * Follows the same steps as decrypt but in ENCRYPT_MODE. Padding defaults to NoPadding, so
         * callers must supply input already sized to whole 16-byte blocks.
         */
        fun encrypt(
            input: ByteArray,
            key: ByteArray?,
            iv: ByteArray,
            cipherMode: CipherMode,
            padding: Padding = Padding.NoPadding
        ): ByteArray {
            return try {
                val secretKey = SecretKeySpec(key, Algorithm.AES.toString())
                val stringBuilder = StringBuilder()
                stringBuilder.append(
                    String.format(
                        "%1\$s/%2\$s/%3\$s",
                        Algorithm.AES,
                        cipherMode.toString(),
                        padding
                    )
                )
                val cipher = Cipher.getInstance(stringBuilder.toString())
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
                cipher.doFinal(input)
            } catch (ex: GeneralSecurityException) {
                logger.logException("Error encrypting AES 128", ex)
                throw IllegalStateException(ex)
            }
        }
    }
}
