// Stand-in for the MoEngage SDK (analytics/push host, not rebuilt here): the helper the app hands user attributes, events and lifecycle to; calls return.
package com.moe.pushlibrary;

import android.app.Application;
import android.content.Context;

import java.util.Date;

public class MoEHelper {

    private static MoEHelper instance;

    private final Context context;

    private MoEHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MoEHelper a(Context context) {
        if (instance == null) {
            instance = new MoEHelper(context);
        }
        return instance;
    }

    /** Whether the app is in the foreground; no activity reports it to this stand-in. */
    public static boolean j() {
        return false;
    }

    public static boolean k() {
        return false;
    }

    public void a(Application application) {
    }

    public void b(Application application) {
    }

    public void a(k.p.b.n0.a installType) {
    }

    public void a(String name, Object value) {
    }

    public void a(String email) {
    }

    public void a(Date birthday) {
    }

    public void b(String firstName) {
    }

    public void c(String fullName) {
    }

    public void d(String lastName) {
    }

    public void e(String phone) {
    }

    public void f(String uniqueId) {
    }

    public void f() {
    }

    public void g() {
    }
}
