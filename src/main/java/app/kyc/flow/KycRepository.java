/*
 * Supplies KYC form data and submits a KYC record. Proof types and states come from app parameters
 * keyed by the current language group and are split into lists on "||". Submission runs in two
 * stages: uploadKycImage stores the photo, writes the returned URL and the user id into the
 * KycUserInfo, then calls submitKycDetails, which enqueues the API request. The caller's Boolean
 * listener gets the outcome from whichever stage ends the chain.
 */
package app.kyc.flow;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.payout.model.KycUserInfo;
import com.draviria.joyride.remote.UsersApi;

import java.io.File;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.language.LanguageGroupResolver;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserService;
import app.support.AppUtils;
import app.support.Logger;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;

public final class KycRepository {
    /**
     * Splits on the literal "||" with case-sensitive matching and no limit; for example "A||B||C"
     * gives [A, B, C], and an empty string gives a one-element list holding "".
     */
    public final List<String> getProofTypes() {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");

        LanguageGroupResolver languageManager = instance.getContextHelper();
        Intrinsics.checkExpressionValueIsNotNull(languageManager, "AppManager.getInstance().languageManager");
        String countryName = languageManager.getLanguageGroup();
        String data = AppParamModel.getInstance().getListOfProofAccepted(countryName);
        Intrinsics.checkExpressionValueIsNotNull(data, "AppParamModel.getInstanc…roofAccepted(countryName)");
        return StringsKt.split(data, new String[]{"||"}, false, 0);
    }

    /**
     * Does the same lookup and split as getProofTypes, but reads the list of states for the
     * language group.
     */
    public final List<String> getStates() {
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "AppManager.getInstance()");

        LanguageGroupResolver languageManager = instance.getContextHelper();
        Intrinsics.checkExpressionValueIsNotNull(languageManager, "AppManager.getInstance().languageManager");

        String countryName = languageManager.getLanguageGroup();
        String data = AppParamModel.getInstance().getListOfState(countryName);
        Intrinsics.checkExpressionValueIsNotNull(data, "AppParamModel.getInstanc…tListOfState(countryName)");

        return StringsKt.split(data, new String[]{"||"}, false, 0);
    }

    /**
     * All three arguments are required, and kycUserInfo is changed in place when the upload
     * succeeds.
     */
    public final void uploadKycImage(File file, KycUserInfo kycUserInfo, final Function1<? super Boolean, Unit> responseListener) {
        if (file == null) {
            Intrinsics.checkParameterIsNotNull(null, "file");
            throw null;
        }
        if (kycUserInfo == null) {
            Intrinsics.checkParameterIsNotNull(null, "kycUserInfo");
            throw null;
        }
        if (responseListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "responseListener");
            throw null;
        }
        Object[] nameArgs = new Object[2];
        // The object name is kyc_<user id>_<server seconds>; for example, user id "42" at server
        // time 1000 gives "kyc_42_1000" and the path "kyc/prod2/kyc_42_1000.jpg". A null user
        // throws here, before anything is uploaded.
        UserModel userModel = UserService.getInstance().retrieveUser();
        Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
        nameArgs[0] = userModel.getUserIdAsString();
        nameArgs[1] = AppUtils.getServerTimeSeconds();
        String url = Utils.formatChecked(nameArgs, nameArgs.length, "kyc_%s_%d",
                "java.lang.String.format(format, *args)");
        Object[] pathArgs = new Object[]{"prod2", url};
        JoyrideUtils.uploadFileToS3(file,  Utils.formatChecked(pathArgs, pathArgs.length, "kyc/%s/%s.jpg",
                "java.lang.String.format(format, *args)"), "image/jpeg", new IResponseListener() {
            @Override
            public void failure(Throwable throwable, String errorResponse) {
                // The listener is told false before the exception is logged.
                responseListener.invoke(false);
                Logger.logException(throwable);
            }

            @Override
            public void success(Object object) {
                // A null result counts as a failed upload; a non-null result must be a String or
                // the cast throws.
                String proofUrl = (String)object;
                if (proofUrl != null) {
                    // The proof URL and user id must be set before submitting, because
                    // submitKycDetails sends kycUserInfo as it stands.
                    kycUserInfo.setProofUrl(proofUrl);
                    KycUserInfo info = kycUserInfo;
                    UserModel currentUser = UserService.getInstance().retrieveUser();
                    Intrinsics.checkExpressionValueIsNotNull(currentUser, "UserService.getInstance().retrieveUser()");
                    info.setUserId(currentUser.getUserId());
                    KycRepository.this.submitKycDetails(kycUserInfo, responseListener);
                } else {
                    responseListener.invoke(false);
                }

            }
        });
    }

    /**
     * Wraps the listener in KycSubmitCallback so the request result arrives as true or false. If
     * no user is loaded, nothing is sent and the listener is never invoked.
     */
    public final void submitKycDetails(KycUserInfo kycUserInfo, Function1<? super Boolean, Unit> responseListener) {
        KycSubmitCallback kycSubmitCallback = new KycSubmitCallback(responseListener);
        UserModel userModel = UserService.getInstance().retrieveUser();
        if (userModel != null) {
            String userId = userModel.getUserIdAsString();
            AppManager appManager = AppManager.getInstance();
            Call<Void> call = appManager.getCallbackHolder().retrofit.create(UsersApi.class)
                    .submitUserKYCDetails(userId, kycUserInfo);
            // The request goes through RequestManager's queue with the ERROR_FREE_REQUEST type
            // instead of running directly.
            RequestManager.getInstance().enqueue(new RequestWrapper(call, null,
                    kycSubmitCallback, RequestWrapper.RequestType.ERROR_FREE_REQUEST));
        }
    }

}
