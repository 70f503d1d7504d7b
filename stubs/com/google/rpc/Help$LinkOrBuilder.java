// Stand-in for the Google Cloud API message interfaces (not served here; the protobuf-lite messages in the tree implement them): google.rpc.Help.Link (named as the code imports it).
package com.google.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface Help$LinkOrBuilder extends MessageLiteOrBuilder {
    String getDescription();

    ByteString getDescriptionBytes();

    String getUrl();

    ByteString getUrlBytes();
}
