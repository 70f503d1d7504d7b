/*
 * Holds one user's profile, counters and money balances, and moves that state between JSON,
 * Android parcels and server requests. getUserModel builds an instance from JSON, and
 * writeToParcel and the Parcel constructor copy a fixed sequence of fields across processes. Many
 * getters first ask UserManager and Utils whether this instance is the signed-in user; if so they
 * read live values from FriendManager or the broadcaster detail, and otherwise they return the
 * stored fields. The key and high-score mutators change local fields first and then enqueue
 * Retrofit calls through RequestManager, while updateWallet changes nothing locally and only
 * reports the request outcome.
 */
package com.draviria.joyride.models.user;

import android.app.Application;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.util.Consumer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.UsersApi;

import org.greenrobot.eventbus.EventBus;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.battle.analytics.JoyrideUtils;
import app.adjust.request.Notification;
import app.support.DeviceInfo;
import app.support.AppUtils;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.valnorix.FriendManager;
import app.quest.UserManager;
import app.currency.CurrencyManager;
import app.crash.CrashHandler;
import app.util.Utils;
import com.google.gson.stream.JsonReader;

import retrofit2.Call;

public class UserModel implements Parcelable {

  /**
   * Rebuilds instances through the Parcel constructor, which must read fields in exactly the order
   * writeToParcel writes them.
   */
  public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
    @Override
    public UserModel createFromParcel(Parcel in) {
      return new UserModel(in);
    }

    @Override
    public UserModel[] newArray(int size) {
      return new UserModel[size];
    }
  };

  public int suggestedFriendOnBoardingAbTest;
  public long userId;
  public String shard, userDigitsId, phone, email, userName, displayName, profileImage;
  public int gender;
  public boolean isNew;
  public UserDetail userDetail;
  public String serverEpochTimeAtStart;
  /**
   * Boxed so that an unset time can be parcelled and read back as null; getLastLoginTime turns
   * null into 0.
   */
  public Long lastLoginTime;
  public String socialStatus, birthDate;
  public List<String> hadActivityWith;
  public String appVersion, deviceId;
  /**
   * Starts as ANDROID and is not part of the parcel, so an unparcelled copy always carries this
   * initial value.
   */
  public DeviceType deviceType = DeviceType.ANDROID;
  public String countryIsoCode;
  public int keyCount, highScore;
  public long gameId;
  public boolean isGuestUser;
  public boolean isShowAdmin;
  public boolean muteState;
  public long recruitedCount;
  public BigDecimal totalAmountWon, payoutRemaining, earningRemaining;
  public int winCount;
  /**
   * Boxed so that null can mean no value; getActualWinCount and isSufficientDataForProfilePopup
   * treat null differently from zero.
   */
  public Integer actualWinCount;
  /**
   * When nonzero, getAgeDays returns it unchanged instead of computing a value from birthDate.
   */
  public int matchGroupId;
  public String tncStatus;
  public int friendCount;
  public UserRating userRating;
  public BroadcasterDetail userBroadcasterDetail;
  /**
   * Starts at -1, so getBroadcastTier returns -1 for any user other than the signed-in one until
   * this field is set.
   */
  public int broadcastTier = -1;
  public int tierValue;
  public int profileType;
  public int challengerState;
  public List<UserGameDetail> userGameDetails;
  public UserWallet userWallet;

  /**
   * Acts as the fallback source for getReferralCode and for the two notification flags.
   */
  public UserDataModel userData;
  public int payerFlag;
  public GenericErrorMessage cashRewardGameBan;
  public String referralCode;
  public String kiwiWebLinkData;
  //This flag will represent if any of the game is banned
  public int cashRewardGameBanStatus;

  public UserModel() {
  }

  /**
   * Fills only the public profile and counting fields. userBroadcasterDetail stays null, so the
   * broadcaster-based getters use these stored values.
   */
  public UserModel(long userId, String userName, String profileImage, String displayName, int winCount,
                   Integer actualWinCount, int friendCount, int broadcastTier, int tierValue, String tncStatus,
                   int profileType) {
    this.userId = userId;
    this.userName = userName;
    this.profileImage = profileImage;
    this.displayName = displayName;
    this.winCount = winCount;
    this.actualWinCount = actualWinCount;
    this.tncStatus = tncStatus;
    this.friendCount = friendCount;
    this.broadcastTier = broadcastTier;
    this.tierValue = tierValue;
    this.profileType = profileType;
  }

  /**
   * Returns null for empty input or for any exception during parsing, which is first reported to
   * CrashHandler; callers must handle null.
   */
  public static UserModel getUserModel(String userModelJson) {
    if (TextUtils.isEmpty(userModelJson)) {
      return null;
    }

    UserModel userModel = null;
    try {
      JsonReader jsonReader = new JsonReader(new StringReader(userModelJson));
      // Lenient mode lets Gson accept JSON that departs from strict syntax instead of throwing.
      jsonReader.setLenient(true);
      userModel = GsonParser.getSharedInstance().gson
        .fromJson(jsonReader, UserModel.class);
    } catch (Exception e) {
      CrashHandler.reportException(e);
      return null;
    }
    // Runs after parsing, so for users other than the signed-in one it overwrites whatever device
    // fields the JSON held.
    userModel.populateDeviceAndPlatformInfo();
    return userModel;
  }

  /**
   * Applies only when there is no signed-in model or this id differs from it, so the signed-in
   * user keeps the parsed device fields. The written values are a fixed app version text, the
   * ANDROID type and the name from DeviceInfo.
   */
  private void populateDeviceAndPlatformInfo() {
    if (!UserManager.getInstance().hasUserModel() || Utils.currentUserId() != userId) {
      this.appVersion = "4.1.6";
      this.deviceType = DeviceType.ANDROID;
      this.deviceId = DeviceInfo.getDeviceName();
    }
  }

  /**
   * gives count of friend and followed, followee
   */
  public int getFriendAndFollowerCount() {
    // The signed-in user's count comes live from FriendManager. Any other user gets the stored
    // friendCount, which getFriendCount also returns, so both getters give the same number for
    // other users.
    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId) {
      return FriendManager.getInstance().getFriendAndFollowerCount();
    }
    return friendCount;
  }

  /**
   * gives count of friend only
   */
  public int getFriendCount() {
    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId) {
      return FriendManager.getInstance().getFriendCount();
    }
    return friendCount;
  }

  /**
   * Converts the amount into the user's currency through CurrencyManager before adding it.
   */
  public void addAmountTobePaid(BigDecimal amount, String currency) {
    addAmountTobePaid(CurrencyManager.getInstance().convertToUserCurrency(amount, currency));
  }

  /**
   * Adds to both the remaining payout and the lifetime total, and a null balance starts from the
   * payout itself. For example, payoutRemaining null and totalAmountWon 10 with a payout of 5 give
   * payoutRemaining 5 and totalAmountWon 15.
   */
  public void addAmountTobePaid(BigDecimal payout) {
    if (payoutRemaining != null) {
      // Goes through setPayoutRemaning so that the wallet's winnings amount stays in step with the
      // new balance.
      setPayoutRemaning(payoutRemaining.add(payout));
    } else {
      setPayoutRemaning(payout);
    }
    if (totalAmountWon != null) {
      totalAmountWon = totalAmountWon.add(payout);
    } else {
      totalAmountWon = payout;
    }
  }

  /**
   * Only a strictly higher score counts; an equal score changes nothing and sends no request.
   */
  public void checkAndUpdateHighScore(long newGameId, int newHighScore) {
    if (newHighScore > highScore) {
      // The local fields change before the request is enqueued, and the request has no listener,
      // so a failed upload leaves the local high score raised.
      this.highScore = newHighScore;
      this.gameId = newGameId;

      Map<String, Object> map = new ArrayMap<>();
      map.put("highScore", newHighScore);
      map.put("gameId", newGameId);
      Call<Void> callUpdateHighScore = AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).updateUserScore(this.userId, map);
      RequestManager.getInstance().enqueue(new RequestWrapper(callUpdateHighScore, null, null, RequestWrapper.RequestType.APP_REQUEST));
    }
  }

  /**
   * Copies by serialising to JSON and parsing it back, so the copy shares no nested objects with
   * this one but holds only what Gson writes. Using this.getClass() keeps the type of a subclass.
   */
  public UserModel cloneViaJson() {
    String json = GsonParser.getSharedInstance().gson.toJson(this);
    return GsonParser.getSharedInstance().gson.fromJson(json, this.getClass());
  }

  /**
   * Negates the delta and always sends the change to the server as well.
   */
  public void decreaseKeyCount(int deltaCount, Map billingDetails) {
    updateKeyCount(-deltaCount, billingDetails);
  }

  /**
   * Update the key count locally and, if {@code firstTime} is set, on the server.
   */
  public void increaseKeyCount(int deltaCount, Map billingDetails, boolean firstTime) {
    // firstTime decides whether the server is told; with false only keyCount changes.
    updateKeyCount(deltaCount, billingDetails, firstTime);
  }

  /**
   * Update only the local key count, without notifying the server.
   */
  public void updateLocalKeyCount(int deltaCount) {
    keyCount += deltaCount;
  }

  /**
   * Sends a wallet update to the server and reports the outcome to {@code responseListener}.
   */
  public void updateWallet(BigDecimal cash, BigDecimal bonusAmount, BigDecimal winningsAmount, String currency
    , Map billingDetails
    , final Consumer<Boolean> responseListener) {
    // The four wallet keys are put first and billingDetails afterwards, so a billing entry with
    // the same key replaces the wallet value.
    Map map = new ArrayMap();
    map.put("amount" ,cash);
    map.put("currency" ,currency);
    map.put("bonusAmount" , bonusAmount);
    map.put("winningsAmount" , winningsAmount);
    map.putAll(billingDetails);

    // Reduces the request outcome to one boolean: true on success and false on any failure, with
    // the error body dropped.
    IResponseListener listener = new IResponseListener<Void>() {
      @Override
      public void success(Void response) {
        responseListener.accept(true);
      }

      @Override
      public void failure(Throwable error, String errorBody) {
        responseListener.accept(false);
      }
    };
    Call<Void> call = AppManager.getInstance().getCallbackHolder().retrofit.create(UsersApi.class).updateCash(this.userId, map);
    // No local field changes here; the caller learns the result only through responseListener.
    RequestManager.getInstance().enqueue(new RequestWrapper(call, null, listener , RequestWrapper.RequestType.ERROR_FREE_REQUEST));
  }

  /**
   * Public entry point that always sends the change to the server.
   */
  public void updateKeyCount(int deltaCount, Map billingDetails) {
    updateKeyCount(deltaCount, billingDetails, true);
  }

  /**
   * Update the key count for both server and locally
   *
   * @param delatCount positive if it is increasing operation, negative if it is decreasing
   */
  private void updateKeyCount(int delatCount, Map billingDetails, boolean incrementRemote) {
    // The local count changes first, even when incrementRemote is false. Example: keyCount 5 and a
    // delta of -2 give keyCount 3, and then keyDiff "-2" and count_on_client 3 are sent.
    keyCount += delatCount;
    if (incrementRemote) {
      Map map = new ArrayMap();
      // The delta is sent as a string, while count_on_client is the count after this change.
      // billingDetails is merged last, so its entries override these two keys.
      map.put("keyDiff" , "" + delatCount);
      map.put("count_on_client" , keyCount);
      map.putAll(billingDetails);
      // Uses the secondary Retrofit instance, unlike the high-score and wallet calls.
      Call<Void> call = AppManager.getInstance().getCallbackHolder().secondaryRetrofit.create(UsersApi.class).updateUserResources(this.userId, map);
      RequestManager.getInstance().enqueue(new RequestWrapper(call, null, null , RequestWrapper.RequestType.APP_REQUEST));
    }
  }

  @Override
  public boolean equals(Object o) {
    // Two models are equal when id, phone, email, names, gender, image, device fields, app
    // version, birth date and payout balance all match. The balance goes through
    // getPayoutRemaining, so null and zero compare as equal, and BigDecimal.equals also compares
    // scale, so 1.0 and 1.00 differ.
    if (o instanceof com.draviria.joyride.models.user.UserModel) {
      com.draviria.joyride.models.user.UserModel other = (UserModel) o;
      if (this == other) {
        return true;
      } else if (other.getUserId() != this.userId
        || !JoyrideUtils.equalsNullSafe(this.phone, other.phone)
        || !JoyrideUtils.equalsNullSafe(this.email, other.email)
        || !JoyrideUtils.equalsNullSafe(this.userName, other.userName)
        || other.gender != this.gender
        || !JoyrideUtils.equalsNullSafe(this.displayName, other.displayName)
        || !JoyrideUtils.equalsNullSafe(this.profileImage, other.profileImage)
        || !JoyrideUtils.equalsNullSafe(this.deviceId, other.deviceId)
        || this.deviceType != other.deviceType
        || !JoyrideUtils.equalsNullSafe(this.appVersion, other.appVersion)
        || !JoyrideUtils.equalsNullSafe(this.birthDate, other.birthDate)
        || !getPayoutRemaining().equals(other.getPayoutRemaining())
        ) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Folds the high and low 32 bits of userId. This agrees with equals because equal models must
    // share the same userId. For example, userId 5 hashes to 5.
    return (int) (userId ^ (userId >>> 32));
  }

  /**
   * Gives the actual win count of the user.
   */
  public Integer getActualWinCount() {
    // For the signed-in user a negative winCount means unknown, so actualWinCount is returned in
    // its place.
    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId) {
      return winCount < 0 ? actualWinCount : winCount;
    }

    // For other users a positive winCount is returned when actualWinCount is null or smaller.
    // Example: actualWinCount 3 and winCount 5 give 5, while actualWinCount null and winCount 0
    // give null.
    if((actualWinCount == null && winCount > 0) || (actualWinCount!=null && winCount > actualWinCount && winCount>0)) {
      return winCount;
    }
    return actualWinCount;

  }

  /**
   * Counts whole years between birthDate, read as yyyyMMdd, and today. It returns 0 for empty or
   * unparseable text, because parse with a ParsePosition returns null instead of throwing.
   */
  public int getAge() {
    if (TextUtils.isEmpty(birthDate)) {
      return 0;
    }
    int age = 0;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");

    ParsePosition pos = new ParsePosition(0);
    Date birthDateVal = simpleDateFormat.parse(birthDate, pos);
    if (birthDateVal != null) {
      Calendar calendarToday = Calendar.getInstance();
      Calendar calendarBirthDay = Calendar.getInstance();

      calendarBirthDay.setTime(birthDateVal);

      // Starts from the difference in years and removes one when this year's birthday is still
      // ahead, meaning a later birth month or the same month with a later day.
      age = calendarToday.get(Calendar.YEAR) - calendarBirthDay.get(Calendar.YEAR);

      int currentMonth = calendarToday.get(Calendar.MONTH);
      int birthMonth = calendarBirthDay.get(Calendar.MONTH);

      if (birthMonth > currentMonth) {
        age--;
      } else if (currentMonth == birthMonth) {
        int currentDay = calendarToday.get(Calendar.DAY_OF_MONTH);
        int birthDay = calendarBirthDay.get(Calendar.DAY_OF_MONTH);
        if (birthDay > currentDay) {
          age--;
        }
      }
    }

    return age;
  }

  /**
   * Not a plain day count. A nonzero matchGroupId is returned as is; otherwise elapsed days are
   * cut down to whole 365-day years and userId % 365 is added. Example: 3652 elapsed days and
   * userId 1000 give 10 * 365 + 270 = 3920.
   */
  public int getAgeDays() {
    if (this.matchGroupId != 0) {
      return this.matchGroupId;
    }
    int days = 0;

    if (TextUtils.isEmpty(birthDate)) {
      return days;
    }

    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
      Date start = simpleDateFormat.parse(this.birthDate);
      Date end = new Date();
      long difference = end.getTime() - start.getTime();

      long days1 = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
      days = (int) (days1 / 365) * 365 + (int) (this.getUserId() % 365);
    } catch (ParseException e) {
      CrashHandler.reportException(e);
    }
    return days;
  }

  /**
   * Divides getAgeDays by 365, so the example value 3920 gives about 10.74; the userId part only
   * moves the fraction.
   */
  public float getAgeInDecimal() {
    return getAgeDays() / 365.0F;
  }

  public String getBirthDate() {
    return this.birthDate;
  }

  /**
   * For the signed-in user the broadcaster detail wins, then a positive stored tier, then a tier
   * derived from tierValue by AppUtils.tierFlag. Other users get the stored field, which is -1 by
   * default.
   */
  public int getBroadcastTier() {

    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId) {
      if (userBroadcasterDetail != null) {
        return userBroadcasterDetail.getBroadcasterTier();
      } else if (broadcastTier > 0) {
        return broadcastTier;
      }
      return AppUtils.tierFlag(this.tierValue);
    }

    return this.broadcastTier;
  }


  public GenericErrorMessage getCashRewardGameBan() {
    return cashRewardGameBan;
  }

  public int getCashRewardGameBanStatus() {
    return cashRewardGameBanStatus;
  }

  public int getChallengerState() {
    return challengerState;
  }


  /**
   * Serialises every field Gson writes, personal ones included; getNonPiiJSONString builds the
   * reduced form.
   */
  public String getCompleteJSONString() {
    return GsonParser.getSharedInstance().gson.toJson(this);
  }

  public DeviceType getDeviceType() {
    return this.deviceType;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  /**
   * Null maps to zero so callers can do arithmetic without checking for null.
   */
  public BigDecimal getEarningRemaining() {
    if (earningRemaining != null) {
      return earningRemaining;
    }
    return BigDecimal.ZERO;
  }

  public String getEmail() {
    return this.email;
  }

  /**
   * displayName holds the first and last name joined by the "|::|" separator. Returns null when
   * the name is empty or holds only separators and spaces; "First|::|Last" gives "First" and
   * "|::|Last" gives "".
   */
  public String getFirstName() {
    if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(displayName.replace("|::|", "").trim())) {
      // TextUtils.split takes a regular expression, which is why the bars are escaped.
      final String[] parts = TextUtils.split(displayName.trim(), "\\|::\\|");
      return parts[0];
    }
    return null;
  }

  public int getGender() {
    return this.gender;
  }

  public List<String> getHadActivityWith() {
    return this.hadActivityWith;
  }

  public int getHighScore() {
    return this.highScore;
  }

  public int getKeyCount() {
    return this.keyCount;
  }

  public String getKiwiWebLinkData() {
    return kiwiWebLinkData;
  }

  public long getLastLoginTime() {
    return lastLoginTime == null ? 0 : lastLoginTime;
  }

  /**
   * Returns the part after the first separator, or "" when there is none, and null only for an
   * empty name. For example, "First" gives "".
   */
  public String getLastName() {
    if (TextUtils.isEmpty(displayName)) {
      return null;
    }
    final String[] parts = TextUtils.split(displayName.trim(), "\\|::\\|");
    if (parts.length > 1) {
      return parts[1];
    }
    return "";
  }

  public boolean getMuteState() {
    return muteState;
  }

  /**
   * Falls back to userName, then to the numeric id, when displayName is empty. Otherwise it
   * returns only the first name, which may be null or "".
   */
  public String getNameText() {
    return TextUtils.isEmpty(this.displayName) ? ((this.userName != null) ? this.userName : getUserIdAsString()) : getFirstName();
  }

  /**
   * With a display name present, joins first and last with a space, or returns whichever one is
   * non-empty, so "|::|Last" yields "Last".
   */
  public String getFullNameText() {
    return TextUtils.isEmpty(this.displayName) ? ((this.userName != null) ? this.userName : getUserIdAsString()) : (TextUtils.isEmpty(getLastName()) ? getFirstName() : (TextUtils.isEmpty(getFirstName()) ? getLastName() : getFirstName() + " " + getLastName()));
  }

  /**
   * Builds a reduced map from the id and public profile fields. Optional entries are left out when
   * null, and gender only when it is above 0. Counts go through the derived getters, so for the
   * signed-in user they hold live values, and matchGroupId is filled from getAgeDays.
   */
  public String getNonPiiJSONString() {
    Map userInfoObject = new HashMap();
    userInfoObject.put("userId", this.userId);
    if (this.userName != null) {
      userInfoObject.put("userName", this.userName);
    }
    if (this.displayName != null) {
      userInfoObject.put("displayName", this.displayName);
    }
    if (this.profileImage != null) {
      userInfoObject.put("profileImage", this.profileImage);
    }
    if (this.gender > 0) {
      userInfoObject.put("gender", this.gender);
    }
    // getWinCountForSubscriber may put -1 here for the signed-in user.
    userInfoObject.put("winCount", this.getWinCountForSubscriber());
    if (this.getActualWinCount() != null) {
      userInfoObject.put("actualWinCount", this.getActualWinCount());
    }
    if (this.getTncStatus() != null) {
      userInfoObject.put("tncStatus", this.getTncStatus());
    }
    userInfoObject.put("friendCount", this.getFriendAndFollowerCount());
    userInfoObject.put("matchGroupId", this.getAgeDays());
    userInfoObject.put("broadcastTier", this.getBroadcastTier());
    userInfoObject.put("tierValue", this.getTierValue());
    userInfoObject.put("profileType", this.getProfileType());
    return AppUtils.mapToJsonString(userInfoObject);
  }

  public int getPayerFlag() {
    return payerFlag;
  }

  public BigDecimal getPayoutRemaining() {
    if (payoutRemaining != null) {
      return payoutRemaining;
    }
    return BigDecimal.ZERO;
  }

  public String getPhone() {
    return this.phone;
  }

  /**
   * An empty image, or the text null in any letter case, maps to an android.resource URI whose raw
   * resource id comes from AppUtils.getRandomRawId for this userId.
   */
  public Uri getProfileAsUrl(final boolean reduced) {
    Uri defaultUrl = null;
    if (TextUtils.isEmpty(profileImage)) {
      Application context = JoyrideApplication.instance;
      defaultUrl = Uri.parse(new StringBuilder().append("android.resource://").append(context.getPackageName()).append("/").append(AppUtils.getRandomRawId(userId)).toString());
    } else if (profileImage.equalsIgnoreCase("null")) {
      Application context = JoyrideApplication.instance;
      defaultUrl = Uri.parse(new StringBuilder().append("android.resource://").append(context.getPackageName()).append("/").append(AppUtils.getRandomRawId(userId)).toString());
    } else {
      defaultUrl = Uri.parse(profileImage);
    }
    // With reduced set and a real image, every ".gif" is replaced, so "a/b.gif" becomes
    // "a/b_thumbnail.gif"; any other extension passes through unchanged.
    return (reduced && !TextUtils.isEmpty(profileImage) && !profileImage.equalsIgnoreCase("null")) ? Uri.parse(profileImage.replaceAll("\\.gif", "_thumbnail.gif")) : defaultUrl;
  }

  /**
   * Returns "" rather than null for a missing image. The match against "null" here is
   * case-sensitive, while the other two image getters ignore case.
   */
  public String getProfileImage(final boolean reduced) {
    if (reduced && !TextUtils.isEmpty(profileImage) && !profileImage.equals("null")) {
      return profileImage.replaceAll("\\.gif", "_thumbnail.gif");
    } else if (TextUtils.isEmpty(profileImage)) {
      return "";
    } else if (profileImage.equals("null")) {
      return "";
    } else {
      return profileImage;
    }

  }

  /**
   * Follows the same rules as getProfileImage but returns null for a missing image, leaving
   * callers free to choose their own default.
   */
  public String getProfileImageWithDefault(final boolean reduced) {
    String image = null;
    if (TextUtils.isEmpty(profileImage)) {
      image = null;
    } else if (profileImage.equalsIgnoreCase("null")) {
      image = null;
    } else {
      image = profileImage;
    }
    return (reduced && image != null) ? image.replaceAll("\\.gif", "_thumbnail.gif") : image;
  }

  public int getProfileType() {
    return profileType;
  }

  public long getRecruitedCount() {
    return this.recruitedCount;
  }

  /**
   * Prefers this field, then the code in userData, and finally "".
   */
  public String getReferralCode() {
    if (!TextUtils.isEmpty(referralCode)) {
      return referralCode;
    }
    if (userData != null) {
      return userData.referralCode;
    }
    return "";
  }

  public String getServerEpochTimeAtStart() {
    return this.serverEpochTimeAtStart;
  }

  public String getShard() {
    return this.shard;
  }

  public String getSocialStatus() {
    return this.socialStatus;
  }

  public int getSuggestedFriendOnBoardingAbTest() {
    return suggestedFriendOnBoardingAbTest;
  }

  /**
   * For the signed-in user the broadcaster detail's value wins when present. For other users a
   * broadcastTier of 1 forces 100. Every other case returns the stored tierValue.
   */
  public int getTierValue() {
    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId) {
      if (userBroadcasterDetail != null) {
        return userBroadcasterDetail.getTierValue();
      }
    } else if (broadcastTier == 1) {
      return 100;
    }
    return this.tierValue;
  }

  /**
   * The signed-in user's status comes from the broadcaster detail when one exists; every other
   * case returns the stored field.
   */
  public String getTncStatus() {
    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId) {
      if (this.userBroadcasterDetail != null) {
        return userBroadcasterDetail.getTncStatus();
      }
      return this.tncStatus;
    }
    return this.tncStatus;
  }

  public BigDecimal getTotalAmountWon() {
    return this.totalAmountWon;
  }

  /**
   * Creates and stores an empty detail on the first call. After that, the signed-in user's
   * getBroadcastTier, getTierValue and getTncStatus read from this detail rather than from the
   * stored fields.
   */
  public BroadcasterDetail getUserBroadcasterDetail() {
    if (this.userBroadcasterDetail == null) {
      setUserBroadcasterDetail(new BroadcasterDetail());
    }
    return userBroadcasterDetail;
  }

  public UserDataModel getUserData() {
    return userData;
  }

  public UserDetail getUserDetail() {
    return userDetail;
  }

  public String getUserDigitsId() {
    return this.userDigitsId;
  }

  public List<UserGameDetail> getUserGameDetails() {
    return userGameDetails;
  }

  public long getUserId() {
    return this.userId;
  }

  public String getUserIdAsString() {
    return Long.toString(userId);
  }

  public String getUserName() {
    return this.userName;
  }

  public UserRating getUserRating() {
    return userRating;
  }

  public UserWallet getUserWallet() {
    return userWallet;
  }

  /**
   * For the signed-in id the count is shown only when Utils.isAppManagerFlag is set, otherwise -1.
   * Unlike the other getters, this one checks only the id and not whether a user model exists.
   */
  public int getWinCountForSubscriber() {
    if (Utils.currentUserId() == userId) {
      return Utils.isAppManagerFlag() ? winCount : -1;
    }
    return winCount;
  }

  /**
   * A status of 1 is read as banned for all games and 2 as banned for one genre; any other value
   * is neither.
   */
  public boolean isCashRewardAllGameBanned() {
    return cashRewardGameBanStatus == 1;
  }

  public boolean isCashRewardBannedForSpecificGameGenre() {
    return cashRewardGameBanStatus == 2;
  }

  public boolean isEligibleForChallengerHostedShow() {
    return challengerState == 3;
  }

  /**
   * Defaults to enabled when userData is missing; isShowsNotificationEnabled follows the same
   * rule.
   */
  public boolean isGroupsNotificationEnabled() {
    final UserDataModel userDataModel = getUserData();
    return userDataModel != null ? userDataModel.isGroupsNotificationEnabled() : true;
  }

  public boolean isGuestUser() {
    return this.isGuestUser;
  }

  public boolean isNew() {
    return this.isNew;
  }

  /**
   * Any nonzero payerFlag counts except 9 and 10.
   */
  public boolean isPayer() {
    return payerFlag != 0 && payerFlag != 9 && payerFlag != 10 ;
  }

  public boolean isShowAdmin() {
    return isShowAdmin;
  }

  public boolean isShowsNotificationEnabled() {
    final UserDataModel userDataModel = getUserData();
    return userDataModel != null ? userDataModel.isShowsNotificationEnabled() : true;
  }

  /**
   * True only when getActualWinCount gives a known, non-negative count.
   */
  public boolean isSufficientDataForProfilePopup() {
    return getActualWinCount() != null && getActualWinCount() >= 0;
  }

  /**
   * Gives the same result as isUserAcceptedCompensationAgreement: true only when a broadcaster
   * detail exists and its status is exactly "ACCEPTED".
   */
  public boolean isUserAccecptedCompensationAgreement() {
    return this.userBroadcasterDetail != null && "ACCEPTED".equals(this.userBroadcasterDetail.getTncStatus());
  }

  public boolean isUserAcceptedCompensationAgreement() {
    if (this.userBroadcasterDetail != null && this.userBroadcasterDetail.getTncStatus() != null) {
      return "ACCEPTED".equals(this.userBroadcasterDetail.getTncStatus());
    }
    return false;
  }

  public void setActualWinCount(Integer actualWinCount) {
    this.actualWinCount = actualWinCount;
  }

  public void setBirthDate(String birthDate) {
    this.birthDate = birthDate;
  }

  public void setBroadcastTier(int broadcastTier) {
    this.broadcastTier = broadcastTier;
  }

  public void setCashRewardGameBan(GenericErrorMessage cashRewardGameBan) {
    this.cashRewardGameBan = cashRewardGameBan;
  }

  public void setDeviceType(DeviceType deviceType) {
    this.deviceType = deviceType;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setEarningRemaining(BigDecimal remaining) {
    this.earningRemaining = remaining;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFriendCount(int friendCount) {
    this.friendCount = friendCount;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public void setGuestUser(boolean guestUser) {
    isGuestUser = guestUser;
  }

  public void setHadActivityWith(List<String> hadActivityWith) {
    this.hadActivityWith = hadActivityWith;
  }

  public void setKeyCount(int keyCount) {
    this.keyCount = keyCount;
  }

  public void setKiwiWebLinkData(String kiwiWebLinkData) {
    this.kiwiWebLinkData = kiwiWebLinkData;
  }

  public void setLastLoginTime(long l) {
    this.lastLoginTime = l;
  }

  public void setMuteState(boolean muteState) {
    this.muteState = muteState;
  }

  public void setNew(boolean aNew) {
    isNew = aNew;
  }

  /**
   * Also copies the balance into the wallet's winnings amount when a wallet exists, so the two
   * stay in step.
   */
  public void setPayoutRemaning(BigDecimal payout) {
    this.payoutRemaining = payout;
    if (this.userWallet != null) {
      this.userWallet.setWinningsAmount(payoutRemaining);
    }
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setProfileImage(String profileImage) {
    this.profileImage = profileImage;
  }

  public void setProfileType(int profileType) {
    this.profileType = profileType;
  }

  public void setRecruitedCount(long recruitedCount) {
    this.recruitedCount = recruitedCount;
  }

  public void setReferralCode(String referralCode) {
    this.referralCode = referralCode;
  }

  public void setServerEpochTimeAtStart(String serverEpochTimeAtStart) {
    this.serverEpochTimeAtStart = serverEpochTimeAtStart;
  }

  public void setShard(String shard) {
    this.shard = shard;
  }

  public void setShowAdmin(boolean showAdmin) {
    isShowAdmin = showAdmin;
  }

  public void setSocialStatus(String socialStatus) {
    this.socialStatus = socialStatus;
  }

  public void setSuggestedFriendOnBoardingAbTest(int suggestedFriendOnBoardingAbTest) {
    this.suggestedFriendOnBoardingAbTest = suggestedFriendOnBoardingAbTest;
  }

  public void setTierValue(int tierValue) {
    this.tierValue = tierValue;
  }

  public void setTncStatus(String tncStatus) {
    this.tncStatus = tncStatus;
  }

  public void setUserBroadcasterDetail(BroadcasterDetail userBroadcasterDetail) {
    this.userBroadcasterDetail = userBroadcasterDetail;
  }

  public void setUserData(UserDataModel userData) {
    this.userData = userData;
  }


  public void setUserDetail(UserDetail userDetail) {
    this.userDetail = userDetail;
  }

  public void setUserDigitsId(String userDigitsId) {
    this.userDigitsId = userDigitsId;
  }

  public void setUserGameDetails(List<UserGameDetail> userGameDetails) {
    this.userGameDetails = userGameDetails;
  }


  public void setUserId(long userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setUserRating(UserRating userRating) {
    this.userRating = userRating;
  }

  /**
   * Each call posts a LocalWalletUpdated event on the default EventBus, even for null or an
   * unchanged wallet.
   */
  public void setUserWallet(UserWallet userWallet) {
    this.userWallet = userWallet;
    EventBus.getDefault().post(new Notification.LocalWalletUpdated(userWallet));
  }

  public void setWinCount(int winCount) {
    // A negative count is ignored for the signed-in user, so a known count is never replaced by an
    // unknown one.
    if (UserManager.getInstance().hasUserModel() && Utils.currentUserId() == userId && winCount < 0) {
      return;
    }
    this.winCount = winCount;
  }

  /**
   * Prints only the id, which keeps personal fields out of logs.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("UserModel{");
    sb.append("userId=").append(userId);
    sb.append('}');
    return sb.toString();
  }

  public void updateLastLoginTime() {
    // Takes the time from the local device clock, not from the server.
    this.lastLoginTime = JoyrideUtils.getLocalClockMillis();
  }

  /**
   * The write order here is the wire format. The Parcel constructor must read the same types in
   * the same order, so any field added here needs a matching read at the same position. Fields not
   * written, such as the money balances, deviceType, userData and the broadcaster detail, come
   * back with their defaults.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.userId);
    dest.writeString(this.shard);
    dest.writeString(this.userDigitsId);
    dest.writeString(this.phone);
    dest.writeString(this.email);
    dest.writeString(this.userName);
    dest.writeInt(this.gender);
    dest.writeString(this.displayName);
    dest.writeString(this.profileImage);
    dest.writeByte((byte) (this.isNew ? 1 : 0));
    dest.writeParcelable(this.userDetail, flags);
    dest.writeString(this.serverEpochTimeAtStart);
    // A marker byte comes before the value so that null survives; the reader checks the same byte.
    if (this.lastLoginTime == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.lastLoginTime);
    }
    dest.writeString(this.socialStatus);
    dest.writeString(this.birthDate);
    dest.writeStringList(this.hadActivityWith);
    dest.writeString(this.appVersion);
    dest.writeString(this.deviceId);
    dest.writeString(this.countryIsoCode);
    dest.writeInt(this.keyCount);
    dest.writeInt(this.highScore);
    dest.writeLong(this.gameId);
    dest.writeByte(this.muteState ? (byte) 1 : (byte) 0);
    dest.writeLong(this.recruitedCount);
    dest.writeInt(this.winCount);
    // writeValue keeps a null Integer distinct from zero.
    dest.writeValue(this.actualWinCount);
    dest.writeString(this.tncStatus);
    dest.writeInt(this.friendCount);
    dest.writeParcelable(this.userRating, flags);
    dest.writeInt(this.broadcastTier);
    dest.writeInt(this.tierValue);
    dest.writeInt(this.profileType);
    dest.writeParcelable(this.userWallet, flags);
    dest.writeList(this.userGameDetails);
  }

  public UserModel(Parcel in) {
    this.userId = in.readLong();
    this.shard = in.readString();
    this.userDigitsId = in.readString();
    this.phone = in.readString();
    this.email = in.readString();
    this.userName = in.readString();
    this.gender = in.readInt();
    this.displayName = in.readString();
    this.profileImage = in.readString();
    this.isNew = in.readByte() != 0;
    this.userDetail = in.readParcelable(UserDetail.class.getClassLoader());
    this.serverEpochTimeAtStart = in.readString();
    if (in.readByte() == 0) {
      this.lastLoginTime = null;
    } else {
      this.lastLoginTime = in.readLong();
    }
    this.socialStatus = in.readString();
    this.birthDate = in.readString();
    // matchGroupId is not in the parcel and is recomputed here from birthDate and userId, so this
    // line must come after both have been read.
    this.matchGroupId = this.getAgeDays();
    this.hadActivityWith = in.createStringArrayList();
    this.appVersion = in.readString();
    this.deviceId = in.readString();
    this.countryIsoCode = in.readString();
    this.keyCount = in.readInt();
    this.highScore = in.readInt();
    this.gameId = in.readLong();
    this.muteState = in.readByte() != 0;
    this.recruitedCount = in.readLong();
    this.winCount = in.readInt();
    // Reads back either null or the Integer that writeValue stored.
    this.actualWinCount = (Integer) in.readValue(Integer.class.getClassLoader());
    this.tncStatus = in.readString();
    this.friendCount = in.readInt();
    this.userRating = in.readParcelable(UserRating.class.getClassLoader());
    this.broadcastTier = in.readInt();
    this.tierValue = in.readInt();
    this.profileType = in.readInt();
    this.userWallet = in.readParcelable(UserWallet.class.getClassLoader());
    // readList appends into an existing list, so an empty one is created first.
    this.userGameDetails = new ArrayList<>();
    in.readList(this.userGameDetails, UserGameDetail.class.getClassLoader());
  }

  public int describeContents() {
    return 0;
  }
}
