/*
 * A plain mutable carrier of one reading; the setters store values as given, with no conversion
 * between percent and batteryPercent, so the two agree only if the sender sets both.
 */
package com.lf.clear.hyszqlds.bean;

/**
 * One battery-changed reading: voltage ("4.2V"), temperature in whole degrees ("28"), status,
 * level in percent (45 and "45%") and health, as BatteryManager reports them.
 */
public class BatteryEQLChangeEvent {
    private String batteryVoltage;
    /**
     * Kept as text, so readers compare or format it as a string, not a number.
     */
    private String batteryTem;
    private int status;
    /**
     * Stays 0 until set, which reads the same as an empty battery.
     */
    private int percent;
    private String batteryPercent;
    /**
     * A raw integer code like status; nothing here maps it to text.
     */
    private int batteryHealth;

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public String getBatteryTem() {
        return batteryTem;
    }

    public void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getBatteryPercent() {
        return batteryPercent;
    }

    public void setBatteryPercent(String batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }
}
