/*
 * Decides whether the signed-in user may start creating a game show and, if so, launches the
 * creation flow. startCreateShow stops at the guest signup gate, filters the config-driven
 * per-game steps, and joins an existing influencer show if the user has an active one. Otherwise
 * it checks the configured daily UTC downtime windows and either shows a popup with the reopening
 * time or continues to startWithTierCheck. That method fetches the broadcaster tier, and
 * openCreateShowFlow then runs the partner compensation flow before it creates and starts a
 * CreateShowFlow. Helpers parse time strings, compute audience minimums, and filter configuration
 * options by tier and per-period limits.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.battle.analytics.JoyrideUtils;
import app.broadcaster.compensation.popup.PartnerCompensationFlow;
import app.broadcaster.tier.TierPopupController;
import app.broadcaster.tier.TierUpdateListener;
import app.concurrent.ThreadManager;
import app.device.AppEnvironment;
import app.domain.GameType;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.broadcaster.model.OverrideConfiguration;
import com.draviria.joyride.broadcaster.model.RandomnessConfig;
import com.draviria.joyride.broadcaster.model.ShowDowntimeModel;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Holds the state of one create-show attempt. Each entry point overwrites the callback fields, so
 * a later call replaces the callbacks that an earlier call stored.
 */
public final class CreateShowManager {
    public CreateShowStartTimerPopup popupHost;
    /**
     * Seconds since UTC midnight at which show creation reopens. It is taken from the matching
     * downtime range and reset to 0 before the ranges are searched.
     */
    public long secondsUntilReopen;
    /**
     * Downtime windows in seconds of the UTC day. The list is rebuilt each time startCreateShow
     * reaches the downtime check.
     */
    public List<CreateShowData> downtimeRanges;
    /**
     * Per-game step configs parsed from app params, then replaced by the filtered list. It is null
     * when the JSON yields no list.
     */
    public List<GameWiseCreateShowStepModel> gameWiseSteps;
    /**
     * These three callbacks are handed to every new CreateShowFlow. startShowFromSelection uses
     * one runnable for both created and cancelled and clears the consumer.
     */
    public Runnable onShowCreated;
    public Consumer<Boolean> resultConsumer;
    public Runnable onCancelled;
    public boolean shouldRefresh= true;
    /**
     * Most recent flow created by openCreateShowFlow or startShowFromSelection.
     */
    public CreateShowFlow createShowSession;


    /**
     * Returns without storing any callback when the guest signup popup is shown. Otherwise it ends
     * in one of three ways: joining an active influencer show, showing a downtime popup, or going
     * on to the tier check.
     */
    public final void startCreateShow(String source, final AppCompatActivity activity, Runnable showCreatedCallback,  Consumer<Boolean> callback,  Runnable cancelledRunnable) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (GuestLoginManager.getInstance().showSignupPopup(activity, GuestRegistrationSource.GameshowCreate)) {
            return;
        }
        // Callbacks are stored only after the guest gate, so a blocked call leaves the previously
        // stored ones in place.
        this.onShowCreated = showCreatedCallback;
        this.resultConsumer = callback;
        this.onCancelled = cancelledRunnable;
        AppParamModel param = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(param, "AppParamModel.getInstance()");
        String string = param.getGameWiseCreateShowStepsEnableJsonString();
        GsonParser instance = GsonParser.getSharedInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "GsonParser.getInstance()");
        // Gson returns null for null JSON, and a null list makes filteredSteps null below.
        this.gameWiseSteps = (List) instance.gson.fromJson(string, new GameStepListType().getType());
        AppManager appInstance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appInstance, "AppManager.getInstance()");
        // The genres of every game-show game form the allow-list for web view score themes.
        Iterable all = appInstance.getDataManager().getLocalDataHandler().getGameService().getAllGames(GameMode.GAME_SHOW);
        Collection collection = new ArrayList(CollectionsKt.collectionSizeOrDefault(all, 10));

        for (PlaygroundGame item : (Iterable<PlaygroundGame>) all) {
            collection.add(item.getGenre());
        }

        List additionalGameShowTypeList = (List) collection;
        long lUserId = AppUtils.getCurrentMillis();
        List<GameWiseCreateShowStepModel> steps = this.gameWiseSteps;
        List<GameWiseCreateShowStepModel> filteredSteps;
        if (steps != null) {
            filteredSteps = new ArrayList<>();

            for (GameWiseCreateShowStepModel step : steps) {
                boolean include;
                // A step survives only when createShow is exactly TRUE; a null flag drops it.
                if (Intrinsics.areEqual(step.getCreateShow(), Boolean.valueOf(true))) {
                    List<Long> betaUserIds = step.getBetaUserIds();
                    // A null beta list admits every user; a present list must contain lUserId.
                    if (betaUserIds != null ? betaUserIds.contains(Long.valueOf(lUserId)) : true) {
                        // web view score shows are only offered when their theme is a known game show genre
                        if (GameType.GameTypeGameShowWebViewScore == GameType.getGameTypeFromString(step.getGameType())) {
                            List<ThemeInfoModel> themeInfoModels = step.getThemeInfoModels();
                            ThemeInfoModel firstTheme;
                            String themeName;
                            // A null or empty theme list or a null first entry gives a null
                            // name, which contains() only matches if the genre list holds a null.
                            if (themeInfoModels != null && !themeInfoModels.isEmpty() && (firstTheme = themeInfoModels.get(0)) != null) {
                                themeName = firstTheme.getName();
                            } else {
                                themeName = null;
                            }

                            include = CollectionsKt.contains(additionalGameShowTypeList, themeName);
                        } else {
                            include = true;
                        }
                    } else {
                        include = false;
                    }
                } else {
                    include = false;
                }

                if (include) {
                    filteredSteps.add(step);
                }
            }
        } else {
            filteredSteps = null;
        }

        this.gameWiseSteps = filteredSteps;
        // The first non-discarded show in gameShows order where the user is influencer wins.
        GameShowInfo influencerShow = null;
        GameShowManager gameShowHelper = GameShowManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(gameShowHelper, "GameShowHelper.getInstance()");
        List<GameShowInfo> gameShows = gameShowHelper.gameShows;
        if (gameShows != null && gameShows.size() > 0) {
            for (GameShowInfo tmpThisShowInfo : gameShowHelper.gameShows) {
                if (tmpThisShowInfo.amIInfluencer() && !tmpThisShowInfo.isShowDiscarded()) {
                    influencerShow = tmpThisShowInfo;
                    break;
                }
            }
        }

        // The callback and the join are posted to the main thread, so they run after this method
        // returns. No downtime or tier check happens in this branch.
        if (influencerShow != null) {
            ThreadManager
                    .getInstance()
                    .mainExecutor
                    .handler
                    .post(new GameShowEndRunnable(showCreatedCallback, influencerShow));
        } else {
            this.downtimeRanges = new ArrayList<>();
            AppParamModel downtimeParam = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(downtimeParam, "AppParamModel.getInstance()");
            String downtimeJson = downtimeParam.getCreateShowDowntimeRangeDetails();
            GsonParser downtimeParser = GsonParser.getSharedInstance();
            Intrinsics.checkExpressionValueIsNotNull(downtimeParser, "GsonParser.getInstance()");
            List list = (List) downtimeParser.gson.fromJson(downtimeJson, new ShowDowntimeListType().getType());

            if (list != null && !list.isEmpty()) {
                for (ShowDowntimeModel item : (List<ShowDowntimeModel>) list) {
                    String start = item.getStart();
                    String end = item.getEnd();
                    // A missing start or end counts as 00:00.
                    long startTime = this.parseTimeToSeconds(start != null ? start : "00:00");
                    long endTime = this.parseTimeToSeconds(end != null ? end : "00:00");
                    if (startTime > endTime) {
                        // a range crossing midnight is split into two ranges within the day
                        long dayEnd = this.parseTimeToSeconds("24:00");
                        List<CreateShowData> lateRanges = this.downtimeRanges;
                        if (lateRanges == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downtimeRangeArr");
                            throw null;
                        }

                        // Example: 22:00 to 02:00 gives start 79200, which is greater than end
                        // 7200. So [79200, 86400] and [0, 7200] are added, and both reopen at
                        // 7200.
                        lateRanges.add(new CreateShowData(startTime, dayEnd, endTime, item.getMessage(), item.getTitle()));
                        long dayStart = this.parseTimeToSeconds("00:00");
                        List<CreateShowData> earlyRanges = this.downtimeRanges;
                        if (earlyRanges == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downtimeRangeArr");
                            throw null;
                        }

                        earlyRanges.add(new CreateShowData(dayStart, endTime, endTime, item.getMessage(), item.getTitle()));
                    } else {
                        List<CreateShowData> ranges = this.downtimeRanges;
                        if (ranges == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("downtimeRangeArr");
                            throw null;
                        }

                        // A same-day range reopens at its own end; for example, 13:00 to 14:00
                        // gives [46800, 50400], reopening at 50400. Because both bounds are
                        // inclusive, equal start and end match only that exact second.
                        ranges.add(new CreateShowData(startTime, endTime, endTime, item.getMessage(), item.getTitle()));
                    }
                }
            }

            List<CreateShowData> currentRanges = this.downtimeRanges;
            if (currentRanges == null) {
                Intrinsics.throwUninitializedPropertyAccessException("downtimeRangeArr");
                throw null;
            }

            Pair downtimeResult;
            if (!currentRanges.isEmpty()) {
                // Reset so that a value from an earlier call is not reused when no range matches.
                this.secondsUntilReopen = 0L;
                List<CreateShowData> rangeList = this.downtimeRanges;
                if (rangeList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("downtimeRangeArr");
                    throw null;
                }

                Pair activeDowntime = null;
                for (CreateShowData createShowData : rangeList) {
                    // Server time, not device time, is reduced to seconds since UTC midnight. Both
                    // bounds are inclusive, and the first matching range wins.
                    long secondsOfDay = JoyrideUtils.getSecondsOfDayInZone(AppUtils.getServerTimeMillis(), TimeZone.getTimeZone("UTC"));
                    if (secondsOfDay >= createShowData.primaryId && secondsOfDay <= createShowData.secondaryId) {
                        this.secondsUntilReopen = createShowData.tertiaryId;
                        activeDowntime = new Pair(true, new Pair(createShowData.title, createShowData.identifier));
                        break;
                    }
                }

                downtimeResult = activeDowntime != null ? activeDowntime : new Pair(false, new Pair(null, null));
            } else {
                downtimeResult = new Pair(false, new Pair(null, null));
            }

            // The outer pair's first element is the downtime flag; its second element carries the
            // two popup texts.
            if ((Boolean) downtimeResult.getFirst()) {
                final Pair details = (Pair) downtimeResult.getSecond();
                final JRDialogDataModel popupModel = new JRDialogDataModel();
                final PopupDialogFragment popupFragment = PopupDialogFragment.Companion.newInstance(popupModel);
                // The title comes from the inner pair's second element and the subtitle from its
                // first, each with a fallback text.
                String titleText = (String) details.getSecond();
                if (titleText == null) {
                    titleText = "Try Again Later";
                }

                String subtitleText = (String) details.getFirst();
                if (subtitleText == null) {
                    subtitleText = "Check back in at HH:MM to create your next show \ud83d\ude42";
                }

                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. The calendar
                // is moved to today's UTC midnight and then forward by secondsUntilReopen; for
                // example, 7200 gives 02:00 UTC, shown as 07:30 AM on a device at UTC+05:30.
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.add(13, (int) this.secondsUntilReopen);
                Intrinsics.checkExpressionValueIsNotNull(calendar, "calendar");
                // opening time, say for e.g 12:00am in UTC. which later updated to local timezone
                Date openTime = calendar.getTime();
                // formatter to show time as hh:mm AM/PM
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                timeFormat.setTimeZone(TimeZone.getDefault());
                // show time formatter returns formated time according to local time zone
                String formattedTime = timeFormat.format(openTime);
                Intrinsics.checkExpressionValueIsNotNull(formattedTime, "DateUtility.getTimein12HrFormat(calendar.time)");
                // Every case-sensitive occurrence of the HH:MM placeholder is replaced; a subtitle
                // without it is shown unchanged.
                String showAtTimeMessage = StringsKt.replace(subtitleText, "HH:MM", formattedTime, false);
                popupModel.setTitle(titleText);
                popupModel.setSubtitle(showAtTimeMessage);
                popupModel.setTitleSeparatorVisible(true);
                ArrayList<JRPopupActionItem> actionList = new ArrayList<>();
                JRPopupActionItem itemOk = new JRPopupActionItem();
                itemOk.setActionButtonText(activity.getString(R.string.okay));
                itemOk.setActionButtonColor(R.color.lp_blue_color);
                // The single OK action is bound to this popup fragment through DismissAction.
                itemOk.setJrAction(new DismissAction(popupFragment));
                actionList.add(itemOk);
                popupModel.setActionList(actionList);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction;
                if (fragmentManager != null) {
                    transaction = fragmentManager.beginTransaction();
                } else {
                    transaction = null;
                }

                // If the activity has no fragment manager, the transaction is null and this check
                // throws before show() is reached.
                Intrinsics.checkExpressionValueIsNotNull(transaction, "activity.supportFragment\u2026nager?.beginTransaction()");
                popupFragment.show(transaction, "createShowDowntimePopup");
            } else {
                // Outside every downtime window, the flow continues to the tier check.
                this.startWithTierCheck(source, activity);
            }
        }
    }

    /**
     * Returns 0 for users exempted by the app param or by the stored flag "1". Otherwise it
     * returns the regular minimum once the created-show flag is "1", and the first-show minimum
     * before that.
     */
    public final int getMinUserCount() {
        AppParamModel param = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(param, "AppParamModel.getInstance()");
        if (AppUtils.isEnabledForUser(param.getCreateShowMinReqExemptedUserIds())
                || "1".equals(PreferenceStore.getString("game_show_min_requirement_exempted", ""))) {
            return 0;
        }
        if (Intrinsics.areEqual(PreferenceStore.getString("CHALLENGER_INFLUENCER_SHOW_CREATED_BY_USER", "0"), "1")) {
            AppParamModel showParam = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(showParam, "AppParamModel.getInstance()");
            return showParam.getCreateShowMinUserCount();
        }
        AppParamModel firstShowParam = AppParamModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firstShowParam, "AppParamModel.getInstance()");
        return firstShowParam.getCreateFirstShowMinUserCount();
    }

    /**
     * Builds a TierPopupController whose callback receives the fetched tier details and continues
     * to openCreateShowFlow. Whatever resultConsumer currently holds is passed to the controller.
     */
    public final void startWithTierCheck(final String source, final AppCompatActivity activity) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        TierPopupController tierPopup = new TierPopupController(source, activity, new Function1() {
            @Override
            public Object invoke(Object value) {
                this.invoke((UserBroadcasterTierDetails) value);
                return Unit.INSTANCE;
            }

            public final void invoke(UserBroadcasterTierDetails tierDetails) {
                openCreateShowFlow(tierDetails, source, activity);
            }
        }, this.resultConsumer);
        Consumer<Boolean> visibilityCallback = tierPopup.visibilityCallback;
        if (visibilityCallback != null) {
            // The controller's visibility callback is told true before the tier fetch starts.
            visibilityCallback.accept(true);
        }

        // The fetch result is delivered to a TierUpdateListener built around the controller.
        JoyrideUtils.fetchBroadcasterTier(new TierUpdateListener(tierPopup));
    }

    /**
     * Runs PartnerCompensationFlow for the given tier and hands it continueCreateShow. When
     * invoked, that function builds a fresh CreateShowFlow with the stored callbacks, keeps it in
     * createShowSession and starts it.
     */
    public final void openCreateShowFlow(final UserBroadcasterTierDetails tierDetails, final String source, final AppCompatActivity activity) {
        final Function0 continueCreateShow = (Function0)(new Function0() {

            @Override
            public Object invoke() {
                createShowSession = new CreateShowFlow(source, activity, onShowCreated, resultConsumer, onCancelled);
                if (createShowSession != null) {
                    createShowSession.start();
                }

                return Unit.INSTANCE;
            }
        });
        PartnerCompensationFlow compensationFlow = new PartnerCompensationFlow(source, activity, continueCreateShow);
        compensationFlow.broadcasterTierDetails = tierDetails;
        // tierDetails must be set before evaluateTierQualifiers(), which follows it.
        compensationFlow.evaluateTierQualifiers();
        compensationFlow.processNextStep();
    }

    /**
     * Starts a flow directly from a chosen game, without the guest, influencer, downtime and tier
     * checks of startCreateShow. The one runnable serves as both the created and the cancelled
     * callback, and no result consumer is kept.
     */
    public final void startShowFromSelection(AppCompatActivity activity, String source, boolean isRepeat, GameType selectedGame, Runnable runnable) {
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
        if (selectedGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "selectedGame");
            throw null;
        }
        this.onShowCreated = runnable;
        this.resultConsumer = null;
        this.onCancelled = runnable;
        this.createShowSession = new CreateShowFlow(source, activity, this.onShowCreated, this.resultConsumer, this.onCancelled);
        CreateShowFlow session = this.createShowSession;
        if (session != null) {
            // The session is flagged forceNewShow and its step stack is emptied before any step
            // runs.
            session.forceNewShow = true;
            session.stepStack.clear();
            if (isRepeat) {
                // a repeated show reuses the last saved theme and configuration
                session.selectedGameType = selectedGame;
                // Either saved preference may be absent, in which case a null theme or option is
                // handed to processSteps.
                session.selectedTheme = PreferenceStore.getObject("show_selected_theme_info", null, ThemeInfoModel.class);
                session.selectedConfig = PreferenceStore.getObject("show_configurable_model_new", null, CreateShowConfigOption.class);
                // A repeat goes straight to processSteps with the preset values, while a new show
                // calls start().
                session.processSteps();
            } else {
                session.start();
            }
            // The analytics event records which button was pressed. Repeat clicks also add the
            // game name, the theme name (empty when absent), the saved option identifier and a
            // fixed "marathon" tag.
            HashMap map = Utils.newHashMapTwo("viewName", "create_show_repeat");
            map.put("buttonName", isRepeat ? "Repeat" : "New Show");
            if (isRepeat) {
                String gameName = selectedGame.getGameName();
                Intrinsics.checkExpressionValueIsNotNull(gameName, "gameType.gameName");
                map.put("clickDetailsSeven", gameName);
                ThemeInfoModel selectedTheme = session.selectedTheme;
                String themeName;
                if (selectedTheme == null || (themeName = selectedTheme.getName()) == null) {
                    themeName = "";
                }

                map.put("clickDetailsEight", themeName);
                // The saved option is read from preferences again here, and no clickDetailsNine
                // key is added when none is stored.
                CreateShowConfigOption savedOption = PreferenceStore.getObject("show_configurable_model_new", null, CreateShowConfigOption.class);
                if (savedOption != null) {
                    String identifier = savedOption.getIdentifier();
                    map.put("clickDetailsNine", identifier == null ? "" : identifier);
                }

                map.put("clickDetailsTen", "marathon");
            }

            Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
        }

    }

    /**
     * Converts an "H:M" string to seconds since midnight. Anything other than exactly two
     * colon-separated parts gives 0, and a part that is not an integer counts as 0. Examples:
     * "22:30" gives 22*3600 + 30*60 = 81000, "24:00" gives 86400, and "9" gives 0.
     */
    public final long parseTimeToSeconds(String time) {
        int minutes = 0;
        List parts = StringsKt.split(time, new String[]{":"}, false, 0);
        int hours;
        if (parts.size() == 2) {
            hours = StringsKt.toIntOrNull((String) parts.get(0)) != null ? Integer.parseInt((String) parts.get(0)) : 0;
            if (StringsKt.toIntOrNull((String) parts.get(1)) != null) {
                minutes = Integer.parseInt((String) parts.get(1));
            }
        } else {
            hours = 0;
        }

        return (long)(hours * 3600 + minutes * 60);
    }

    /**
     * Returns the current show's extraParams "userReq" when present, and getMinUserCount()
     * otherwise.
     */
    public final int getUserRequirement() {
        GameShowManager gameShowHelper = GameShowManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(gameShowHelper, "GameShowHelper.getInstance()");
        GameShowInfo currentGameShowInfo = gameShowHelper.getCurrentShow();
        if (currentGameShowInfo != null && currentGameShowInfo.getExtraParams().get("userReq") != null) {

            Object userReq = currentGameShowInfo.getExtraParams().get("userReq");
            if (userReq != null) {
                Intrinsics.checkExpressionValueIsNotNull(userReq, "currentGameShowInfo.extraParams[\"userReq\"]!!");
                // The value must be a String holding an integer. Another type throws
                // ClassCastException, and non-numeric text throws NumberFormatException.
                return Integer.parseInt((String) userReq);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            return this.getMinUserCount();
        }
    }

    /**
     * Returns the option, possibly with override texts written into it, or null when it is
     * disabled, not offered to the user's tier, or its per-period limit is used up. The same
     * instance is mutated, so later calls see earlier changes.
     */
    public final CreateShowConfigOption filterEligibleOption(CreateShowConfigOption item) {
        if (item == null || !item.getEnabled()) {
            return null;
        }
        UserModel userInfoModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull(userInfoModel, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail broadcasterDetails = userInfoModel.getUserBroadcasterDetail();
        Intrinsics.checkExpressionValueIsNotNull(broadcasterDetails, "UserService.getInstance(\u2026r().userBroadcasterDetail");
        int tierValue = broadcasterDetails.getTierValue();
        // A null eligible-tier list lets every tier through.
        if (item.getEligibleTiers() != null) {
            List<Integer> eligibleTiers = item.getEligibleTiers();
            if (eligibleTiers != null && !eligibleTiers.contains(tierValue)) {
                return null;
            }
        }

        // Counters are kept per option id in preferences: the shows in the current period, the
        // time of the last one and, for randomness, a global count and a chosen index.
        String dailyCountKey = Utils.newBuilderString("DAILY_CREATE_SHOW_COUNT_").append(item.getOptionId()).toString();
        String dailyDateKey = Utils.newBuilderString("DAILY_CREATE_SHOW_DATE_").append(item.getOptionId()).toString();
        String savedTs = PreferenceStore.getString(dailyDateKey, "-1");
        Intrinsics.checkExpressionValueIsNotNull(savedTs, "UserDefaultsUtil.getString(dailyDateKey, \"-1\")");
        long lastShowDate = Long.parseLong(savedTs);
        // The stored time defaults to -1. isSameTimeSlot decides whether it falls in the same slot
        // as server time for the option's dayLengthMinutes.
        boolean sameBucket = JoyrideUtils.isSameTimeSlot(AppUtils.getServerTimeMillis(), lastShowDate, item.getDayLengthMinutes());
        String savedCount = PreferenceStore.getString(dailyCountKey, "0");
        Intrinsics.checkExpressionValueIsNotNull(savedCount, "UserDefaultsUtil.getString(dailyCountKey, \"0\")");
        int currentCount = Integer.parseInt(savedCount);
        Integer maxInBucket = item.getDailyCount();
        int dailyOverride = -1;
        // A missing limit or -1 means unlimited.
        if (maxInBucket == null || maxInBucket.intValue() == -1) {
            maxInBucket = Integer.MAX_VALUE;
        }

        // Example: with limit 3 and count 3 in the same slot, the option is hidden. In a new slot,
        // the stored count is not compared with the limit.
        if (sameBucket && currentCount >= maxInBucket.intValue()) {
            return null;
        } else {
            OverrideConfiguration dailyOverrideConfig = item.getOverrideConfig();
            String debugData = "curr:" + currentCount + ", max:" + maxInBucket + ", bucket:" + sameBucket;
            // An override changes only the identifier, title and description; it never hides the
            // option.
            if (dailyOverrideConfig != null) {
                boolean applyOverride = false;
                Integer dailyConfig = dailyOverrideConfig.getDailyConfig();
                if (dailyConfig != null) {
                    dailyOverride = dailyConfig;
                }
                // A positive dailyConfig takes precedence, and the override applies while the
                // stored count is below it; for example, limit 2 applies at counts 0 and 1. The
                // slot is not consulted here.
                if (dailyOverride > 0) {
                    if (currentCount < dailyOverride) {
                        applyOverride = true;
                    }
                    debugData = Utils.concatMixed("today:", currentCount, ", limit:", dailyOverride);
                } else {
                    // Otherwise randomness decides: getFirst() bounds a random global index from
                    // which the override applies.
                    RandomnessConfig randomnessConfig = dailyOverrideConfig.getRandomnessConfig();
                    if (randomnessConfig != null) {
                        Number randomCheck = randomnessConfig.getFirst();
                        if (randomCheck != null) {
                            int convertibleNumber = randomCheck.intValue();
                            String savedGlobalCount = PreferenceStore.getString(Utils.newBuilderString("GLOBAL_CREATE_SHOW_COUNT_").append(item.getOptionId()).toString(), "0");
                            Intrinsics.checkExpressionValueIsNotNull(savedGlobalCount, "UserDefaultsUtil.getString(globalCountKey, \"0\")");
                            long lastGlobalCount = Long.parseLong(savedGlobalCount);
                            String convertibleIndexKey = Utils.newBuilderString("CREATE_SHOW_NEXT_CONVERTIBLE_INDEX_").append(item.getOptionId()).toString();
                            String nextConvertibleIndexValue = PreferenceStore.getString(convertibleIndexKey, "0");
                            Intrinsics.checkExpressionValueIsNotNull(nextConvertibleIndexValue, "UserDefaultsUtil.getString(nextIndexKey, \"0\")");
                            long nextConvertibleIndex = Long.parseLong(nextConvertibleIndexValue);
                            // A stored 0 counts as unset. An index is drawn from [0,
                            // convertibleNumber) and persisted; a draw of 0 is stored as 0 and
                            // drawn again on the next call, and with convertibleNumber 0 or less
                            // the index stays 0.
                            if (nextConvertibleIndex == 0L) {
                                // pick the global show count at which the override applies
                                if (convertibleNumber > 0) {
                                    nextConvertibleIndex = new Random().nextInt(convertibleNumber) + 0L;
                                }

                                PreferenceStore.putStringAndSync(convertibleIndexKey, "" + nextConvertibleIndex, true);
                            }

                            // Example: index 3 applies once the global count reaches 2, while
                            // index 0 applies at any count of -1 or more.
                            if (lastGlobalCount >= nextConvertibleIndex - 1L) {
                                applyOverride = true;
                            }
                            debugData = Utils.newBuilderStrLongStr("global:", lastGlobalCount, ", next:").append(nextConvertibleIndex).toString();
                        }
                    }
                }

                if (applyOverride) {
                    item.setIdentifier(dailyOverrideConfig.getIdentifier());
                    item.setTitleText(dailyOverrideConfig.getTitleText());
                    item.setDescriptionText(dailyOverrideConfig.getDescriptionText());
                }
            }

            // Non-production builds append the counters to the description.
            if (AppEnvironment.instance.isNonProduction()) {
                item.setDescriptionText(item.getDescriptionText() + "(" + debugData + ")");
            }

            return item;
        }
    }



}
