// Stand-in for the Stripe Android SDK (payment host, the API the code uses; not served here): payment session settings.
package com.stripe.android;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PaymentSessionConfig {
    public final List<String> hiddenShippingInfoFields;
    public final List<String> optionalShippingInfoFields;
    public final boolean shippingInfoRequired;
    public final boolean shippingMethodsRequired;

    PaymentSessionConfig(Builder b) {
        this.hiddenShippingInfoFields = b.hidden;
        this.optionalShippingInfoFields = b.optional;
        this.shippingInfoRequired = b.shippingInfoRequired;
        this.shippingMethodsRequired = b.shippingMethodsRequired;
    }

    public static final class Builder {
        private List<String> hidden = Collections.emptyList();
        private List<String> optional = Collections.emptyList();
        private boolean shippingInfoRequired = true;
        private boolean shippingMethodsRequired = true;

        public Builder setHiddenShippingInfoFields(String... fields) {
            hidden = Arrays.asList(fields);
            return this;
        }

        public Builder setOptionalShippingInfoFields(String... fields) {
            optional = Arrays.asList(fields);
            return this;
        }

        public Builder setShippingInfoRequired(boolean required) {
            shippingInfoRequired = required;
            return this;
        }

        public Builder setShippingMethodsRequired(boolean required) {
            shippingMethodsRequired = required;
            return this;
        }

        public PaymentSessionConfig build() {
            return new PaymentSessionConfig(this);
        }
    }
}
