package com.oblevex.justinmobile.sdk.model

import com.oblevex.justinmobile.obscured.HexDecoder
import com.oblevex.justinmobile.obscured.KeyTagIds
import com.oblevex.justinmobile.obscured.TagId
import com.oblevex.justinmobile.obscured.TagTable
import com.oblevex.justinmobile.obscured.toHexString
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.exceptions.SdkException

/** A digital key: its key table as hex. A string that is no hex gives error 402. */
class DigitalKey @Throws(JustinException::class) constructor(val binary: String) {
    init {
        if (binary.isEmpty() || !HexDecoder.isValidHex(binary)) throw SdkException(402)
    }
}

/** The result of an unlock: the lock's op result (2 granted, 3 rejected). */
class JustinResult(val opResult: Int)

/** The key table a lock reads through the protocol layer. */
class MobileKey @Throws(SdkException::class) constructor(hexData: String) : TagTable(hexData) {
    /** The key tag's data as hex. */
    fun getId(): String? = getTag(TagId(KeyTagIds.keyTagId))?.getData()?.toHexString()
}
