// Stand-in for the key service SDK's callback (com.ny.key, not served by any registry).
package com.ny.key;

/**
 * The answer of KeyInfro.getAcccount: the visual API's key pair, or an error.
 */
public interface AccountCallBack {
    void error();

    void zijieInfro(String ak, String sk);
}
