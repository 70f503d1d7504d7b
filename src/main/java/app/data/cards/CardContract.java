/*
 * Builds the content URI for card rows by joining the content scheme, the string the data contract
 * returns for the given context, and a cards path. Because the middle segment comes from the
 * context, the URI can differ between contexts. The static block builds a projection of the card
 * table's twelve column names.
 */
package app.data.cards;

import android.content.Context;
import android.net.Uri;

import com.moe.pushlibrary.providers.MoEDataContract;

public final class CardContract implements CardColumns {

  static {
    String[] projectionAll =
        new String[] {
            "_id",
            "card_id",
            "category",
            "campaign_state",
            "visibility_status",
            "last_updated_time",
            "campaign_payload",
            "is_pinned",
            "deletion_time",
            "is_new_card",
            "is_deleted",
            "priority"
        };
  }

  public static Uri cardsUri(Context context) {
    return Uri.parse(
        new StringBuilder("content://").append(MoEDataContract.a(context))
            .append("/cards")
            .toString());
  }
}
