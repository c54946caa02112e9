package com.lorretec.support.callback;

/** Stand-in for the maker's ad result callback (not served by any registry). */
public interface LuckResultListener {
    default void onFinish() {}

    default void onFailed() {}

    default void onComplete(int codeId, String message) {}
}
