/*
 * Bundles a list of receiver phone numbers, a message type and a string extras map for sending a
 * text message.
 */
package com.draviria.joyride.models;

import java.util.List;
import java.util.Map;

public class SendSmsRequest {
    public Map<String,String> extras;
    public List<String> receiverPhoneNumber;
    public String messageType;


    public SendSmsRequest(List<String> receiverPhoneNumber, String messageType, Map<String,String> extras) {
        // Stores the caller's list and map references without copying, so later changes the caller
        // makes to them show through this request.
        this.receiverPhoneNumber = receiverPhoneNumber;
        this.messageType = messageType;
        this.extras = extras;

    }

    public Map<String,String> getExtras() {
        return extras;
    }

    public String getMessageType() {
        return messageType;
    }

    public List<String> getReceiverPhoneNumber() {
        return receiverPhoneNumber;
    }

    public void setExtras(Map<String,String> extras) {
        this.extras = extras;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setReceiverPhoneNumber(List<String> receiverPhoneNumber) {
        this.receiverPhoneNumber = receiverPhoneNumber;
    }
}
