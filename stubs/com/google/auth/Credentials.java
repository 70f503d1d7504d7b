// Stand-in for google-auth-library (the cloud speech credentials; not the served jar: the OAuth endpoint is not reachable here): Credentials.
package com.google.auth;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class Credentials {
    public abstract Map<String, List<String>> getRequestMetadata(URI uri) throws IOException;
}
