// Stand-in for the Play services tasks API (not served here): the Task implementation, completed by the stand-ins that return it.
package k.m.b.d.o;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class x<TResult> extends a<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public static <T> x<T> forResult(T result) {
        x<T> task = new x<>();
        task.setResult(result);
        return task;
    }

    public static <T> x<T> forException(Exception e) {
        x<T> task = new x<>();
        task.setException(e);
        return task;
    }

    public void setResult(TResult value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(TResult value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized boolean d() {
        return complete && exception == null;
    }

    @Override
    public synchronized TResult b() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    @Override
    public synchronized Exception a() {
        return exception;
    }

    private void whenDone(final Executor executor, final Runnable action) {
        Runnable post = new Runnable() {
            @Override
            public void run() {
                executor.execute(action);
            }
        };
        synchronized (this) {
            if (!complete) {
                pending.add(post);
                return;
            }
        }
        post.run();
    }

    @Override
    public a<TResult> a(final OnSuccessListener<? super TResult> listener) {
        whenDone(c.a, new Runnable() {
            @Override
            public void run() {
                if (d()) {
                    listener.onSuccess(result);
                }
            }
        });
        return this;
    }

    @Override
    public a<TResult> a(OnCompleteListener<TResult> listener) {
        return a(c.a, listener);
    }

    @Override
    public a<TResult> a(Activity activity, OnCompleteListener<TResult> listener) {
        return a(c.a, listener);
    }

    public a<TResult> a(Executor executor, final OnCompleteListener<TResult> listener) {
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(x.this);
            }
        });
        return this;
    }

    public a<TResult> a(Executor executor, final OnFailureListener listener) {
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (exception != null) {
                    listener.onFailure(exception);
                }
            }
        });
        return this;
    }
}
