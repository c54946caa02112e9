/*
 * A plain mutable carrier, built empty or with only the connected flag; every other field is
 * filled through its setter.
 */
package com.lf.clear.hyszqlds.bean;

/**
 * Power connected or disconnected: the plug type, the last known level in percent, health and
 * temperature. A disconnect carries only the flag.
 */
public class BatteryEQLConnectEvent {
    private boolean connected;
    private int conncectType;
    private int percent;
    private int batteryHealth;
    private String batteryTem;

    /**
     * Leaves connected false, which reads the same as a disconnect.
     */
    public BatteryEQLConnectEvent() {
    }

    /**
     * Leaves the plug type, percent and health at 0 and batteryTem null, so a reader cannot tell
     * an unset value from a real 0.
     */
    public BatteryEQLConnectEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public int getConncectType() {
        return conncectType;
    }

    public void setConncectType(int conncectType) {
        this.conncectType = conncectType;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public String getBatteryTem() {
        return batteryTem;
    }

    public void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }
}
