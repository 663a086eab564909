/*
 * The network states getConnectionType reports, including no active network and an unrecognised
 * transport.
 */
package com.solraren.android.core.system

internal enum class ConnectionType { WIFI, CELLULAR, OFFLINE, CONNECTIVITY_ERROR }
