/*
 * Runs paged community user searches through the users API and collects results in one shared
 * list. search either continues the current query or starts over, and it sends only one request at
 * a time, guarded by the loading flag. On success it adds the mapped users that pass the access
 * check and hands the whole list to the completion handler. On failure it clears the flag and runs
 * the optional failure callback. Page size comes from the app's community search limit, and
 * isAtPageBoundary compares an index with the end of the current page.
 */
package app.launchpad.list;

import androidx.core.util.Consumer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.CommunityUserResponse;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.alerts.UserHelper;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;

/**
 * Searches community users page by page, using the configured community search limit as page size.
 */
public final class UserSearchPager {

    /**
     * Results collected across pages. Only a successful search with reset set clears it, and every
     * completion handler receives this same list object.
     */
    public CopyOnWriteArrayList<User> users = new CopyOnWriteArrayList<>();
    /**
     * Last term searched; search uses it to decide whether a new call continues paging.
     */
    public String searchTerm;
    /**
     * Zero-based page of the latest request.
     */
    public int pageIndex;
    /**
     * True from sending a request until its success or failure callback runs, or until the send is
     * dropped for lack of a user model.
     */
    public boolean loading;

    public void search(String term, final boolean reset, final Consumer<List<User>> completionHandler, final Runnable failureCallback) {
        if (completionHandler == null) {
            throw new NullPointerException("completionHandler");
        }

        // A null or blank term does nothing, and neither callback is invoked.
        if (term != null && !StringsKt.isBlank(term)) {

            // Skip while a request is already in flight
            if (loading) {
                return;
            }

            int startIndex;
            // Paging continues when the previous term is non-blank, starts with the new term
            // (case-sensitive) and reset is false. For example, with limit 20, repeating "ann"
            // after page 0 makes pageIndex 1 and startIndex 20; the next repeat gives 40.
            if (searchTerm != null && !StringsKt.isBlank(searchTerm) && StringsKt.startsWith(searchTerm, term, false) && !reset) {
                pageIndex++;
                searchTerm = term;
                startIndex = pageIndex * getSearchLimit();
            } else {
                pageIndex = 0;
                searchTerm = term;
                // A fresh search starts at index 0. Users from the old term stay in the list
                // unless reset is true.
                startIndex = pageIndex;
            }

            loading = true;

            IResponseListener rawResultsListener = new IResponseListener() {

                public void success(Object data) {
                    CommunityUserResponse resp = (CommunityUserResponse)data;
                    if (resp == null) {
                        throw new NullPointerException("data");
                    }

                    // The flag is cleared before the handler runs, so the handler can start
                    // another search.
                    loading = false;

                    if (reset) {
                        users.clear();
                    }

                    if (resp.getUsers() != null) {
                        Iterator userIterator = resp.getUsers().iterator();

                        while(userIterator.hasNext()) {
                            UserModel it = (UserModel)userIterator.next();
                            User user = UserHelper.getInstance().getUserForModel(it);
                            // Only users for which canAccessUser returns false are added.
                            if (!UserManager.getInstance().canAccessUser(user)) {
                                users.add(user);
                            }
                        }
                    }

                    // The handler gets the live shared list. Because it is a CopyOnWriteArrayList,
                    // iterating it is not disturbed by later adds.
                    completionHandler.accept(users);
                }

                public void failure(Throwable error, String extraInfo) {
                    if (error == null) {
                        throw new NullPointerException("error");
                    }
                    if (extraInfo == null) {
                        throw new NullPointerException("extraInfo");
                    }

                    // Users and pageIndex are left as they are, so an advanced page number stays
                    // advanced after a failure.
                    loading = false;
                    if (failureCallback != null) {
                        failureCallback.run();
                    }
                }
            };

            Call<CommunityUserResponse> userResponseCall;
            UserModel user = UserManager.getInstance().getUserModel();
            // With no current user model, no request is made, the flag is reset and no callback
            // runs.
            if (user != null) {
                String userId = user.getUserIdAsString();
                Map params = Utils.newHashMapTwo("userSearchTerm", term);
                params.put("startIndex", String.valueOf(startIndex));
                // The limit sent is the same value that getSearchLimit returns and that startIndex
                // was scaled by.
                params.put("limit", String.valueOf(AppParamModel.getInstance().getCommunitySearchLimit()));
                userResponseCall = AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).searchUsers(userId, params);
                // Queued on the shared request manager as an error-free request; the response
                // comes back to the listener above.
                RequestManager.getInstance().enqueue(new RequestWrapper(userResponseCall, null, rawResultsListener, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
            } else {
                loading = false;
            }
        }

    }

    /**
     * Page size used to turn pageIndex into startIndex.
     */
    public final int getSearchLimit() {
        AppParamModel instance = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppParamModel.getInstance()");
        return instance.getCommunitySearchLimit();
    }


    /**
     * True only when index equals the end of the current page. For example, with limit 20 and
     * pageIndex 1 it is true only for 40, one past the last index of pages 0 and 1.
     */
    public final boolean isAtPageBoundary(int index) {
        int page = this.pageIndex;
        AppParamModel instance = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppParamModel.getInstance()");
        return index == instance.getCommunitySearchLimit() * (page + 1);
    }
}
