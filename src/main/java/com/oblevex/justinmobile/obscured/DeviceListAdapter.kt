/*
 * Keeps scanned BleDevices unique by address for a list adapter: a device seen again replaces its
 * entry in place. Each row is a plain TextView showing the address.
 */
package com.oblevex.justinmobile.obscured

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

open class DeviceListAdapter : BaseAdapter() {

    // Adapter for holding devices found through scanning.
    private val devices = ArrayList<BleDevice>()

    open fun getMinDevice(): BleDevice? {
        // Returns null on an empty list; among equal ranks, the first in list order wins.
        return devices.minByOrNull { it.getRank() }
    }

    open fun clear() {
        devices.clear()
    }

    open fun updateDevice(device: BleDevice) {
        // updateDevice keeps addresses unique, so there is at most one match, and a repeat scan
        // keeps the device's original position.
        val deviceIdx = devices.indexOfLast { it.getAddress() == device.getAddress() }
        if (deviceIdx >= 0) {
            this.devices[deviceIdx] = device
        } else {
            this.devices.add(device)
        }
    }

    override fun getCount(): Int {
        return devices.size
    }

    override fun getItem(i: Int): Any {
        return devices[i]
    }

    override fun getItemId(i: Int): Long {
        // Rank doubles as the item id, so two devices with equal rank share an id.
        return devices[i].getRank().toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        return (view as? TextView ?: TextView(viewGroup.context)).apply { text = devices[i].getAddress() }
    }
}
