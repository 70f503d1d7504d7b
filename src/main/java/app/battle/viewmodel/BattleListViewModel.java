/*
 * Feeds the battle list screen. It watches the battle store's events and keeps running battles,
 * except the one being played. It orders featured battles against the rest depending on whether
 * FueManager reports finished. It then publishes the result and a search-filtered copy as
 * LiveData. It also publishes the time until the nearest battle start or end, and starts a chosen
 * battle or opens the purchase flow when rights are missing. The manager and analytics handler
 * come from lazies. The manager is resolved in the constructor so the store can be subscribed to.
 */
package app.battle.viewmodel;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.battle.model.BattleEvent;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.adjust.request.Notification.PvpGameInit;
import app.battle.manager.BattleManager;
import app.battle.analytics.BattleAnalytics;
import app.battle.analytics.BattleFlowHandler;
import app.battle.analytics.BattleScreen;
import app.battle.analytics.DialogButton;
import app.battle.events.BattleEventStore;
import app.battle.model.EventCategory;
import app.engage.core.LazyFactory;
import app.fue.FueManager;
import app.fue.FueStep;
import app.fue.FueStepHandler;
import app.fue.steps.ContestWelcomeTip;
import app.game.current.CurrentGame;
import app.monetization.products.ProductManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.util.Utils;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

public final class BattleListViewModel extends ViewModel {
    public static final KProperty[] delegatedProperties;
    public final Lazy battleBiHandler;
    /**
     * Set to true on each store update; setBattleListLoaded can clear it again.
     */
    public boolean battleListLoaded;
    public final Lazy battleManager;
    /**
     * Running battles in display order, written only by the store observer.
     */
    public MediatorLiveData<List<BattleEvent>> battleList;
    /**
     * The list the screen shows after search. It is rebuilt from battleList on every store update
     * and every filter call.
     */
    public MediatorLiveData<List<BattleEvent>> filteredBattleList;
    /**
     * Milliseconds until the next battle starts or ends; set only when positive.
     */
    public MutableLiveData<Long> nextUpdateTime;
    /**
     * The last applied non-empty query, or empty when no filter is active. It is reapplied after
     * each store update, so fresh data keeps the user's search.
     */
    public String searchQuery;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl managerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleListViewModel.class), "mBattleManager", "getMBattleManager()Lcom/draviria/joyride/battle/BattleManager;");
        Reflection.property1(managerProperty);
        properties[0] = managerProperty;
        PropertyReference1Impl biHandlerProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleListViewModel.class), "mBattleBiHandler",
                "getMBattleBiHandler()Lcom/draviria/joyride/battle/helper/BattleBIEventsHandler;");
        Reflection.property1(biHandlerProperty);
        properties[1] = biHandlerProperty;
        delegatedProperties = properties;
    }

    public BattleListViewModel() {
        Lazy unsafeLazy = LazyFactory.unsafeLazy(BattleManagerProvider.INSTANCE);
        this.battleManager = unsafeLazy;
        this.battleList = new MediatorLiveData<>();
        this.filteredBattleList = new MediatorLiveData<>();
        this.nextUpdateTime = new MutableLiveData();
        this.searchQuery = "";
        this.battleBiHandler = LazyFactory.unsafeLazy(BattleBiHandlerProvider.INSTANCE);
        KProperty kProperty = delegatedProperties[0];
        // Reading the lazy here creates the manager during construction. If the store is null, no
        // source is added and both lists stay without a value.
        BattleEventStore battleStore = ((BattleManager) unsafeLazy.getValue()).getBattleStore();
        MutableLiveData eventsLiveData = battleStore != null ? battleStore.eventsLiveData : null;
        if (eventsLiveData != null) {
            // MediatorLiveData forwards source changes only while it has an active observer, so
            // this callback runs once the screen observes battleList.
            this.battleList.addSource(eventsLiveData, new Observer() {
                @Override
                public void onChanged(Object o) {
                    List events = (List) o;
                    battleListLoaded = true;
                    // Keep battles that are running, except the one currently being played.
                    ArrayList inProgress = new ArrayList();
                    for (Object next : events) {
                        BattleEvent battleEvent = (BattleEvent) next;
                        EventStatus status = battleEvent.getStatus();
                        if (status == null) {
                            status = EventStatus.notExist;
                        }
                        boolean include = false;
                        // Keeps a battle whose status is at or after started and before concluded,
                        // in enum declaration order. The battle's id must also differ from the
                        // current game's. A null status is compared as notExist.
                        if (status.compareTo(EventStatus.started) >= 0) {
                            EventStatus currentStatus = battleEvent.getStatus();
                            if (currentStatus == null) {
                                currentStatus = EventStatus.notExist;
                            }
                            include = currentStatus.compareTo(EventStatus.concluded) < 0
                                    && battleEvent.getBattleId() != CurrentGame.INSTANCE.getBattleId();
                        }
                        if (include) {
                            inProgress.add(next);
                        }
                    }
                    List<BattleEvent> ordered = orderFeaturedFirst(inProgress);
                    // The timer uses the full event list, so battles not yet started still set the
                    // next refresh.
                    updateNextUpdateTimer(events);
                    battleList.setValue(ordered);
                    // Reapplies the stored query; an empty query just copies battleList unchanged.
                    filterBattles(searchQuery, true);
                }
            });
        }
    }

    public final LiveData<List<BattleEvent>> getBattleList() {
        return this.battleList;
    }

    public final LiveData<List<BattleEvent>> getFilteredBattleList() {
        return this.filteredBattleList;
    }

    public final LiveData<Long> getNextUpdateTime() {
        return this.nextUpdateTime;
    }

    public final boolean isBattleListLoaded() {
        return this.battleListLoaded;
    }

    /**
     * Lower-cases the titles but not the query, so "cup" matches "World Cup" and "Cup" does not.
     * Null titles are dropped. If battleList has no value, null is published. The clear path
     * copies battleList as it is, even when it is null.
     */
    public final void filterBattles(String query, boolean apply) {
        List filtered;
        if (apply && (query.length() > 0)) {
            this.searchQuery = query;
            List currentBattles = (List) this.battleList.getValue();
            if (currentBattles != null) {
                filtered = new ArrayList();
                for (Object next : currentBattles) {
                    String eventTitle = ((BattleEvent) next).getEventTitle();
                    if (eventTitle != null) {
                        String lowerCase = eventTitle.toLowerCase();
                        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase, "(this as java.lang.String).toLowerCase()");
                        if (StringsKt.contains((CharSequence) lowerCase, (CharSequence) query, false)) {
                            filtered.add(next);
                        }
                    }
                }
            } else {
                filtered = null;
            }
            this.filteredBattleList.setValue(filtered);
            return;
        }
        this.searchQuery = "";
        this.filteredBattleList.setValue(this.battleList.getValue());
    }

    /**
     * Splits the list into featured battles (type equal to FEATURED's ordinal, or identifier 1)
     * and the rest. The two tests are exact opposites, so each event lands in exactly one group.
     * Each group is sorted by descending priority with a stable sort, so ties keep their input
     * order. Example: featured priorities [1,4] and others [3] give 4,1,3 when finished and 3,4,1
     * otherwise.
     */
    public final List<BattleEvent> orderFeaturedFirst(List<BattleEvent> list) {
        FueManager instance = FueManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "FueManager.getInstance()");
        boolean isFinished = instance.isFinished();
        Collection featuredCollection = new ArrayList();
        for (Object next : list) {
            BattleEvent battleEvent = (BattleEvent) next;
            boolean featured = true;
            if (battleEvent.getBattleType() != EventCategory.FEATURED.ordinal() && battleEvent.getBattleIdentifier() != 1) {
                featured = false;
            }
            if (featured) {
                featuredCollection.add(next);
            }
        }
        List featuredBattles = (List) featuredCollection;
        Collection otherCollection = new ArrayList();
        for (Object next : list) {
            BattleEvent battleEvent = (BattleEvent) next;
            if (battleEvent.getBattleType() != EventCategory.FEATURED.ordinal() && battleEvent.getBattleIdentifier() != 1) {
                otherCollection.add(next);
            }
        }
        List otherBattles = (List) otherCollection;
        List<BattleEvent> ordered = new ArrayList<>();
        List sortedFeatured = CollectionsKt.sortedWith((Iterable) featuredBattles, BattlePriorityComparator.BY_PRIORITY);
        List sortedOthers = CollectionsKt.sortedWith((Iterable) otherBattles, BattlePriorityComparator.BY_PRIORITY_ALT);
        if (isFinished) {
            ordered.addAll(sortedFeatured);
            ordered.addAll(sortedOthers);
        } else {
            ordered.addAll(sortedOthers);
            ordered.addAll(sortedFeatured);
        }
        return ordered;
    }

    /**
     * Recomputes statuses in the store, then posts the event list back through its LiveData.
     * postValue delivers later on the main thread. That reruns the constructor's observer, which
     * rebuilds both lists and the timer while observed.
     */
    public final void refreshBattles() {
        Lazy lazy = this.battleManager;
        KProperty kProperty = delegatedProperties[0];
        BattleEventStore battleStore = ((BattleManager) lazy.getValue()).getBattleStore();
        if (battleStore != null) {
            battleStore.updateEventStatuses();
            battleStore.eventsLiveData.postValue(battleStore.events);
        }
    }

    public final void setBattleListLoaded(boolean loaded) {
        this.battleListLoaded = loaded;
    }

    public final void startBattle(BattleEvent battleEvent, PlaygroundGame playgroundGame, AppCompatActivity appCompatActivity) {
        boolean canStart;
        // A null argument makes the Kotlin parameter check throw, so nothing below runs.
        if (battleEvent == null) {
            Intrinsics.checkParameterIsNotNull(null, "battleEvent");
            throw null;
        } else if (playgroundGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "selectedPlaygroundGame");
            throw null;
        } else if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (battleEvent.getBattleType() != EventCategory.HIGH.ordinal()) {
            canStart = true;
        } else {
            UserManager instance = UserManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "UserService.getInstance()");
            if (!instance.isAdmin()) {
                AppManager appManager = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) appManager, "AppManager.getInstance()");
                ProductManager discoveryHelper = appManager.getDiscoveryHelper();
                Intrinsics.checkExpressionValueIsNotNull((Object) discoveryHelper, "AppManager.getInstance().productsManager");
                canStart = discoveryHelper.hasAnyEntitlement();
            } else {
                canStart = true;
            }
        }

        if (canStart) {
            BattleFlowHandler battleFlowHandler = Utils.getManager("AppManager.getInstance()");
            if (battleFlowHandler != null) {
                BattleFlowHandler.startBattleWithDefaults(battleFlowHandler, battleEvent, playgroundGame, appCompatActivity, null, null, 24);
            }
            // PvpGameInit is posted even when the flow handler is null and no battle was started.
            org.greenrobot.eventbus.EventBus.getDefault().post(new PvpGameInit());
        } else {
            AppManager appManager = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) appManager, "AppManager.getInstance()");
            // Without rights, the purchase flow opens with the battle_mode tag instead, and no
            // battle starts.
            appManager.getDiscoveryHelper().startPurchaseFlow(-1L, "battle_mode");
        }
        // Analytics run on both paths. The button value records whether the contest welcome tip
        // was on screen when the game was selected.
        FueStepHandler handler = FueManager.getInstance().getHandler(FueStep.ContestWelcome);
        if (!(handler instanceof ContestWelcomeTip)) {
            // Any other handler type, or none, is treated as "tip not showing".
            handler = null;
        }
        ContestWelcomeTip contestWelcomeTip = (ContestWelcomeTip) handler;
        boolean fueActive = contestWelcomeTip != null && contestWelcomeTip.showing;
        DialogButton dialogButton = fueActive ? DialogButton.BATTLE_GAME_SELECTED_FUE : DialogButton.BATTLE_GAME_SELECTED;
        Lazy lazy = this.battleBiHandler;
        KProperty kProperty = delegatedProperties[1];
        BattleAnalytics battleAnalytics = (BattleAnalytics) lazy.getValue();
        if (battleAnalytics != null) {
            BattleAnalytics.trackButtonClick$default(battleAnalytics, "game_selected", BattleScreen.BATTLE_LP.getScreenName(), dialogButton, 0L, 0L, 0L, null, 120);
        }
    }

    public final void updateNextUpdateTimer(List<BattleEvent> list) {
        long remaining;
        long serverTimeMillis = AppUtils.getServerTimeMillis();
        long nextChange = Long.MAX_VALUE;
        // For each event, takes its start time if it is still ahead, otherwise its end time if
        // that is still ahead, and keeps the earliest. Example: server time 1000, one event
        // starting at 1500, another that started at 900 and ends at 1300; the earliest is 1300, so
        // 300 is published.
        for (BattleEvent battleEvent : list) {
            if (battleEvent.getStartTime() > serverTimeMillis) {
                nextChange = Math.min(nextChange, battleEvent.getStartTime());
            } else if (battleEvent.getEndTime() > serverTimeMillis) {
                nextChange = Math.min(nextChange, battleEvent.getEndTime());
            }
        }


        // If no event has a future time, nextChange stays Long.MAX_VALUE, so remaining is
        // Long.MAX_VALUE minus the server time.
        remaining = nextChange - serverTimeMillis;

        String message = "Next Update timer in: " + remaining;
        if (remaining > 0) {
            this.nextUpdateTime.setValue(Long.valueOf(remaining));
        }
    }

    /**
     * Uses the same matching as filterBattles. It rejects a null query by throwing and publishes
     * an empty list instead of null when battleList has no value.
     */
    public final void applySearchFilter(String query, boolean apply) {
        List filtered;
        if (query == null) {
            Intrinsics.checkParameterIsNotNull(null, "queryString");
            throw null;
        } else if (!apply || !(query.length() > 0)) {
            this.searchQuery = "";
            MutableLiveData mutableLiveData = this.filteredBattleList;
            List value = this.battleList.getValue();
            if (value == null) {
                value = EmptyList.INSTANCE;
            }
            mutableLiveData.setValue(value);
        } else {
            this.searchQuery = query;
            List currentBattles = (List) this.battleList.getValue();
            if (currentBattles != null) {
                filtered = new ArrayList();
                for (Object next : currentBattles) {
                    String eventTitle = ((BattleEvent) next).getEventTitle();
                    if (eventTitle != null) {
                        String lowerCase = eventTitle.toLowerCase();
                        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase, "(this as java.lang.String).toLowerCase()");
                        if (StringsKt.contains((CharSequence) lowerCase, (CharSequence) query, false)) {
                            filtered.add(next);
                        }
                    }
                }
            } else {
                filtered = null;
            }
            MutableLiveData mutableLiveData = this.filteredBattleList;
            if (filtered == null) {
                filtered = EmptyList.INSTANCE;
            }
            mutableLiveData.setValue(filtered);
        }
    }
}
