// Stand-in for the Google Cloud API message interfaces (not served here; the protobuf-lite messages in the tree implement them): google.rpc.BadRequest.FieldViolation (named as the code imports it).
package com.google.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BadRequest$FieldViolationOrBuilder extends MessageLiteOrBuilder {
    String getField();

    ByteString getFieldBytes();

    String getDescription();

    ByteString getDescriptionBytes();
}
