/*
 * Registers a receiver on the application context for battery and power broadcasts while the view
 * model is built, and unregisters it in onCleared. The receiver turns each ACTION_BATTERY_CHANGED
 * into a BatteryEQLChangeEvent plus a BatteryEQLConnectEvent, and power plug and unplug broadcasts
 * into connect events. Every event is posted to LiveData so observers get it on the main thread.
 * The percent field carries the last computed level from battery-change handling over to
 * power-connected handling.
 */
package com.lf.clear.hyszqlds.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.lf.clear.hyszqlds.bean.BatteryEQLChangeEvent
import com.lf.clear.hyszqlds.bean.BatteryEQLConnectEvent

import java.text.DecimalFormat

/**
 * Listens for battery and power broadcasts and publishes them as LiveData.
 */
class BatteryViewModel(mApp: Application) : AndroidViewModel(mApp) {


    /**
     * Kept so that onCleared and the sticky ACTION_BATTERY_CHANGED lookup use the same context the
     * receiver was registered on.
     */
    private val application:Application
    val receiver: BatteryBroadcastReceiver

    val changeLiveData: MutableLiveData<BatteryEQLChangeEvent?>

    /**
     * Stays 0 until the first ACTION_BATTERY_CHANGED arrives, so an earlier power-connected event
     * reports 0.
     */
    private var percent = 0

    val connectEventLiveData: MutableLiveData<BatteryEQLConnectEvent?> = MutableLiveData()
    val powerConnectedLiveData: MutableLiveData<Boolean?> = MutableLiveData()



    /**
     * An inner class, so it can write percent and post to this view model's LiveData fields.
     */
    inner class BatteryBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_BATTERY_CHANGED -> {
                    val event = BatteryEQLChangeEvent()
                    // EXTRA_VOLTAGE is in millivolts, e.g. 4123 becomes 4.123 and is shown as
                    // "4.1V" by the "#0.0" pattern.
                    val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0
                    val df = DecimalFormat("#0.0")
                    event.setBatteryVoltage(df.format(voltage) + "V")
                    val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                    Log.d("BatteryState", "technology=$technology")
                    val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    Log.d("BatteryState", "temperature=$temp")
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                    // truncates, e.g. 315 gives "31". A missing extra gives "0".
                    val currentTem = "" + (temp / 10).toString()
                    event.setBatteryTem(currentTem)
                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                    event.status = status
                    Log.d("BatteryState", "status=$status")
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=$level")
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=$scale")
                    // Level is scaled to 0–100 and truncated, e.g. 1 of 3 gives 33. With scale 0
                    // the float division yields NaN for level 0, which becomes 0, or Infinity for
                    // a positive level, which becomes Int.MAX_VALUE.
                    val levelPercent = (level.toFloat() / scale * 100).toInt()
                    percent = levelPercent
                    Log.d("BatteryState", "levelPercent=$levelPercent%")
                    event.percent = levelPercent
                    val batteryMsg = levelPercent.toString() + "%"
                    event.setBatteryPercent(batteryMsg)
                    val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    event.batteryHealth = health
                    // Health is only logged here. Any value not listed falls into the empty else
                    // branch.
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        }
                        BatteryManager.BATTERY_HEALTH_DEAD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        }
                        BatteryManager.BATTERY_HEALTH_GOOD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        }
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        }
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        }
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        }
                        else -> {
                        }
                    }
                    // postValue keeps only the latest pending value, so rapid broadcasts can
                    // collapse into one delivery to observers.
                    changeLiveData.postValue(event)
                    val conncetEvent = BatteryEQLConnectEvent()
                    // Charging or full counts as connected. The type is fixed at 1 whatever the
                    // real plug type is.
                    conncetEvent.isConnected = if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) true else false
                    conncetEvent.conncectType = 1
                    conncetEvent.percent = this@BatteryViewModel.percent
                    conncetEvent.batteryHealth = health
                    conncetEvent.batteryTem = currentTem
                    connectEventLiveData.postValue(conncetEvent)
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }
                Intent.ACTION_BATTERY_LOW -> {
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    var msg = ""
                    // This broadcast carries no battery extras, so plug type, health and temperature
                    // come from the sticky ACTION_BATTERY_CHANGED. When EXTRA_PLUGGED is absent, the
                    // plug type counts as AC. Any other value leaves msg empty and is still passed on
                    // as the type.
                    val battery = application.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
                    val statusType = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    when (statusType) {
                        BatteryManager.BATTERY_PLUGGED_AC -> {
                            msg = "充电方式=BATTERY_PLUGGED_AC"
                            Log.d("BatteryState", msg)
                        }
                        BatteryManager.BATTERY_PLUGGED_USB -> {
                            msg = "充电方式=BATTERY_PLUGGED_USB"
                            Log.d("BatteryState", msg)
                        }
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                            msg = "充电方式=BATTERY_PLUGGED_WIRELESS"
                            Log.d("BatteryState", msg)
                        }
                    }
                    val health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH,BatteryManager.BATTERY_HEALTH_UNKNOWN);
                    val temp = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    val currentTem = "" + (temp / 10).toString();
                    val conncetEvent = BatteryEQLConnectEvent()
                    conncetEvent.setConnected(true)
                    conncetEvent.setConncectType(statusType)
                    // The percent reported is the one remembered from the last battery-change
                    // broadcast, not one read from the sticky intent.
                    conncetEvent.setPercent(this@BatteryViewModel.percent)
                    conncetEvent.setBatteryHealth(health)
                    conncetEvent.setBatteryTem(currentTem)
                    connectEventLiveData.postValue(conncetEvent)
                    // Only this branch posts to powerConnectedLiveData, and it only ever posts
                    // true.
                    powerConnectedLiveData.postValue(true)

                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // Built from false alone. Percent, health and temperature are not filled in
                    // here.
                    val conncetEvent = BatteryEQLConnectEvent(false)
                    connectEventLiveData.postValue(conncetEvent)        }
                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }
                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager","receiver");
                }
            }
        }
    }

    /**
     * unregisterReceiver throws if the receiver is not registered. Any such exception is swallowed
     * so clearing always completes.
     */
    override fun onCleared() {
        super.onCleared()
        try {
            application.unregisterReceiver(receiver)
        } catch (e: Exception) {
            //ignore
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering with it delivers the current
     * battery state soon afterwards without waiting for a change.
     */
    private fun registerReceiver(application: Application) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_BATTERY_LOW)
        filter.addAction(Intent.ACTION_BATTERY_OKAY)
        filter.addAction(Intent.ACTION_POWER_CONNECTED)
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        filter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        application.registerReceiver(receiver, filter)
    }

    /**
     * receiver and changeLiveData must be assigned before registerReceiver runs, because onReceive
     * uses both. The two LiveData fields with initializers are declared above this block, so they
     * are already set by the time it runs.
     */
    init {
        this.application = mApp
        this.receiver = BatteryBroadcastReceiver()
        this.changeLiveData = MutableLiveData<BatteryEQLChangeEvent?>()
        registerReceiver(mApp)
    }
}
