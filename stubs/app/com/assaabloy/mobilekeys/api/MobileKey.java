// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

import java.util.Calendar;

/** A key the endpoint holds: its label and when it is valid. */
public class MobileKey {
  private final String label;
  private final Calendar beginDate;
  private final Calendar endDate;

  MobileKey(String label, Calendar beginDate, Calendar endDate) {
    this.label = label;
    this.beginDate = beginDate;
    this.endDate = endDate;
  }

  public String getLabel() { return label; }

  public Calendar getBeginDate() { return beginDate; }

  public Calendar getEndDate() { return endDate; }
}
