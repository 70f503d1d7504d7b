/*
 * Card column names, adding nothing beyond the inherited base columns.
 */
package app.data.cards;

import com.moe.pushlibrary.providers.MoEDataContract;

public interface CardColumns extends MoEDataContract.BaseColumns {
}
