// Stand-in for the Google Cloud API message interfaces (not served here; the protobuf-lite messages in the tree implement them): google.logging.v2.LogMetric.
package com.google.logging.v2;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface LogMetricOrBuilder extends MessageLiteOrBuilder {
    String getName();

    ByteString getNameBytes();

    String getDescription();

    ByteString getDescriptionBytes();

    String getFilter();

    ByteString getFilterBytes();
}
