/*
 * Builds a payload holding the same appId, config and deviceId as the given one.
 */
package k.p.b.model;

public class PayloadCopy extends SdkPayload {

    public PayloadCopy(SdkPayload uniqueFields) {
        super(uniqueFields);
    }

}
