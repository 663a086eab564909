/*
 * Forwards model and OS version strings to a DeviceInfo.Builder and builds the DeviceInfo. The
 * private constructor leaves create as the entry point.
 */
package com.solraren.proto.sessionreplay.v1

class DeviceInfoDsl private constructor(
  private val _builder: DeviceInfo.Builder
) {
  fun build(): DeviceInfo = _builder.build()

  fun setModel(value: String) {
    _builder.setModel(value)
  }

  fun setOsVersion(value: String) {
    _builder.setOsVersion(value)
  }

  companion object {
    fun create(builder: DeviceInfo.Builder): DeviceInfoDsl = DeviceInfoDsl(builder)
  }
}
