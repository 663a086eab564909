package com.oblevex.justinmobile.sdk.common

/** The lock's ids that the app looks a key up by. */
data class DigitalKeyRetrieveParams(val primaryId: String?, val secondaryId: String?)

/** The advertising version of the locks to look for. */
enum class TechnologyVersion(val advertisingVersion: Byte) { V1(1) }

enum class UnlockingMode { STANDARD_MODE }

class UnlockingParams private constructor(val unlockingMode: UnlockingMode, val technologyVersion: TechnologyVersion) {
    class Builder {
        private var unlockingMode = UnlockingMode.STANDARD_MODE
        private var technologyVersion = TechnologyVersion.V1

        fun unlockingMode(mode: UnlockingMode) = apply { unlockingMode = mode }

        fun technologyVersion(version: TechnologyVersion) = apply { technologyVersion = version }

        fun build() = UnlockingParams(unlockingMode, technologyVersion)
    }
}

data class KeyRequest(val keyId: String, val secondaryId: String? = null)
