/*
 * A plain mutable holder filled through its setters; nothing is checked or defaulted, so a field
 * left unset stays null.
 */
package app.photo.core.base.net.volcengine;

/**
 * The credentials of one request and the X-Date it is signed with.
 */
public class Credentials {

    private String accessKeyId;
    private String secretAccessKey;
    private String region;
    private String service;
    /**
     * Should follow the yyyyMMdd'T'HHmmss'Z' form of SignUtils.getCurrentDateTime, because
     * SignUtils.toShortDate takes its first eight characters as the date.
     */
    private String xDate;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getXDate() {
        return xDate;
    }

    public void setXDate(String xDate) {
        this.xDate = xDate;
    }
}
