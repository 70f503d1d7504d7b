// Stand-in for the Play services tasks API (not served here): Task, under the obfuscated name the code uses.
package k.m.b.d.o;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;

public abstract class a<TResult> {

    /** isSuccessful */
    public abstract boolean d();

    /** getResult */
    public abstract TResult b();

    /** getException */
    public abstract Exception a();

    public abstract a<TResult> a(OnSuccessListener<? super TResult> listener);

    public abstract a<TResult> a(OnCompleteListener<TResult> listener);

    public abstract a<TResult> a(Activity activity, OnCompleteListener<TResult> listener);
}
