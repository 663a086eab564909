package com.ralletia.sdk.model.priv

/** A message of the web page. */
interface WebMessage
