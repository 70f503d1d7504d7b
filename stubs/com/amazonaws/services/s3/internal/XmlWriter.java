// Stand-in for the AWS Android SDK (S3 uploads and Cognito, a cloud host; not served here): the S3 XML writer: `a(name, value)` opens an element with its text, `a()` closes the innermost open one.
package com.amazonaws.services.s3.internal;

import java.util.ArrayDeque;
import java.util.Deque;

public class XmlWriter {
    private final StringBuilder xml = new StringBuilder();
    private final Deque<String> open = new ArrayDeque<>();

    public XmlWriter a(String name, CharSequence value) {
        xml.append('<').append(name).append('>');
        open.push(name);
        if (value != null) {
            escape(value);
        }
        return this;
    }

    public XmlWriter a() {
        if (!open.isEmpty()) {
            xml.append("</").append(open.pop()).append('>');
        }
        return this;
    }

    private void escape(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': xml.append("&amp;"); break;
                case '<': xml.append("&lt;"); break;
                case '>': xml.append("&gt;"); break;
                case '"': xml.append("&quot;"); break;
                default: xml.append(c);
            }
        }
    }

    @Override
    public String toString() {
        return xml.toString();
    }
}
