package com.ralletia.sdk.model.priv

/** A cruise's activity has the shape of any activity. */
typealias ULCruiseActivityRequest = ULActivityRequest
