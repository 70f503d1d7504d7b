/*
 * Both the constructor and prepare do nothing, and the context argument is ignored.
 */
package app.camera;

import android.content.Context;

public class FaceArSession {

    public FaceArSession(Context context) { /*nop*/ }

    public void prepare() { /*nop*/ }
}
