package app.engage.inapp;

import android.content.Context;

import inapp.data.InAppCleanupHelper;
import inapp.data.InAppDao;
import inapp.data.InAppRepository;
import inapp.meta.task.MetaHolder;

/**
 * Builds the one in-app repository on first use, over the device store, the server calls and the
 * cleanup of expired campaigns.
 */
public class InAppStoreFactory {

    public static volatile InAppStoreFactory instance;

    public InAppRepository repository;

    public static InAppStoreFactory getInstance() {
        if (instance == null) {
            synchronized (InAppStoreFactory.class) {
                if (instance == null) {
                    instance = new InAppStoreFactory();
                }
            }
        }
        return instance;
    }

    public synchronized InAppRepository getRepository(Context context) {
        if (repository == null) {
            repository = new InAppRepository(new InAppDao(context), new MetaHolder(), new InAppCleanupHelper());
        }
        return repository;
    }
}
