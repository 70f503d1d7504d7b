/*
 * Holds one shared, lazily created set of listener lists for app-background and logout callbacks.
 * The lists are public ArrayLists, so callers such as the logout task read them directly; only
 * app-background listeners have an add method.
 */
package app.engage.core;

import androidx.annotation.NonNull;

import com.moengage.core.listeners.AppBackgroundListener;
import com.moengage.core.listeners.OnAppBackgroundListener;
import com.moengage.core.listeners.OnLogoutCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores and manages listeners in the application context
 */

public class ListenerRegistry {

    public List<OnAppBackgroundListener> appBackgroundListeners = new ArrayList<>();
    public List<OnLogoutCompleteListener> logoutListeners = new ArrayList<>();
    public List<AppBackgroundListener> backgroundListeners = new ArrayList<>();


    public static volatile ListenerRegistry instance;

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                // Checked again under the lock so that two racing threads cannot each create an
                // instance.
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void addAppBackgroundListener(@NonNull OnAppBackgroundListener listener) {
        if (listener == null)
            return;
        appBackgroundListeners.add(listener);
    }
}
