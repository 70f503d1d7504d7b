/*
 * Picks one chat greeting at random from a JSON array of strings stored as an app parameter. The
 * default value is used when the parameter is unset. Companion.pickGreeting reads the parameter
 * and parses it with Gson. GreetingListType supplies the generic List type so Gson builds a list
 * of strings rather than raw objects.
 */
package app.chat2;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class ChatGreeting {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final String pickGreeting() {
            AppParamModel instance = AppParamModel.getInstance();
            // The default is a JSON array with one element, so an unset parameter always yields
            // that single greeting.
            String stringValue = instance.getStringValue("say_hi_message_for_chat_screen", "[\"Hello, How are you?\nWhat games do you play on Joyride?\"]");
            GsonParser sharedInstance = GsonParser.getSharedInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) sharedInstance, "GsonParser.getInstance()");
            // The TypeToken subclass keeps the List element type at runtime, which a plain
            // List.class could not.
            List list = (List) sharedInstance.gson.fromJson(stringValue, new GreetingListType().getType());
            // A null parse result fails here, and an empty array makes the random pick below throw
            // NoSuchElementException.
            Intrinsics.checkExpressionValueIsNotNull((Object) list, "messages");
            // pick one of the configured greetings at random
            return (String) CollectionsKt.random(list, Random.Default);
        }

        public static final class GreetingListType extends com.google.gson.reflect.TypeToken<List<? extends String>> {
        }
    }
}
