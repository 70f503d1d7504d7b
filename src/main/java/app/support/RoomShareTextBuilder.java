/*
 * Fills a message template and a link template for a party room and returns them as a Pair of
 * message then link. It finds the room's group by uuid, or by the current session id when uuid is
 * null, and falls back to a lookup by room identifier. It then reads the name, link identifier and
 * time until live from the room model.
 */
package app.support;

import android.text.TextUtils;
import android.util.Pair;

import app.launchpad.LaunchPadModel;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.partyrooms.PartyRoomModel;
import com.draviria.joyride.models.partyrooms.PartyRoomQualifierModel;
import com.draviria.joyride.models.user.PartyRoomUserGroup;
import com.draviria.joyride.models.user.UserGroup;

import java.util.List;

public class RoomShareTextBuilder
{
    public static RoomShareTextBuilder instance;

    public Pair buildShareText(String roomIdentifier, String uuid, String template, String linkTemplate)
    {
        String groupUuid = uuid;
        if (groupUuid == null)
        {
            groupUuid = AppManager.getInstance().getDeepLinkHelper().getSessionId2();
        }

        UserGroup roomGroup = LaunchPadModel.getInstance().findGroup(groupUuid);
        // Only a PartyRoomUserGroup counts; any other group type is treated as not found, so the
        // identifier lookup below can run.
        PartyRoomUserGroup partyRoomGroup = roomGroup != null && roomGroup instanceof PartyRoomUserGroup ? (PartyRoomUserGroup) roomGroup : null;
        if (partyRoomGroup == null && roomIdentifier != null)
        {
            partyRoomGroup = LaunchPadModel.getInstance().findPartyRoomGroup(roomIdentifier);
        }

        String identifier = roomIdentifier;
        String name = null;
        // Stays "Now" unless the room model has schedules.
        String remainingTime = "Now";
        if (partyRoomGroup != null)
        {
            if (partyRoomGroup.getPartyRoom() != null)
            {
                PartyRoomModel model = partyRoomGroup.getPartyRoom();
                List<PartyRoomQualifierModel> qualifierList = model.partyRoomQualifiers;
                if (qualifierList != null && qualifierList.size() != 0)
                {
                    for (PartyRoomQualifierModel qualifier : qualifierList)
                    {
                        // A DEEPLINK qualifier's value replaces the caller's identifier, and the
                        // search stops at the first one.
                        if (qualifier.qualificationKey.equals("DEEPLINK"))
                        {
                            identifier = qualifier.qualificationValue;
                            break;
                        }
                    }
                }
                // The room id is used only when neither the caller nor a DEEPLINK qualifier gave
                // an identifier.
                if (identifier == null)
                {
                    identifier = model.roomId;
                }

                name = model.roomName;
                if (model.hasSchedules())
                {
                    remainingTime = model.getRemainingTimeToBecomeLive();
                }
            }
            // Falls back to the session's room title when there is no room model or the model has
            // no name.
            if (name == null)
            {
                name = partyRoomGroup.getSessionStateModel().getRoomTitle();
            }
        }

        // A null or empty value leaves its placeholder in the text. Example: "Join {rName}
        // {tLive}" with name "Lobby" and no schedules gives "Join Lobby Now".
        if (!TextUtils.isEmpty(name))
        {
            template = template.replace("{rName}", name);
        }

        if (!TextUtils.isEmpty(remainingTime))
        {
            template = template.replace("{tLive}", remainingTime);
        }

        if (!TextUtils.isEmpty(identifier))
        {
            linkTemplate = linkTemplate.replace("{rId}", identifier);
        }

        return new Pair(template, linkTemplate);
    }
}
