package com.draviria.joyride.models.payments.stripe;

/**
 * Reply to the Stripe ephemeral key request; no caller reads its fields.
 */
public class EphemeralResponse {
}
