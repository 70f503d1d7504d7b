package app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import k.g.a.q.c;

public class AppGlideModule extends c {
    /**
     * Only the registry is changed here; the context and the Glide instance are not used.
     */
    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // register a model loader factory that yields InputStream data
        k.g.a.n.a.c.a factory = new k.g.a.n.a.c.a();
        registry.a_4.b(k.g.a.o.g.c.class, InputStream.class, factory);
    }
}
