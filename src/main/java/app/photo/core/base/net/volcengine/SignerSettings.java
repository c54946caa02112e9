/*
 * A plain mutable holder of values worked out for one signature; each field starts null and
 * changes only through its setter, and nothing checks that shortDate and credentialScope agree.
 */
package app.photo.core.base.net.volcengine;

/**
 * The signer's settings: algorithm, signed header names, short date and credential scope.
 */
public class SignerSettings {

    private String algorithm;
    /**
     * Held as one ready-made string; the class neither joins nor lowercases the names.
     */
    private String signedHeaders;
    /**
     * The yyyyMMdd date: SignUtils.toShortDate turns 20240101T120000Z into 20240101.
     */
    private String shortDate;
    private String credentialScope;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getSignedHeaders() {
        return signedHeaders;
    }

    public void setSignedHeaders(String signedHeaders) {
        this.signedHeaders = signedHeaders;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public String getCredentialScope() {
        return credentialScope;
    }

    public void setCredentialScope(String credentialScope) {
        this.credentialScope = credentialScope;
    }
}
