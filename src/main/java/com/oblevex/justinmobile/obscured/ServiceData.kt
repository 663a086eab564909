/*
 * Splits BLE advertisement bytes into length-type-data structures keyed by type, then offers
 * helpers that read one structure each: manufacturer data (0xFF), TX power (0x0A) and the UUID
 * list (0x07). The helpers copy the data before wrapping or reversing it, so results do not share
 * the parsed array.
 */
package com.oblevex.justinmobile.obscured

import java.util.HashMap

import com.oblevex.justinmobile.sdk.util.commons.util.logger.LoggerFactory

class ServiceData constructor(
    private val length: Int,
    private val type: Int,
    private val data: ByteArray
) {

    companion object {

        private val logger = LoggerFactory.getLogger(ServiceData::class.java)

        fun toManufacturerData(serviceData: ServiceData): ManufacturerData? {
            // Masking keeps the low eight bits, and parsed types range from 1 to 255, so only type
            // 0xFF passes.
            if ((serviceData.type.toByte().toInt() and 0xff) != 0xff)
                return null

            // This method makes a copy of the data array
            return try {
                // ManufacturerData rejects fewer than five bytes, and that rejection becomes null
                // here instead of an exception.
                ManufacturerData(serviceData.data.copyOf())
            } catch (e: IllegalArgumentException) {
                null
            }
        }

        fun parseScanRecord(scanRecord: ByteArray): HashMap<Int, ServiceData> {
            var idx = 0
            val serviceDataSet = HashMap<Int, ServiceData>()

            while (idx < scanRecord.size) {

                // Each structure holds a length byte that counts the type byte plus the data, then
                // the type, then length−1 data bytes. Example: 02 01 06 gives length 2, type 1 and
                // data [06], and idx moves from 0 to 3.
                val serviceDataLength = scanRecord[idx++].toInt() and 0xff
                if (serviceDataLength < 1)
                    // A zero length byte ends parsing, which covers zero padding after the last
                    // structure.
                    break

                val serviceDataType = scanRecord[idx].toInt() and 0xff
                if (serviceDataType < 1)
                    break

                // A later structure of the same type overwrites an earlier one in the map.
                serviceDataSet[serviceDataType] = ServiceData(
                    serviceDataLength,
                    serviceDataType,
                    scanRecord.copyOfRange(idx + 1, idx + serviceDataLength)
                )

                idx += serviceDataLength
            }

            return serviceDataSet
        }

        fun getTxPower(serviceData: ServiceData): Int {
            if (serviceData.type != 0x0A)
                throw java.lang.IllegalArgumentException()

            // The first data byte is read as signed, so 0xF4 gives −12 dBm.
            return serviceData.data[0].toInt()
        }

        fun getUuidBytes(serviceData: ServiceData): ByteArray? {
            if (serviceData.type != 0x07)
                return null
            val uuid = serviceData.data.copyOf()
            // Advertised UUIDs are little-endian, and reversing the copy gives the usual
            // big-endian byte order.
            return uuid.reversedArray()
        }
    }

    /**
     * Parsing in this class does not use these labels.
     */
    override fun toString(): String = when (type) {
        0x01 -> "Flags"
        0x02, 0x03 -> "UUIDs"
        0x12 -> "Connect Interval"
        0x06, 0x07 -> "UUIDs"
        0x08, 0x09 -> "Name"
        0x0A -> "Transmit Power"
        0x16 -> "Service Data"
        0xFF -> "Manufacturer Specific Data"
        else -> "Unknown Structure: $type"
    }

}
