// Stand-in for google-auth-library (the cloud speech credentials; called by obfuscated names the served jar lacks): Credentials; `a(uri)` is getRequestMetadata.
package k.m.d;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class a {
    public abstract Map<String, List<String>> a(URI uri) throws IOException;
}
