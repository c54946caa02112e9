/*
 * Checks that BatteryViewModel turns battery-changed and power connect or disconnect broadcasts
 * into LiveData values. Each broadcast is sent through the app, then the main looper is idled so
 * the receivers run before the checks. The first test clears the ViewModelStore and checks that
 * the receiver was unregistered; the second pins the outputs for a zero scale and for missing
 * extras.
 */
package com.lf.clear.hyszqlds.vm

import android.content.Intent
import android.os.BatteryManager as B
import android.os.Looper
import androidx.lifecycle.*
import com.lf.clear.hyszqlds.AppTestBase
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BatteryViewModelTest : AppTestBase() {
    private fun send(i: Intent) { app.sendBroadcast(i); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * The 4200 mV voltage is expected as "4.2V", and the temperature of 287 tenths of a degree as
     * "28".
     */
    private fun battery(level: Int, scale: Int) = Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(B.EXTRA_LEVEL, level)
        .putExtra(B.EXTRA_SCALE, scale).putExtra(B.EXTRA_VOLTAGE, 4200).putExtra(B.EXTRA_TEMPERATURE, 287)
        .putExtra(B.EXTRA_STATUS, B.BATTERY_STATUS_CHARGING).putExtra(B.EXTRA_HEALTH, B.BATTERY_HEALTH_GOOD)

    @Test
    fun batteryAndPowerBroadcastsBecomeEvents() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app)).get(BatteryViewModel::class.java)
        // The later power-connected intent carries no extras, yet its event reports USB, good
        // health and 28, the values in this sticky intent.
        app.sendStickyBroadcast(battery(45, 100).putExtra(B.EXTRA_PLUGGED, B.BATTERY_PLUGGED_USB))
        shadowOf(Looper.getMainLooper()).idle()
        vm.changeLiveData.value!!.run { assertEquals(listOf("45%", "4.2V", "28", 45), listOf(batteryPercent, batteryVoltage, batteryTem, percent)) }
        // The battery-changed event alone reports type 1; after POWER_CONNECTED the type is the
        // plugged value.
        vm.connectEventLiveData.value!!.run { assertEquals(listOf(true, 45, 1), listOf(isConnected, percent, conncectType)) }
        send(Intent(Intent.ACTION_POWER_CONNECTED))
        vm.connectEventLiveData.value!!.run { assertEquals(listOf(true, 45, B.BATTERY_PLUGGED_USB, B.BATTERY_HEALTH_GOOD, "28"),
            listOf(isConnected, percent, conncectType, batteryHealth, batteryTem)) }
        assertEquals(true, vm.powerConnectedLiveData.value)
        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertFalse(vm.connectEventLiveData.value!!.isConnected)
        store.clear()
        // Clearing the store ends the view model, which must unregister its receiver.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver === vm.receiver })
    }

    @Test
    fun scaleZeroAndMissingExtras() {
        val vm = BatteryViewModel(app)
        send(battery(0, 0)); assertEquals("0%", vm.changeLiveData.value!!.batteryPercent)
        // A scale of 0 throws nothing: level 0 gives "0%", and level 50 gives a percent of
        // Int.MAX_VALUE.
        send(battery(50, 0)); assertEquals(Int.MAX_VALUE, vm.changeLiveData.value!!.percent)
        send(Intent(Intent.ACTION_BATTERY_CHANGED))
        // An intent with no extras gives zero values and an unknown status, and counts as not
        // connected.
        vm.changeLiveData.value!!.run { assertEquals(listOf("0%", "0.0V", "0", B.BATTERY_STATUS_UNKNOWN), listOf(batteryPercent, batteryVoltage, batteryTem, status)) }
        assertFalse(vm.connectEventLiveData.value!!.isConnected)
    }
}
