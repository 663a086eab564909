/*
 * Passes a ReportContext into a Report.Builder and builds the Report, with create as the only way
 * to construct one.
 */
package com.solraren.proto.mobilestacktrace.v1

class ReportDsl private constructor(
  private val _builder: Report.Builder
) {
  fun build(): Report = _builder.build()

  fun setContext(value: ReportContext) {
    _builder.setContext(value)
  }

  companion object {
    fun create(builder: Report.Builder): ReportDsl = ReportDsl(builder)
  }
}
