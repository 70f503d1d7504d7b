package app.chat2;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;

import java.util.List;

import y0.i.g;
import y0.n.b.DefaultConstructorMarker;
import y0.n.b.Intrinsics;
import y0.o.c;

/**
 * Holds only the companion; greetings come from the remote app parameter, not from constants here.
 */
public final class ChatGreeting {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final String pickGreeting() {
            AppParamModel instance = AppParamModel.getInstance();
            // Without the parameter, the fallback is a JSON array with one greeting. A configured
            // value must also be a JSON array of strings.
            String stringValue = instance.getStringValue("say_hi_message_for_chat_screen", "[\"Hello, How are you?\nWhat games do you play on Joyride?\"]");
            GsonParser sharedInstance = GsonParser.getSharedInstance();
            Intrinsics.a((Object) sharedInstance, "GsonParser.getInstance()");
            List list = (List) sharedInstance.gson.a(stringValue, new GreetingListType().getType());
            Intrinsics.a((Object) list, "messages");
            // pick one of the configured greetings at random
            return (String) g.a(list, c.b);
        }

        /**
         * Subclassing pins List<? extends String> as a generic supertype, so getType() gives the
         * parser the element type.
         */
        public static final class GreetingListType extends k.m.h.t.a<List<? extends String>> {
        }
    }
}
