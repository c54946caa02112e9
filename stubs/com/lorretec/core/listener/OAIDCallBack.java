package com.lorretec.core.listener;

/** Stand-in for the maker's SDK callback (not served by any registry). */
public interface OAIDCallBack {
    void oaid(String oaid);
}
