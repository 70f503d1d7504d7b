/*
 * Runs the create-show dialogs one step at a time and then sends the create-show request. A
 * LinkedList of FlowStep values works as a to-do list: start() appends the first steps,
 * processSteps() acts on the head, and each presenter reports through an inner callback. The
 * callback pops the finished step, may push follow-up steps at the head, and calls processSteps()
 * again. Choices such as game type, step model, configuration and theme are kept in fields for
 * later steps. When the list is empty, processSteps() builds the request from those fields once,
 * guarded by readyToStart, and onShowCreated() opens or joins the show it receives.
 */
package app.createshow;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adjust.event.AdjustEventType;
import app.adjust.event.AdjustEventTracker;
import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.broadcaster.tiers.model.FlowStep;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.GameType;
import app.domain.PopupType;
import app.engage.core.LazyFactory;
import app.launchpad.LaunchPadModel;
import app.language.LanguageGroupResolver;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.permission.PermissionType;
import app.permission.prompt.PermissionManager;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserService;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.PreferenceStore;
import app.text.Formatter;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.hostshow.HostIntroShowView;
import com.draviria.joyride.broadcaster.hostshow.SelectCreateShowThemeView;
import com.draviria.joyride.broadcaster.model.BroadcasterIntroModel;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.GameWiseCreateShowStepModel;
import com.draviria.joyride.broadcaster.model.OverrideConfiguration;
import com.draviria.joyride.broadcaster.model.RandomnessConfig;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.remote.GameShowApi;
import com.draviria.joyride.utils.permissions.interfaces.UserPermissionStatusListener;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import retrofit2.Call;

import unnamed.ProductPopupListener;

/**
 * Implements the permission listener so the CheckPermission step can register this flow and
 * receive onPermissionGranted when the video-call permission request resolves.
 */
public final class CreateShowFlow implements UserPermissionStatusListener {

    /**
     * Passed unchanged to each presenter built in the constructor, which uses it as the trigger
     * source in its popup analytics.
     */
    public String source;
    public CreateShowConfigOption selectedConfig;
    public GameType selectedGameType;
    public Runnable onDismiss;
    /**
     * Held weakly so the flow does not keep a closed activity alive; the constructor and
     * showServerErrorPopup skip their work when the reference has been cleared.
     */
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Guards the request. processSteps() sends it only while this is true and clears it first, so
     * repeated calls with an empty stack do not send duplicates. The runnable posted by
     * onShowCreated sets it back to true.
     */
    public boolean readyToStart;
    /**
     * The head is the step currently shown. start() appends with add, so the first steps run in
     * the order they were added. Callbacks use push, which puts the follow-up step at the head so
     * it runs before any step still queued behind it.
     */
    public LinkedList<FlowStep> stepStack;
    /**
     * Receives true just before the create request is sent, and false once a created show has been
     * handed to onShowCreated and is being opened or joined.
     */
    public Consumer<Boolean> resultCallback;
    /**
     * When set, the request asks for a new auto-started show tied to the current show, and
     * onShowCreated joins the new show instead of opening it on the launchpad.
     */
    public boolean forceNewShow;
    public Runnable onFinish;
    /**
     * The five presenters below are assigned only in the constructor, and only if the activity is
     * still present then. processSteps() throws an uninitialized-property exception when it
     * reaches a step, or the request, whose presenter is missing.
     */
    public CreateShowDialogController selectConfigViewModel;
    public FeaturedProductsPopup selectProductViewModel;
    /**
     * Set by GameTypeSelectedCallback. It decides which follow-up steps get pushed and supplies
     * the theme list; while it is null, the SelectTheme step shows nothing.
     */
    public GameWiseCreateShowStepModel stepModel;
    public CreateShowIntroPresenter hostIntroViewModel;
    /**
     * Either the user's pick from ThemesLoadedCallback or the first theme preselected by
     * isThemeRound for web view score shows. Its name is sent as the request's genre.
     */
    public ThemeInfoModel selectedTheme;
    public CreateShowFlowController selectThemeViewModel;
    public CreateShowSelectPopup hostSelectViewModel;

    /**
     * Receives the option chosen in the configuration popup. It stores the option and pops
     * SelectConfig. It then pushes SelectTheme unless the option is the newbie show or the step
     * model has no usable theme round. For example, a bonus-round model with themes runs
     * SelectShow, then SelectConfig, then SelectTheme.
     */
    public final class ConfigSelectedCallback extends Lambda implements Function1 {
        public final Object invoke(Object selected) {
            CreateShowConfigOption option = (CreateShowConfigOption)selected;
            if (option == null) {
                // A null option throws here before anything is stored, so selectedConfig is never
                // set to null by this callback.
                Intrinsics.checkParameterIsNotNull(null, "showConfigurationModel");
            }

            CreateShowFlow.this.selectedConfig = option;
            CreateShowFlow.this.popStep();
            // The trailing xor with true negates the equality, so choosing the newbie option skips
            // the theme step and continues with whatever remains, or with the request.
            if (Intrinsics.areEqual(option.getIdentifier(), "CS_NEWBIE_SHOW") ^ true) {
                // isThemeStepRequired delegates to isThemeRound, which for web view score shows
                // also preselects the first theme while returning false.
                if (CreateShowFlow.isThemeStepRequired(CreateShowFlow.this, CreateShowFlow.this.stepModel)) {
                    CreateShowFlow.this.stepStack.push(FlowStep.SelectTheme);
                }
            }

            CreateShowFlow.this.processSteps();
            return Unit.INSTANCE;
        }

       ConfigSelectedCallback() {
            super(1);
        }
    }

    /**
     * Receives the show type and its step model from the show-type popup, stores both and pops the
     * head step. A bonus round goes to configuration first; otherwise the theme step is pushed
     * when a theme round applies. With neither, processSteps continues with what remains, or sends
     * the request if nothing does.
     */
    public final class GameTypeSelectedCallback extends Lambda implements Function2 {
        public final Object invoke(Object gameTypeArg, Object stepModelArg) {
            GameType gameType = (GameType)gameTypeArg;
            GameWiseCreateShowStepModel model = (GameWiseCreateShowStepModel)stepModelArg;
            if (gameType == null) {
                Intrinsics.checkParameterIsNotNull(null, "gameType");
            }
            if (model == null) {
                Intrinsics.checkParameterIsNotNull(null, "gameWiseCreateShowStepModel");
            }

            CreateShowFlow.this.selectedGameType = gameType;
            CreateShowFlow.this.stepModel = model;
            CreateShowFlow.this.popStep();
            // The bonus check comes first, so a model that is both a bonus round and a theme round
            // gets SelectConfig here, and ConfigSelectedCallback makes the theme decision
            // afterwards.
            if (CreateShowFlow.this.isBonusRound(CreateShowFlow.this.stepModel)) {
                CreateShowFlow.this.stepStack.push(FlowStep.SelectConfig);
            } else if (CreateShowFlow.isThemeStepRequired(CreateShowFlow.this, CreateShowFlow.this.stepModel)) {
                CreateShowFlow.this.stepStack.push(FlowStep.SelectTheme);
            }

            CreateShowFlow.this.processSteps();
            return Unit.INSTANCE;
        }

        GameTypeSelectedCallback() {
            super(2);
        }
    }

    /**
     * Handed to the product presenter. It pops the head step and, when the argument is true,
     * pushes SelectTheme so the theme popup is built again next. When the argument is false, the
     * flow moves on to what remains or to the request.
     */
    public final class PermissionResultCallback extends Lambda implements Function1 {
        public final Object invoke(Object grantedArg) {
            // Unboxing throws if the callback is invoked with a null argument.
            boolean granted = ((Boolean)grantedArg);

            CreateShowFlow.this.popStep();
            if (granted) {
                CreateShowFlow.this.stepStack.push(FlowStep.SelectTheme);
            }

            CreateShowFlow.this.processSteps();
            return Unit.INSTANCE;
        }

        PermissionResultCallback() {
            super(1);
        }
    }

    /**
     * Handed to the intro presenter. It moves past the current step without recording any choice,
     * then processes the next step.
     */
    public final class StepCompletedCallback extends Lambda implements Function0 {
        public final Object invoke() {
            CreateShowFlow.this.popStep();
            CreateShowFlow.this.processSteps();
            return Unit.INSTANCE;
        }

        StepCompletedCallback() {
            super(0);
        }
    }

    /**
     * Receives the theme chosen in the theme popup, stores it and pops SelectTheme. It pushes
     * ShowProduct only when the step model flags a theme description round; otherwise processing
     * continues with what remains, ending in the request when the stack is empty.
     */
    public final class ThemesLoadedCallback extends Lambda implements Function1 {
        public final Object invoke(Object selected) {
            ThemeInfoModel model = (ThemeInfoModel)selected;
            if (model == null) {
                Intrinsics.checkParameterIsNotNull(null, "themeInfoModels");
            }

            CreateShowFlow.this.selectedTheme = model;
            CreateShowFlow.this.popStep();
            if (CreateShowFlow.this.isThemeDescriptionRound(CreateShowFlow.this.stepModel)) {
                CreateShowFlow.this.stepStack.push(FlowStep.ShowProduct);
            }

            CreateShowFlow.this.processSteps();
            return Unit.INSTANCE;
        }

        ThemesLoadedCallback() {
            super(1);
        }
    }

    /**
     * Only source and activity are required and checked. The dismiss and result callbacks may be
     * null, since both are null-checked before every use below.
     */
    public CreateShowFlow(String source, AppCompatActivity activity, Runnable dismissCallback, Consumer<Boolean> resultCallback, Runnable finishRunnable) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
        }
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
        }

        this.source = source;
        this.onDismiss = dismissCallback;
        this.resultCallback = resultCallback;
        this.onFinish = finishRunnable;
        // The flow keeps only a weak reference, while each presenter is constructed with the
        // activity itself.
        this.activityRef = new WeakReference(activity);
        this.readyToStart = true;
        this.stepStack = new LinkedList();
        // This is the game type used until the user picks one. It is resolved by passing the
        // trivia type's game name through getGameTypeFromString.
        GameType defaultType = GameType.GameShowTrivia;
        this.selectedGameType = GameType.getGameTypeFromString(defaultType.getGameName());
        AppCompatActivity hostActivity = this.activityRef.get();
        // If the activity is already gone, no presenter is created, and later steps that need one
        // throw in processSteps.
        if (hostActivity != null) {
            AppCompatActivity it = hostActivity;
            String source1 = this.source;
            StepCompletedCallback stepCompleteCallback = new StepCompletedCallback();
            this.hostIntroViewModel = new CreateShowIntroPresenter(it, source1, stepCompleteCallback);
            String source2 = this.source;
            GameTypeSelectedCallback gameTypeCallback = new GameTypeSelectedCallback();
            Runnable runnable = this.onFinish;
            // Unlike the other presenters, the show-type popup also receives this flow itself,
            // along with the two-argument selection callback.
            this.hostSelectViewModel = new CreateShowSelectPopup(it, source2, this, gameTypeCallback, runnable);
            String sourceStep = this.source;
            ThemesLoadedCallback themesLoadedCallback = new ThemesLoadedCallback();
            runnable = this.onFinish;
            this.selectThemeViewModel = new CreateShowFlowController(it, sourceStep, themesLoadedCallback, runnable);
            String source3 = this.source;
            PermissionResultCallback onPermissionGranted = new PermissionResultCallback();
            runnable = this.onFinish;
            this.selectProductViewModel = new FeaturedProductsPopup(it, source3, onPermissionGranted, runnable);
            String source4 = this.source;
            ConfigSelectedCallback configSelectedCallback = new ConfigSelectedCallback();
            runnable = this.onFinish;
            this.selectConfigViewModel = new CreateShowDialogController(it, source4, configSelectedCallback, runnable);
        }
    }

    /**
     * True only when the host's broadcaster tier is at least 50 and the model's bonusRound flag is
     * exactly true. A missing broadcaster detail counts as tier 0, and a null model or flag gives
     * false. For example, tier 60 with the flag true gives true, while tier 49 gives false.
     */
    public final boolean isBonusRound(GameWiseCreateShowStepModel model) {
        boolean retVal = false;
        UserModel user = UserService.getInstance().retrieveUser();
        Intrinsics.checkNotNullExpressionValue(user, "UserService.getInstance().retrieveUser()");
        if ((user.getUserBroadcasterDetail() != null ? user.getUserBroadcasterDetail().getTierValue() : 0) >= 50 && Intrinsics.areEqual(model != null ? model.getBonusRound() : null, true)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Only a Boolean true passes; a null model or a null flag yields false.
     */
    public final boolean isThemeDescriptionRound(GameWiseCreateShowStepModel model) {
        return Intrinsics.areEqual(model != null ? model.getThemeDescriptionRound() : null, true);
    }

    /**
     * Dispatches on the head step without removing it. The step stays until a callback, or the
     * CheckPermission shortcut, pops it, so calling this twice re-shows the same step. With an
     * empty stack it sends the create request, once per readyToStart cycle.
     */
    public final void processSteps() {
        if (this.stepStack.size() > 0) {
            FlowStep frontStep = this.stepStack.peek();
            if (frontStep != null) {
                switch(frontStep) {
                    case Intro: {
                        CreateShowIntroPresenter introPresenter = this.hostIntroViewModel;
                        if (introPresenter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mHostAIntroViewModel");
                        }

                        // The activity may already be gone. The dialog is still built with null
                        // strings, but it is only given content and shown when the activity is
                        // present.
                        AppCompatActivity activity = introPresenter.mActivity.get();
                        JRDialogDataModel popupDataModel = new JRDialogDataModel();
                        AppParamModel appParamModel = AppParamModel.getInstance();
                        Intrinsics.checkNotNullExpressionValue(appParamModel, "AppParamModel.getInstance()");
                        String info = appParamModel.getHostShowIntroUIModel();
                        GsonParser parser = GsonParser.getInstance();
                        Intrinsics.checkNotNullExpressionValue(parser, "GsonParser.getInstance()");
                        // The intro content comes from a JSON app parameter. A null parameter
                        // makes Gson return null, and the check below then throws.
                        Object obj = parser.gson.fromJson(info, BroadcasterIntroModel.class);
                        Intrinsics.checkNotNullExpressionValue(obj, "GsonParser.getInstance()\u2026erIntroModel::class.java)");
                        BroadcasterIntroModel introInfoModels = (BroadcasterIntroModel)obj;
                        CharSequence title = introInfoModels.getTitle();
                        // A null or empty title from the parameter falls back to the bundled
                        // host-show title string.
                        if (title != null && title.length() != 0) {
                            popupDataModel.setTitle(introInfoModels.getTitle());
                        } else {
                            popupDataModel.setTitle(activity != null ? activity.getString(R.string.host_show_title) : null);
                        }

                        CharSequence imageString = introInfoModels.getImageString();
                        String imageUrl;
                        // A fixed image address is used when the parameter has no image string.
                        if (imageString != null && imageString.length() != 0) {
                            imageUrl = introInfoModels.getImageString();
                        } else {
                            imageUrl = "https://media.example/sde-prod/45871/76878/76867/image/20190326063906743.png";
                        }

                        popupDataModel.setImageUrl(imageUrl);
                        // Texts are separated by "||"; the bundled descriptions are the fallback
                        String texts = introInfoModels.getTexts();
                        List subtitleList;
                        // For example, "A||B||C" becomes three intro items. split never returns
                        // null, so the resource fallback is reached only when texts is null, and a
                        // missing activity leaves the list null.
                        if (texts == null || (subtitleList = StringsKt.split(texts, new String[]{"||"}, false, 0)) == null) {
                            if (activity != null) {
                                Resources resources = activity.getResources();
                                if (resources != null) {
                                    String[] descriptions = resources.getStringArray(R.array.host_show_intro_description);
                                    if (descriptions != null) {
                                        subtitleList = LazyFactory.asList(descriptions);
                                    } else {
                                        subtitleList = null;
                                    }
                                } else {
                                    subtitleList = null;
                                }
                            } else {
                                subtitleList = null;
                            }
                        }

                        // The dialog shows its own cancel button and hides the one outside it.
                        popupDataModel.setCancelButtonVisible(true);
                        popupDataModel.setOutsideCancelButtonVisible(false);
                        ArrayList<JRPopupActionItem> jrPopupActionItems = new ArrayList();
                        JRPopupActionItem continueItem = new JRPopupActionItem();
                        String text;
                        if (activity != null) {
                            text = activity.getString(R.string.continue_str);
                        } else {
                            text = null;
                        }

                        continueItem.setActionButtonText(text);
                        continueItem.setActionButtonColor(R.color.joyride_pink);
                        // The only action is a Continue button whose ShowIntroAction is built on
                        // the intro presenter.
                        JRAction introAction = new ShowIntroAction(introPresenter);
                        continueItem.setJrAction(introAction);
                        jrPopupActionItems.add(continueItem);
                        popupDataModel.setActionList(jrPopupActionItems);
                        introPresenter.dialog = PopupDialogFragment.Companion.newInstance(popupDataModel);
                        if (activity != null) {
                            // The intro items go into a custom content view that is set on the
                            // popup, rather than into its subtitle.
                            HostIntroShowView introView = new HostIntroShowView(activity, null, 0, 6, null);
                            introView.setIntroItems(subtitleList, false);
                            PopupDialogFragment introDialog = introPresenter.dialog;
                            if (introDialog == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                            }

                            introDialog.contentView = introView;
                        }

                        PopupDialogFragment blurView = introPresenter.dialog;
                        if (blurView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                        }

                        // The header image is sized at 240 dp wide by 151 dp high, converted to
                        // pixels against the activity's resources, or without them when the
                        // activity is gone.
                        int size = AppUtils.dpToPx(240.0F, activity != null ? activity.getResources() : null);
                        blurView.imageHeight = AppUtils.dpToPx(151.0F, activity != null ? activity.getResources() : null);
                        blurView.imageWidth = size;
                        if (activity != null) {
                            PopupDialogFragment imageWidth = introPresenter.dialog;
                            if (imageWidth == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                            }

                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            Intrinsics.checkNotNullExpressionValue(fragmentManager, "context.supportFragmentManager");
                            PopupType popupType = PopupType.HostShowIntroPopup;
                            // The popup analytics carry the trigger source and the host's
                            // broadcaster tier as text. A null broadcaster detail throws here,
                            // unlike in isBonusRound.
                            Map popupParams = new ArrayMap();
                            popupParams.put("extraInfo", introPresenter.triggerSource);
                            UserModel user = UserService.getInstance().retrieveUser();
                            Intrinsics.checkNotNullExpressionValue(user, "UserService.getInstance().retrieveUser()");
                            BroadcasterDetail broadcasterDetail = user.getUserBroadcasterDetail();
                            Intrinsics.checkNotNullExpressionValue(broadcasterDetail, "UserService.getInstance(\u2026r().userBroadcasterDetail");
                            popupParams.put("extra_info_19", String.valueOf(broadcasterDetail.getTierValue()));
                            imageWidth.showDialog(fragmentManager, popupType, popupParams);
                        }
                        break;
                    }
                    case SelectShow: {
                        // The show-type popup reports its choice through GameTypeSelectedCallback,
                        // which pops this step.
                        CreateShowSelectPopup hostSelectViewModel = this.hostSelectViewModel;
                        if (hostSelectViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mHostSelectViewModel");
                        }

                        hostSelectViewModel.show(new LinkedHashMap());
                        break;
                    }
                    case SelectTheme: {
                        // If the step model or its theme list is null, nothing is shown and
                        // SelectTheme stays at the head of the stack.
                        GameWiseCreateShowStepModel stepModel = this.stepModel;
                        if (stepModel != null) {
                            Iterable themeInfoModels = stepModel.getThemeInfoModels();
                            if (themeInfoModels != null) {
                                CreateShowFlowController themeController = this.selectThemeViewModel;
                                if (themeController == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSelectCreateShowThemeViewModel");
                                }

                                GameWiseCreateShowStepModel currentStepModel = this.stepModel;
                                GameType gameType = this.selectedGameType;
                                Intrinsics.checkNotNullExpressionValue(gameType, "selectedShowType");
                                CreateShowConfigOption config = this.selectedConfig;
                                LinkedHashMap extraParams = new LinkedHashMap();
                                AppCompatActivity activity = themeController.activityRef.get();
                                // Web view score shows only offer the genres the configuration allows
                                if (gameType == GameType.GameTypeGameShowWebViewScore && config != null) {
                                    // For example, eligible genres ["Quiz","Puzzle"] keep only
                                    // themes whose name is one of those. A null genre list leaves
                                    // every theme in place.
                                    List eligibleGenres = config.getEligibleGenres();
                                    if (eligibleGenres != null) {
                                        ArrayList eligibleThemes = new ArrayList();
                                        for (Object theme : themeInfoModels) {
                                            if (CollectionsKt.contains(eligibleGenres, ((ThemeInfoModel) theme).getName())) {
                                                eligibleThemes.add(theme);
                                            }
                                        }
                                        themeInfoModels = eligibleThemes;
                                    }
                                }

                                // Themes with beta user ids are only visible to those users
                                long userId = AppUtils.getCurrentUserId();
                                ArrayList visibleThemes = new ArrayList();
                                for (Object theme : themeInfoModels) {
                                    List<Long> betaUserIds = ((ThemeInfoModel) theme).getBetaUserIds();
                                    // A null beta list makes a theme visible to everyone. For
                                    // example, a list of [7, 9] shows the theme to user 9 but
                                    // hides it from user 8.
                                    if (betaUserIds != null ? betaUserIds.contains(Long.valueOf(userId)) : true) {
                                        visibleThemes.add(theme);
                                    }
                                }

                                // When no theme survives the filters, the controller's dismiss
                                // runnable runs instead of a popup, and the SelectTheme step is
                                // not popped.
                                if (visibleThemes.isEmpty()) {
                                    Runnable onNoThemes = themeController.dismissRunnable;
                                    if (onNoThemes != null) {
                                        onNoThemes.run();
                                    }
                                    break;
                                }

                                JRDialogDataModel popupDataModel = new JRDialogDataModel();
                                // The first visible theme is preselected on the controller, so the
                                // action button has a theme even if the user taps none.
                                themeController.selectedTheme = (ThemeInfoModel) visibleThemes.get(0);
                                StringPair purpleBlue = new StringPair("#7341FF", "#0000E0");
                                StringPair pinkRose = new StringPair("#F3709C", "#EE37A3");
                                StringPair green = new StringPair("#1BA373", "#00AA55");
                                StringPair violet = new StringPair("#A566FF", "#6C36FF");
                                StringPair magenta = new StringPair("#F136A3", "#AB2693");
                                StringPair grey = new StringPair("#8B86A4", "#576176");
                                StringPair goldPink = new StringPair("#EBB656", "#F398E0");
                                StringPair lime = new StringPair("#53A400", "#00AA00");
                                StringPair blue = new StringPair("#1E90FF", "#3455DB");
                                StringPair rose = new StringPair("#F62490", "#D81F57");
                                StringPair orange = new StringPair("#FD6335", "#FE4533");
                                StringPair teal = new StringPair("#52A79E", "#008080");
                                // There are 24 gradient pairs: the twelve distinct pairs, followed
                                // by the same twelve in a different order. They are passed to the
                                // content view together with the visible themes.
                                List gradients = LazyFactory.asList(new StringPair[]{purpleBlue, pinkRose, green, violet, magenta, grey, goldPink, lime, blue, rose, orange, teal,
                                        pinkRose, violet, lime, goldPink, rose, orange, teal, blue, grey, magenta, green, purpleBlue});
                                Activity titleActivity = themeController.activityRef.get();
                                String title;
                                // Web view score shows title the list as games; every other type
                                // titles it as themes.
                                if (gameType == GameType.GameTypeGameShowWebViewScore) {
                                    title = titleActivity != null ? titleActivity.getString(R.string.select_games) : null;
                                } else {
                                    title = titleActivity != null ? titleActivity.getString(R.string.select_themes) : null;
                                }

                                popupDataModel.setTitle(title);
                                popupDataModel.setCancelButtonVisible(true);
                                popupDataModel.setOutsideCancelButtonVisible(false);
                                themeController.popupDialog = PopupDialogFragment.Companion.newInstance(popupDataModel);
                                PopupDialogFragment themeDialog = themeController.popupDialog;
                                if (themeDialog == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                                }

                                // The dismiss listener is bound to the theme controller.
                                themeDialog.dismissListener = new PopupDismissAction(themeController);
                                ArrayList<JRPopupActionItem> actionItems = new ArrayList();
                                JRPopupActionItem item = new JRPopupActionItem();
                                Activity buttonActivity = themeController.activityRef.get();
                                AppManager appManager = AppManager.instance;
                                Intrinsics.checkNotNullExpressionValue(appManager, "AppManager.instance");
                                // The label depends on the session flow held by AppManager, not on
                                // this instance. It reads "select" when that flow reports a theme
                                // description round, which means a product step follows; otherwise
                                // it reads "start show". A null session flow also gives "start
                                // show".
                                CreateShowFlow currentFlow = appManager.getPresenceDataHelper().createShowSession;
                                String buttonText;
                                if (currentFlow != null && currentFlow.isThemeDescriptionRound(currentStepModel)) {
                                    buttonText = buttonActivity != null ? buttonActivity.getString(R.string.select) : null;
                                } else {
                                    buttonText = buttonActivity != null ? buttonActivity.getString(R.string.start_show) : null;
                                }

                                item.setActionButtonText(buttonText);
                                item.setActionButtonColor(R.color.joyride_pink);
                                // The button action captures the step model, game type,
                                // configuration and the extra parameter map built above.
                                item.setJrAction(new ThemeSelectAction(themeController, currentStepModel, gameType, config, extraParams));
                                actionItems.add(item);
                                popupDataModel.setActionList(actionItems);
                                if (activity != null) {
                                    SelectCreateShowThemeView themeView = new SelectCreateShowThemeView(activity, null, 0, 6);
                                    themeView.setThemes(visibleThemes, gradients, new SelectThemeCallback(themeController, activity, visibleThemes, gradients));
                                    PopupDialogFragment viewDialog = themeController.popupDialog;
                                    if (viewDialog == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                                    }

                                    viewDialog.contentView = themeView;
                                }

                                // The analytics carry the popup name, the trigger source and the
                                // broadcaster tier under two separate keys. A null broadcaster
                                // detail throws here.
                                ArrayMap popupParams = Utils.newArrayMapTwo("popupName", "create_show_theme_popup");
                                popupParams.put("extraInfo", themeController.triggerSource);
                                UserModel user = UserService.getInstance().retrieveUser();
                                Intrinsics.checkNotNullExpressionValue(user, "UserService.getInstance().retrieveUser()");
                                BroadcasterDetail broadcasterDetail = user.getUserBroadcasterDetail();
                                Intrinsics.checkNotNullExpressionValue(broadcasterDetail, "UserService.getInstance(\u2026r().userBroadcasterDetail");
                                popupParams.put("extra_info_19", String.valueOf(broadcasterDetail.getTierValue()));
                                UserModel user2 = UserService.getInstance().retrieveUser();
                                Intrinsics.checkNotNullExpressionValue(user2, "UserService.getInstance().retrieveUser()");
                                BroadcasterDetail broadcasterDetail2 = user2.getUserBroadcasterDetail();
                                Intrinsics.checkNotNullExpressionValue(broadcasterDetail2, "UserService.getInstance(\u2026r().userBroadcasterDetail");
                                popupParams.put("clickDetailsTwenty", String.valueOf(broadcasterDetail2.getTierValue()));
                                // extraParams was created empty above, so merging it adds nothing
                                // at this point.
                                popupParams.putAll(extraParams);
                                // The dialog is shown only while the activity is present;
                                // otherwise the controller keeps a built dialog that is never
                                // shown.
                                if (activity != null) {
                                    PopupDialogFragment showDialog = themeController.popupDialog;
                                    if (showDialog == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                                    }

                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    Intrinsics.checkNotNullExpressionValue(fragmentManager, "context.supportFragmentManager");
                                    showDialog.showDialog(fragmentManager, PopupType.CreateShowThemePopup, popupParams);
                                }
                            }
                        }
                        break;
                    }
                    case ShowProduct: {
                        // ShowProduct needs a selected theme. Without one nothing happens, and the
                        // step stays at the head of the stack.
                        ThemeInfoModel theme = this.selectedTheme;
                        if (theme != null) {
                            FeaturedProductsPopup selectProductViewModel = this.selectProductViewModel;
                            if (selectProductViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mSelectCreateShowProductViewModel");
                            }

                            GameType gameType = this.selectedGameType;
                            Intrinsics.checkNotNullExpressionValue(gameType, "selectedShowType");
                            CreateShowConfigOption config = this.selectedConfig;
                            AppCompatActivity activity = selectProductViewModel.activityRef.get();
                            JRDialogDataModel popupDataModel = new JRDialogDataModel();
                            popupDataModel.setTitle(theme.getName());
                            popupDataModel.setSubtitle(theme.getDesc());
                            popupDataModel.setCancelButtonVisible(true);
                            popupDataModel.setOutsideCancelButtonVisible(false);
                            // The product dialog uses the chosen theme's name as its title and its
                            // description as the subtitle.
                            selectProductViewModel.jrPopupDialog = PopupDialogFragment.Companion.newInstance(popupDataModel);
                            PopupDialogFragment productDialog = selectProductViewModel.jrPopupDialog;
                            if (productDialog == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                            }

                            productDialog.subtitleColor = R.color.blackSubTitleLight;
                            // The same listener class handles both dismiss and cancel, both bound
                            // to the product presenter and distinguished by their first argument.
                            productDialog.dismissListener = new ProductPopupListener(0, selectProductViewModel);
                            PopupDialogFragment closeDialog = selectProductViewModel.jrPopupDialog;
                            if (closeDialog == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                            }

                            closeDialog.cancelListener = new ProductPopupListener(1, selectProductViewModel);
                            ArrayList<JRPopupActionItem> actionItems = new ArrayList();
                            JRPopupActionItem item = new JRPopupActionItem();
                            item.setActionButtonText(activity != null ? activity.getString(R.string.start_show) : null);
                            // The button identifier is the featured-product popup type's prefix
                            // followed by "_primary_button".
                            item.setIdentifier(Formatter.format(PopupType.CreateShowFeaturedProductPopup.getIdentifierPrefix(), "_primary_button"));
                            item.setActionButtonColor(R.color.joyride_pink);
                            item.setJrAction(new StartShowAction(selectProductViewModel, gameType, theme, config));
                            actionItems.add(item);
                            popupDataModel.setActionList(actionItems);
                            // The product dialog is not shown in this method. Instead, a
                            // question-pool fetch starts for the game name and theme name, and its
                            // result goes to FeaturedProductsCallback, which holds the presenter
                            // and the activity.
                            GameShowQuestionLoader productsFetcher = selectProductViewModel.questionsLoader;
                            String gameName = gameType.getGameName();
                            Intrinsics.checkNotNullExpressionValue(gameName, "selectedShowType.gameName");
                            productsFetcher.fetchGsPoolQuestions(gameName, theme.getName(), new FeaturedProductsCallback(selectProductViewModel, activity));
                        }
                        break;
                    }
                    case CheckPermission: {
                        // The flow registers as a listener before checking, so that the request
                        // issued below can report back through onPermissionGranted.
                        PermissionManager permissionManager = PermissionManager.getInstance();
                        PermissionType videoCall = PermissionType.VideoCall;
                        permissionManager.addListener(this, videoCall);
                        PermissionManager manager = PermissionManager.getInstance();
                        // If the permission is already held, the step is popped and processSteps
                        // recurses directly into whatever step is next.
                        if (manager.checkPermission(videoCall, false)) {
                            this.popStep();
                            this.processSteps();
                        } else {
                            HashMap permissionParams = Utils.newHashMapFour("trigger_source", "CreateAShow", "buttonName", "enable camera and mic");
                            manager = PermissionManager.getInstance();
                            // The request carries trigger-source and button-name parameters. A
                            // grant arrives through onPermissionGranted, while a denial leaves
                            // CheckPermission at the head of the stack.
                            manager.checkPermission(videoCall, true, false, permissionParams);
                        }
                        break;
                    }
                    case SelectConfig: {
                        CreateShowDialogController configController = this.selectConfigViewModel;
                        if (configController == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSelectShowConfigViewModel");
                        }

                        GameType gameType = this.selectedGameType;
                        Intrinsics.checkNotNullExpressionValue(gameType, "selectedShowType");
                        // isThemeRound runs here, so for web view score shows it also preselects
                        // the first theme before the configuration popup opens.
                        boolean themeRound = this.isThemeRound(this.stepModel);
                        Map configParams = new LinkedHashMap();
                        configController.showSelectConfigurationPopup(gameType, themeRound, configParams);
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (this.readyToStart) {
            // Cleared before the request is built, so another empty-stack call during the request
            // sends nothing.
            this.readyToStart = false;
            Consumer<Boolean> callback = this.resultCallback;
            if (callback != null) {
                callback.accept(true);
            }

            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(appManager, "AppManager.getInstance()");
            LanguageGroupResolver languageManager = appManager.getContextHelper();
            Intrinsics.checkNotNullExpressionValue(languageManager, "AppManager.getInstance().languageManager");
            String languageGroup = languageManager.getLanguageGroup();
            // The geo list always holds exactly the language group, so the "geo" parameter below
            // is always set.
            List geoList = new ArrayList();
            Intrinsics.checkNotNullExpressionValue(languageGroup, "languageGroup");
            geoList.add(languageGroup);
            appManager = AppManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(appManager, "AppManager.getInstance()");
            // The configuration overrides the default only with a positive value. For example, a
            // default of 10 with a configuration value of 0 sends 10, and a configuration value of
            // 25 sends 25.
            int userReq = appManager.getPresenceDataHelper().getUserRequirement();
            CreateShowConfigOption config = this.selectedConfig;
            if (config != null && config.getUserReq() > 0) {
                userReq = config.getUserReq();
            }

            CreateShowDialogController configController = this.selectConfigViewModel;
            if (configController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSelectShowConfigViewModel");
            }

            boolean lootDropEnabled = configController.shouldShowLootDrop();
            GameType gameType = this.selectedGameType;
            Intrinsics.checkNotNullExpressionValue(gameType, "selectedShowType");
            String gameName = gameType.getGameName();
            CreateShowConfigOption currentConfig = this.selectedConfig;
            String configIdentifier;
            if (currentConfig != null) {
                configIdentifier = currentConfig.getIdentifier();
            } else {
                configIdentifier = null;
            }

            ThemeInfoModel selectedThemeModel = this.selectedTheme;
            String selectedTheme = null;
            if (selectedThemeModel != null) {
                selectedTheme = selectedThemeModel.getName();
            }

            boolean forceNew = this.forceNewShow;
            // The response listener holds this flow and the loot-drop flag that is sent with the
            // request.
            CreateShowResponseListener responseListener = new CreateShowResponseListener(this, lootDropEnabled);
            UserModel user = UserService.getInstance().retrieveUser();
            // With no current user nothing is sent and readyToStart stays false, so further
            // empty-stack calls send nothing until onShowCreated's runnable sets it again.
            if (user != null) {
                String hostId = user.getUserIdAsString();
                Map params = Utils.newArrayMapTwo("gameShowType", gameName);
                params.put("isLootDropEnabled", lootDropEnabled);
                if (geoList.size() > 0) {
                    params.put("geo", geoList.get(0));
                }
                params.put("userReq", userReq);
                // Optional keys are added only when their values are non-empty: the configuration
                // identifier as "influencerShowPrizeKey" and the theme name as "genre".
                if (!TextUtils.isEmpty(configIdentifier)) {
                    params.put("influencerShowPrizeKey", configIdentifier);
                }
                if (!TextUtils.isEmpty(selectedTheme)) {
                    params.put("genre", selectedTheme);
                }
                // A forced show also asks for auto start and names the current show as its source,
                // using -1 when no show is current.
                if (forceNew) {
                    params.put("forceNewShow", true);
                    params.put("autoStart", true);
                    long sourceGameId;
                    if (GameShowManager.getInstance().getCurrentShow() == null) {
                        sourceGameId = -1L;
                    } else {
                        sourceGameId = GameShowManager.getInstance().getCurrentShow().getGameShowId();
                    }
                    params.put("sourceGameId", sourceGameId);
                    String.valueOf(sourceGameId);
                }
                // The call is created from the app's shared service factory, and RequestManager
                // queues it as an app request that reports to the response listener.
                Call<GameShowInfo> call = AppManager.getInstance().getCallbackHolder().serviceFactory.create(GameShowApi.class)
                        .createShowOfType(hostId, params);
                RequestManager.getInstance().enqueue(new RequestWrapper(call, null, responseListener, RequestWrapper.RequestType.APP_REQUEST));
            }
        }

    }

    /**
     * Pops CheckPermission and opens the show-type popup directly instead of going through
     * processSteps. SelectShow therefore stays at the head and is popped later by
     * GameTypeSelectedCallback. The permission type is not inspected.
     */
    @Override
    public void onPermissionGranted(PermissionType permissionType) {
        this.popStep();
        CreateShowSelectPopup hostSelectViewModel = this.hostSelectViewModel;
        if (hostSelectViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHostSelectViewModel");
        }

        hostSelectViewModel.show(new LinkedHashMap());
    }

    /**
     * Clears any leftover steps but not the earlier choices, which only reset() clears. A tier-0
     * host sees the intro while a stored counter is below the app's maximum, and the counter goes
     * up each time. With a maximum of 3, the intro shows on the first three starts. Every host
     * then gets CheckPermission and SelectShow. A null broadcaster detail throws.
     */
    public final void start() {
        this.stepStack.clear();
        UserModel user = UserService.getInstance().retrieveUser();
        Intrinsics.checkNotNullExpressionValue(user, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail broadcasterDetail = user.getUserBroadcasterDetail();
        Intrinsics.checkNotNullExpressionValue(broadcasterDetail, "UserService.getInstance(\u2026r().userBroadcasterDetail");
        if (broadcasterDetail.getTierValue() == 0) {
            int introCount = PreferenceStore.getInt("host_intro_show_count", 0);
            AppParamModel appParamModelV = AppParamModel.getInstance();
            Intrinsics.checkNotNullExpressionValue(appParamModelV, "AppParamModel.getInstance()");

            boolean test = introCount < appParamModelV.getMaxCountForHostShowIntroPopup();
            if (test) {
                this.stepStack.add(FlowStep.Intro);
                PreferenceStore.putInt("host_intro_show_count", introCount + 1);
            }
            this.stepStack.add(FlowStep.CheckPermission);
            this.stepStack.add(FlowStep.SelectShow);
        } else {
            this.stepStack.add(FlowStep.CheckPermission);
            this.stepStack.add(FlowStep.SelectShow);
        }

        this.processSteps();
    }

    /**
     * Acts only when the show info exists and marks this user as its challenger; anything else is
     * ignored. It logs the creation, adds the show to the launchpad model, and posts the follow-up
     * work to the main thread.
     */
    public final void onShowCreated(GameShowInfo showInfo) {
        if (showInfo != null && showInfo.amIChallenger()) {
            BiEventManager.getDefaultInstance().logEventWithParams("Start Show dummy event", Utils.newHashMapTwo("gameShowId", String.valueOf(showInfo.getGameShowId())));
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(appManager, "AppManager.getInstance()");
            AdjustEventTracker.trackEvent$default(appManager.getAdjustEventTracker(), AdjustEventType.CREATE_SHOW_JRGAMES, null, 2);
            LaunchPadModel.getInstance().addGameShow(showInfo);
            // Read before posting, so the runnable uses the forceNewShow value from the moment the
            // show was received.
            boolean openShow = !this.forceNewShow;
            MainThreadExecutor mainThread = ThreadManager.getInstance().mainExecutor;
            Runnable startShow = new Runnable() {
                @Override
                public final void run() {
                    Consumer<Boolean> callback = CreateShowFlow.this.resultCallback;
                    if (callback != null) {
                        callback.accept(false);
                    }
                    CreateShowFlow.this.readyToStart = true;
                    Runnable dismiss = CreateShowFlow.this.onDismiss;
                    if (dismiss != null) {
                        dismiss.run();
                    }
                    // Joining opens the show on the launchpad, and startGameShow below joins it
                    // too, so the show is joined here only when it is not opened there.
                    if (!openShow) {
                        LaunchPadModel.getInstance().joinAvailableGameShow(showInfo.getSessionId(), null, false);
                    }
                    if (openShow) {
                        AppManager appManager1 = AppManager.getInstance();
                        Intrinsics.checkNotNullExpressionValue(appManager1, "AppManager.getInstance()");
                        Utils.getLaunchPadManager("LaunchpadViewModel.getInstance()").startGameShow(showInfo);
                    }
                }
            };
            // Posting to the main executor's handler runs the callbacks, the dismissal and the
            // launchpad calls on the main thread, whichever thread delivered the response.
            mainThread.handler.post(startShow);
        }
    }

    /**
     * Returns false, marking the listener as not meant to keep listening permanently.
     */
    @Override
    public boolean keepListeningForever() {
        return false;
    }

    @Override
    public void onPermissionDenied(PermissionType permissionType) {
    }

    /**
     * Builds a failure popup whose title and subtitle come from app parameters, with a single Okay
     * button that dismisses it through DismissPopupAction.
     */
    public final void showServerErrorPopup() {
        JRDialogDataModel popupDataModel = new JRDialogDataModel();
        PopupDialogFragment popup = PopupDialogFragment.Companion.newInstance(popupDataModel);
        AppParamModel appParamModel = AppParamModel.getInstance();
        Intrinsics.checkNotNullExpressionValue(appParamModel, "AppParamModel.getInstance()");
        popupDataModel.setTitle(appParamModel.getCreateShowServerErrorPopupTitle());
        AppParamModel subtitleParamModel = AppParamModel.getInstance();
        Intrinsics.checkNotNullExpressionValue(subtitleParamModel, "AppParamModel.getInstance()");
        popupDataModel.setSubtitle(subtitleParamModel.getCreateShowServerErrorPopupSubtitle());
        popupDataModel.setTitleSeparatorVisible(true);
        ArrayList<JRPopupActionItem> actionList = (ArrayList<JRPopupActionItem>)(new ArrayList());
        JRPopupActionItem okayItem = new JRPopupActionItem();
        AppCompatActivity buttonActivity = this.activityRef.get();
        String okayText = null;
        if (buttonActivity != null) {
            okayText = buttonActivity.getString(R.string.okay);
        }
        okayItem.setActionButtonText(okayText);
        okayItem.setActionButtonColor(R.color.lp_blue_color);
        JRAction itemJrAction = new DismissPopupAction(popup);
        okayItem.setJrAction(itemJrAction);
        actionList.add(okayItem);
        popupDataModel.setActionList(actionList);
        AppCompatActivity activity = this.activityRef.get();
        if (activity != null) {
            AppCompatActivity it = activity;
            // The popup is added only while the activity is neither finishing nor destroyed.
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state, instead of throwing, at the cost of the popup not being restored with
            // that state.
            if ((!it.isFinishing() && !it.isDestroyed()) && it.getSupportFragmentManager() != null) {
                FragmentTransaction trans = it.getSupportFragmentManager().beginTransaction();
                if (trans != null) {
                    trans = trans.add(popup, "createShowFailurePopup");
                    if (trans != null) {
                        trans.commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    /**
     * Clears choices and steps, but not readyToStart or the presenters. selectedGameType becomes
     * null, so a game type must be chosen again before any step or request that reads it, or the
     * not-null check there throws.
     */
    public final void reset() {
        this.forceNewShow = false;
        this.selectedTheme = null;
        this.selectedConfig = null;
        this.selectedGameType = null;
        this.stepStack.clear();
    }


    /**
     * Updates three preference counters keyed by the option id: a count for the current time slot,
     * the timestamp that opened that slot, and a global count. A randomness config can also move a
     * stored next index. Every write is synced at once.
     */
    public final void recordCreateShowCount(CreateShowConfigOption modelv) {
        String todayCountKey = Utils.newBuilderString("DAILY_CREATE_SHOW_COUNT_").append(modelv != null ? modelv.getOptionId() : null).toString();
        String dateKey = Utils.newBuilderString("DAILY_CREATE_SHOW_DATE_").append(modelv != null ? modelv.getOptionId() : null).toString();
        String storedValue = PreferenceStore.getString(todayCountKey, "0");
        Intrinsics.checkNotNullExpressionValue(storedValue, "UserDefaultsUtil.getString(todayCountKey, \"0\")");
        // The stored counts must be numeric; a non-numeric stored value makes parseInt or
        // parseLong throw.
        int todayCount = Integer.parseInt(storedValue);
        storedValue = PreferenceStore.getString(dateKey, "-1");
        Intrinsics.checkNotNullExpressionValue(storedValue, "UserDefaultsUtil.getString(dateKey, \"-1\")");
        long countValue = Long.parseLong(storedValue);
        // For example, a stored count of 3 with a timestamp in the current slot becomes 4. A
        // timestamp from an earlier slot, or the default -1, restarts the count at 1 and stores
        // the current server time. The slot length comes from the option's day-length minutes.
        if (!JoyrideUtils.isSameTimeSlot(AppUtils.getServerTimeMillis(), countValue, modelv != null ? modelv.getDayLengthMinutes() : null)) {
            PreferenceStore.putStringAndSync(todayCountKey, "1", true);
            PreferenceStore.putStringAndSync(dateKey, String.valueOf(AppUtils.getServerTimeMillis()), true);
        } else {
            PreferenceStore.putStringAndSync(todayCountKey, String.valueOf(todayCount + 1), true);
        }

        String globalCountKey = Utils.newBuilderString("GLOBAL_CREATE_SHOW_COUNT_").append(modelv != null ? modelv.getOptionId() : null).toString();
        storedValue = PreferenceStore.getString(globalCountKey, "0");
        Intrinsics.checkNotNullExpressionValue(storedValue, "UserDefaultsUtil.getString(globalCountKey, \"0\")");
        countValue = Long.parseLong(storedValue);
        if (modelv != null) {
            OverrideConfiguration overrideConfig = modelv.getOverrideConfig();
            if (overrideConfig != null) {
                RandomnessConfig randomnessConfig = overrideConfig.getRandomnessConfig();
                if (randomnessConfig != null) {
                    String nextIndexKey = Utils.newBuilderString("CREATE_SHOW_NEXT_CONVERTIBLE_INDEX_").append(modelv.getOptionId()).toString();
                    storedValue = PreferenceStore.getString(nextIndexKey, "0");
                    Intrinsics.checkNotNullExpressionValue(storedValue, "UserDefaultsUtil.getString(nextIndexKey, \"0\")");
                    // For example, with a global count of 4, a stored next index of 5 and a
                    // randomness step of 3, 4 >= 4 holds and the index becomes 4 + 1 + 3 = 8. With
                    // a stored index of 10, nothing changes.
                    if (countValue >= Long.parseLong(storedValue) - 1L) {
                        PreferenceStore.putStringAndSync(nextIndexKey, String.valueOf(countValue + 1L + randomnessConfig.getNext()), true);
                    }
                }
            }
        }

        // The global count is incremented whether or not a randomness config exists; the earlier
        // example stores 5.
        PreferenceStore.putStringAndSync(globalCountKey, String.valueOf(countValue + 1L), true);
    }

    /**
     * Short-circuits: isThemeRound, including its theme preselection, runs only when the model is
     * not a bonus round.
     */
    public final boolean isBonusRoundOrTheme(GameWiseCreateShowStepModel model) {
        return this.isBonusRound(model) || this.isThemeRound(model);
    }

    /**
     * Web view score shows never count as theme rounds, but as a side effect their first theme
     * becomes selectedTheme. Other types count only when the themeRound flag is exactly true and
     * the theme list is non-empty. A null model gives false.
     */
    public final boolean isThemeRound(GameWiseCreateShowStepModel model) {
        boolean themeRound = false;
        if (GameType.GameTypeGameShowWebViewScore.getGameName().equals(model != null ? model.getGameType() : null)) {
            // Web view score shows preselect the first theme and skip the theme step
            if (model != null) {
                List<ThemeInfoModel> themeList = model.getThemeInfoModels();
                if (themeList != null && !themeList.isEmpty()) {
                    this.selectedTheme = themeList.get(0);
                }
            }

            themeRound = false;
        } else {
            boolean noThemes;
            if (Intrinsics.areEqual(model != null ? model.getThemeRound() : null, true)) {
                Collection themes = model.getThemeInfoModels();

                if (themes != null && !themes.isEmpty()) {
                    noThemes = false;
                } else {
                    noThemes = true;
                }

                // The xor with true negates noThemes, so a theme round also needs at least one
                // theme in the list.
                if (noThemes ^ true) {
                    themeRound = true;
                }
            }
        }

        return themeRound;
    }

    /**
     * Removes the head step; on an empty stack this does nothing, so an extra callback cannot
     * throw here.
     */
    public final void popStep() {
        if (this.stepStack.size() > 0) {
            this.stepStack.pop();
        }
    }

    /**
     * A static wrapper around isThemeRound, used by the config and game-type callbacks.
     */
    public static final boolean isThemeStepRequired(CreateShowFlow flow, GameWiseCreateShowStepModel bonusModel) {
        return flow.isThemeRound(bonusModel);
    }
}
