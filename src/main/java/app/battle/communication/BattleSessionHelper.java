/*
 * Gives battle code lazy access to a communication handler and a flow handler, and builds an
 * extended model of the current user. BattleSessionCommunicationInit and BattleSessionFlowInit
 * produce the two handlers when they are first needed. Each getter reads its Lazy field and casts
 * the result. If an init function returns some other type, the cast throws ClassCastException.
 */
package app.battle.communication;

import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.UserModel;

import app.battle.analytics.BattleFlowHandler;
import app.engage.core.LazyFactory;
import app.quest.UserService;

import kotlin.Lazy;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class BattleSessionHelper {
    public static final KProperty[] $$delegatedProperties;
    public final Lazy communicationHandler$delegate = LazyFactory.create(BattleSessionCommunicationInit.INSTANCE);
    public final Lazy flowHandler$delegate = LazyFactory.create(BattleSessionFlowInit.INSTANCE);

    static {
        // Index 0 describes the communication handler property and index 1 the flow handler
        // property; the getters read these slots by position, so the order set here must stay.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl communicationProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleSessionHelper.class), "mBattleCommunicationHandler",
                "getMBattleCommunicationHandler()Lcom/draviria/joyride/battle/messaging/BattleCommunicationHandler;");
        Reflection.property1(communicationProperty);
        properties[0] = communicationProperty;
        PropertyReference1Impl flowProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BattleSessionHelper.class), "mBattleFlowHandler",
                "getMBattleFlowHandler()Lcom/draviria/joyride/battle/helper/BattleFlowHandler;");
        Reflection.property1(flowProperty);
        properties[1] = flowProperty;
        $$delegatedProperties = properties;
    }

    public final void reset() {}

    /**
     * Wraps the user that UserService currently returns in a new ExtendedUserModel through
     * initWithUserModel; each call builds a fresh object.
     */
    public final ExtendedUserModel buildExtendedUserModel() {
        UserModel retrieveUser = UserService.getInstance().retrieveUser();
        ExtendedUserModel extendedUserModel = new ExtendedUserModel();
        extendedUserModel.initWithUserModel(retrieveUser);
        return extendedUserModel;
    }

    public final BattleCommunicationHandler getCommunicationHandler() {
        Lazy lazy = this.communicationHandler$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (BattleCommunicationHandler) lazy.getValue();
    }

    public final BattleFlowHandler getFlowHandler() {
        Lazy lazy = this.flowHandler$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (BattleFlowHandler) lazy.getValue();
    }
}
