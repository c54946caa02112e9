package com.lorretec.support.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretec.support.callback.LuckResultListener;

/**
 * Stand-in for the maker's ad loader (an ad service: not rebuilt). start() shows a plain "ad" label
 * in the container, if one was given, and reports to the listener at once: onComplete then onFinish,
 * or onFailed when a test's own call to setFailing made it fail.
 */
public final class LuckBuilder {
    private static boolean failing;
    /** The container the last started ad was handed, for checks. */
    public static ViewGroup lastContainer;

    private final Builder builder;

    private LuckBuilder(Builder builder) {
        this.builder = builder;
    }

    /** For tests only. */
    public static void setFailing(boolean fail) {
        failing = fail;
    }

    public void start() {
        LuckResultListener listener = builder.listener;
        if (failing) {
            if (listener != null) listener.onFailed();
            return;
        }
        if (builder.container != null) {
            lastContainer = builder.container;
            TextView label = new TextView(builder.activity);
            label.setText("AD " + builder.entry);
            builder.container.addView(label);
        }
        if (listener != null) {
            listener.onComplete(builder.type, builder.entry);
            listener.onFinish();
        }
    }

    public static class Builder {
        final Activity activity;
        final String entry;
        LuckResultListener listener;
        ViewGroup container;
        int type;

        public Builder(Activity activity, String entry) {
            this.activity = activity;
            this.entry = entry;
        }

        public Builder addPreload(boolean preload) {
            return this;
        }

        public Builder addLuckResultListener(LuckResultListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder addContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder addType(int type) {
            this.type = type;
            return this;
        }

        public LuckBuilder builder() {
            return new LuckBuilder(this);
        }
    }
}
