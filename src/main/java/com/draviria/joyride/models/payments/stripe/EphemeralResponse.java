package com.draviria.joyride.models.payments.stripe;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Reply to the Stripe ephemeral key request: the key as the backend got it from Stripe, handed on to
 * the Stripe SDK as it is.
 */
public class EphemeralResponse {
    public String id;
    public String object;
    public String secret;
    public long created;
    public long expires;
    public boolean livemode;
    @SerializedName("associated_objects")
    public List<Map<String, String>> associatedObjects;
}
