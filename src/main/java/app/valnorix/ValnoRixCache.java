/*
 * Persists friend network data as JSON files through Gson: one cache file holds the main data, and
 * a separate all-contacts file holds address-book contacts not in the app. fetchFromServer clones
 * the server response, applies FriendManager's address-book mappings, writes it and hands it on
 * with fromCache false. loadFromCache reads the cache file and hands on a clone with fromCache
 * true. Both merge in not-in-app contacts through loadAllNotInAppContacts, which prefers the live
 * FriendManager list and falls back to the all-contacts file.
 */
package app.valnorix;

import android.net.Uri;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.FriendsApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.alerts.FileUtils;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.PreferenceStore;

import retrofit2.Call;

public class ValnoRixCache {
    public static volatile ValnoRixCache instance;
    /**
     * loadFromCache treats a missing cache file as nothing to load.
     */
    public Uri cacheFile = FileUtils.getExternalFileUri("valnoRixCacheFilePath.txt");
    public Uri allContactsFile = FileUtils.getExternalFileUri("allContactsdata.txt");

    /**
     * Double-checked locking on the volatile field, so one instance is built even under concurrent
     * first calls.
     */
    public static ValnoRixCache getInstance() {
        if(instance == null) {
            synchronized (ValnoRixCache.class) {
                if (instance == null) {
                    instance = new ValnoRixCache();
                }
            }
        }
        return instance;
    }

    // Server fetch
    public void fetchFromServer(final IResponseListener<Pair<ValnoRixData, Boolean>> listener) {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void success(Object object) {
                ValnoRixData valnoRixData = (ValnoRixData) object;
                getLogTag();
                // Clones the response before changing it, so the response object is left as
                // received.
                final ValnoRixData friends = ValnoRixData.deepClone(valnoRixData);
                friends.setFromCache(false);
                PreferenceStore.putLong("total_followers_count", friends.getTotalFollowersCount());
                // updateCache returns an empty ValnoRixData if the write fails, and that is then
                // what the listener receives.
                ValnoRixData cachedData = ValnoRixCache.getInstance().updateCache(friends);
                cachedData.setAllNotInAppContacts(ValnoRixCache.getInstance().loadAllNotInAppContacts());
                listener.success(new Pair(cachedData, false));
            }

            @Override
            public void failure(Throwable error, String description) {
                // Server error details are dropped, and the listener receives nulls.
                listener.failure(null, null);
            }
        };
        // Needs a user model for its id. FriendManager.fetchValnoRixData checks for one before
        // queuing this.
        Call<ValnoRixData> call = AppManager.getInstance().getApiClient().serviceFactory.create(FriendsApi.class).getValnoRixData(UserManager.getInstance().getUserModel().getUserIdAsString());
        RequestWrapper request = new RequestWrapper(call, null, responseListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
        RequestManager.getInstance().enqueue(request);
    }

    // Local Storage operations
    public void loadFromCache(final IResponseListener<Pair<ValnoRixData, Boolean>> listener) {
        ValnoRixData valnoRixData = null;
        File cacheFileDirectory = new File(cacheFile.getPath());
        // With no cache file the listener is never called, so no failure is reported either.
        if(cacheFileDirectory.exists()) {
            String cacheFileContent = FileUtils.readUriContent(cacheFile);
            try {
                valnoRixData = GsonParser.getSharedInstance().gson.fromJson(cacheFileContent, ValnoRixData.class);
                if (valnoRixData != null) {
                    valnoRixData.setFromCache(true);
                    valnoRixData.setAllNotInAppContacts(loadAllNotInAppContacts());
                }
            } catch (JsonSyntaxException exception) {
                // Unparseable JSON deletes the cache file, and the listener then gets a failure.
                deleteCache();
            }

            if (valnoRixData != null) {
                // A clone is handed on so the parsed object is not shared. Its address-book
                // contacts are indexed in FriendManager before the listener runs.
                final ValnoRixData friends = ValnoRixData.deepClone(valnoRixData);
                friends.setFromCache(true);
                FriendManager.getInstance().cacheAllLists(friends);
                listener.success(new Pair(friends, true));
            } else {
                listener.failure(null, null);
            }
        }
    }

    public ValnoRixData updateCache(ValnoRixData data) {
        return saveData(data, cacheFile, true);
    }

    public ValnoRixData saveAllContacts(ValnoRixData data) {
        // Empties the live data's all-not-in-app list before writing, so loadAllNotInAppContacts
        // reloads it from this file. Contact mappings are not applied to this file.
        FriendManager.getInstance().getValnoRixData().setAllNotInAppContacts(new ArrayList<User>());
        return saveData(data, allContactsFile, false);
    }

    /**
     * updateCache decides whether the contactModelsByAbId mappings are applied. If the write
     * fails, cacheFile is deleted whichever file was targeted, and an empty ValnoRixData is
     * returned instead of the processed data.
     */
    public final ValnoRixData saveData(ValnoRixData data, Uri fileUri, boolean updateCache) {
        // applyContactMappings returns the object it was given, so processedData and data are the
        // same object in both branches, and the JSON written includes filterContacts.
        ValnoRixData processedData = updateCache ? FriendManager.getInstance().applyContactMappings(data) : data;
        processedData.filterContacts();
        boolean success = FileUtils.writeStringToUri(GsonParser.getSharedInstance().gson.toJson(data), fileUri);
        if(!success) {
            // If not able to store it in the file, clear the cache
            deleteCache();
            return new ValnoRixData();
        }
        // Set only after a successful write.
        processedData.setFriendIdsForDiff();
        return processedData;
    }


    public void saveToCache(ValnoRixData data) {
        // Writes the data as given, with no mappings or filtering. A failed write deletes the
        // cache file.
        boolean success = FileUtils.writeStringToUri(GsonParser.getSharedInstance().gson.toJson(data), cacheFile);
        if(!success) {
            // If not able to store it in the file, clear the cache
            deleteCache();
        }
    }

    public void deleteCache() {
        // Deletes only the main cache file; the all-contacts file stays.
        FileUtils.deleteFilePath(cacheFile.getPath());
    }

    public List<User> loadAllNotInAppContacts() {
        // Returns a copy of the live list when it has entries. Otherwise it reads the all-contacts
        // file and copies that file's list into the live data and the address-book index.
        ValnoRixData fetchedData = FriendManager.getInstance().getValnoRixData();
        if(fetchedData.getAllNotInAppContacts() == null || fetchedData.getAllNotInAppContacts().size() == 0) {
            String cacheFileContent = FileUtils.readUriContent(allContactsFile);
            ValnoRixData tmp = null;
            try {
                 tmp = GsonParser.getSharedInstance().gson.fromJson(cacheFileContent, ValnoRixData.class);
            } catch(JsonSyntaxException exception) {
                // Unparseable content deletes the all-contacts file, and the live list is left as
                // it was.
                FileUtils.deleteFilePath(allContactsFile.getPath());
            }
            if (tmp != null) {
                // Handles a file whose contacts sit only in the not-in-app list. That list becomes
                // the full list, the not-in-app list is taken from the live data, and the file is
                // rewritten.
                if(tmp.getAllNotInAppContacts().size() == 0 && tmp.getNotInAppContactsList().size() > 0) {

                    ArrayList<User> allContacts = new ArrayList<>(tmp.getNotInAppContactsList());
                    tmp.setAllNotInAppContacts(allContacts);
                    tmp.setNotInAppContacts(fetchedData.getNotInAppContactsList());

                    // saveAllContacts empties the live list, which the next statement refills from
                    // tmp.
                    saveAllContacts(tmp);
                }
                fetchedData.setAllNotInAppContacts(tmp.getAllNotInAppContacts());
                FriendManager.getInstance().cacheAbContacts(tmp.getAllNotInAppContacts());
            }
        }
        // Never returns null. The copy lets callers change the result without touching the live
        // data.
        if (fetchedData.getAllNotInAppContacts() == null) return new ArrayList<>();
        return new ArrayList<>(fetchedData.getAllNotInAppContacts());
    }

    public static String getLogTag() {
        return "c";
    }
}
