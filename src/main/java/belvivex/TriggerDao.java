/*
 * Keeps trigger campaigns as rows behind a content provider URI and converts them to and from
 * TriggerMessage objects. Reads pass each row through marshallTriggerMessage, and writes build
 * their values with getContentValues, so the two must agree on columns. addOrUpdateCampaigns loads
 * the stored rows first and copies their row id and two counters onto matching incoming messages
 * before writing. The query and write methods catch their own exceptions, log them, and return
 * null or do nothing.
 */
package belvivex;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.moe.pushlibrary.providers.MoEDataContract;
import com.moengage.addon.trigger.TriggerMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

import app.engage.core.Log;

import org.json.JSONObject;

public class TriggerDao {
    /**
     * Shared instance, created on first use by getInstance; it keeps the first Context it was
     * given for all later callers.
     */
    public static TriggerDao                    instance;
    public         Context                      context;
    /**
     * Every query, update and delete targets this URI, and single rows are addressed by appending
     * the row id as a path segment.
     */
    public         Uri                          uri;

    public TriggerDao(Context context) {
        this.context = context;
        uri = MoEDataContract.h.a(this.context);
    }

    /**
     * Builds the instance on the first call; later calls ignore their context argument.
     */
    public static TriggerDao getInstance(Context context) {
        if (instance == null) {
            instance = new TriggerDao(context);
        }
        return instance;
    }

    /**
     * Returns active campaigns whose event_name equals eventName, in the sort order passed as the
     * query's last argument, and skips rows that fail to convert. An empty list means no match;
     * null means the query or a read threw.
     */
    @Nullable
    @WorkerThread
    public LinkedList<TriggerMessage> getCampaignsForEvent(String eventName) {
        Cursor cursor = null;
        try {
            LinkedList<TriggerMessage> eventCampaigns = new LinkedList<>();

            cursor = context.getContentResolver().query(uri, MoEDataContract.h.b, "event_name = ? AND status = ?",
                    new String[]{eventName, "active"}, MoEDataContract.h.c);

            // moveToFirst is false for an empty cursor, so the do-while body runs only when at
            // least one row exists.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    TriggerMessage message = marshallTriggerMessage(cursor);
                    if (message != null) {
                        eventCampaigns.add(message);
                    }
                } while (cursor.moveToNext());
            }

            return eventCampaigns;
        } catch (Exception e) {
            Log.logger.e("DTDAOgetCampaignsForEvent() : ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after a caught exception, by which point the finally block has closed the
        // cursor.
        return null;
    }

    /**
     * Returns all the event names of active campaigns present in the database.
     */
    @Nullable
    @WorkerThread
    public HashSet<String> getTriggerEvents() {
        Cursor cursor = null;
        try {
            HashSet<String> triggerEvents = new HashSet<>();

            // The projection is only event_name, so getString(0) reads it, and the set holds one
            // entry for campaigns that share an event.
            cursor = context.getContentResolver().query(uri, new String[]{"event_name"}, "status = ?",
                    new String[]{"active"}, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    triggerEvents.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            return triggerEvents;
        } catch (Exception e) {
            Log.logger.e("DTDAOgetTriggerEventsIfAny() : ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Two deletes run: rows whose expiry_time is before the current time in milliseconds, then
     * rows whose status is expired. A row matching both is removed by the first delete and not
     * counted again, so 3 rows past expiry plus 2 others marked expired log 5.
     */
    public void removeExpiredCampaigns() {
        try {
            int result1 = context.getContentResolver().delete(uri, "expiry_time < ?",
                    new String[]{Long.toString(System.currentTimeMillis())});
            int result3 = context.getContentResolver().delete(uri, "status = ?",
                    new String[]{"expired"});
            Log.logVerbose("DTDAOremoveExpiredCampaigns(): Number of device triggers records deleted: " + (result1 +
                    result3));
        } catch (Exception e) {
            Log.logger.e("DTDAOremoveExpiredCampaigns() : ", e);
        }
    }

    /**
     * An incoming message whose b equals a stored message's b becomes an update of that row, and
     * any other becomes an insert. When getStoredCampaigns returns null, because the table is
     * empty or the read failed, every message is inserted.
     */
    @Nullable
    @WorkerThread
    public void addOrUpdateCampaigns(@NonNull LinkedList<TriggerMessage> triggerCampaigns) {
        try {
            LinkedList<TriggerMessage> storedMessages = getStoredCampaigns();
            ArrayList<ContentProviderOperation> insert = new ArrayList<>();
            ArrayList<ContentProviderOperation> update = new ArrayList<>();

            if (storedMessages == null) {
                // Insert
                for (TriggerMessage message : triggerCampaigns) {
                    insert.add(ContentProviderOperation.newInsert(uri).withValues(getContentValues(message)).build());
                }
            } else {
                // Update or Insert
                for (TriggerMessage message : triggerCampaigns) {
                    boolean update1 = false;
                    for (TriggerMessage storedMessage : storedMessages) {
                        // A linear scan of the stored list, so n incoming against m stored costs
                        // up to n×m comparisons, and the first match wins.
                        if (storedMessage.b.equals(message.b)) {
                            update1 = true;
                            // The incoming message is changed in place. The stored row id lets the
                            // update hit the existing row, and copying g.b and g.a, written as
                            // show_count and last_show_time, keeps those stored values instead of
                            // the incoming ones.
                            message.a = storedMessage.a;
                            message.g.b = storedMessage.g.b;
                            message.g.a = storedMessage.g.a;
                            break;
                        }
                    }

                    if (update1) {
                        // The row URI is the table URI plus the id as a path segment, so id 7
                        // gives uri/7.
                        update.add(ContentProviderOperation.newUpdate(uri.buildUpon().appendPath(
                                String.valueOf(message.a)).build()).withValues(getContentValues(message)).build());
                    } else {
                        insert.add(ContentProviderOperation.newInsert(uri).withValues(getContentValues(message)).build());
                    }
                }
            }

            // Updates and inserts go in two separate batches, updates first. If the update batch
            // throws, the catch skips the inserts as well.
            if (!update.isEmpty()) {
                context.getContentResolver().applyBatch(MoEDataContract.a(context), update);
            }
            if (!insert.isEmpty()) {
                context.getContentResolver().applyBatch(MoEDataContract.a(context), insert);
            }
        } catch (Exception e) {
            Log.logger.e("DTDAOaddOrUpdateTriggerCampaigns() : ", e);
        }
    }

    /**
     * Returns every stored row whatever its status, dropping rows that fail to convert. Unlike
     * getCampaignsForEvent it returns null rather than an empty list when there are no rows, and
     * addOrUpdateCampaigns treats that the same as a failed read.
     */
    @Nullable
    @WorkerThread
    public LinkedList<TriggerMessage> getStoredCampaigns() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, MoEDataContract.h.b, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                LinkedList<TriggerMessage> messages = new LinkedList<>();
                do {
                    TriggerMessage message = marshallTriggerMessage(cursor);
                    if (message != null) {
                        messages.add(message);
                    }
                } while (cursor.moveToNext());
                return messages;
            }
        } catch (Exception e) {
            Log.logger.e("DTDAOgetStoredCampaigns() : ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Collects the non-empty campaign_id values of active rows. A new cursor sits before the first
     * row, so the while loop over moveToNext visits every row. Null is returned both for zero rows
     * and on failure.
     */
    @Nullable
    @WorkerThread
    public LinkedList<String> getActiveCampaignIds() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"campaign_id"}, "status = ?",
                    new String[]{"active"}, null);

            if (cursor != null && cursor.getCount() != 0) {
                LinkedList<String> messageIds = new LinkedList<>();
                while (cursor.moveToNext()) {
                    String messageId = cursor.getString(0);
                    if (!TextUtils.isEmpty(messageId)) {
                        messageIds.add(messageId);
                    }
                }
                return messageIds;
            }
        } catch (Exception e) {
            Log.logger.e("DTDAOgetActiveCampaignIds() : ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the first row whose campaign_id matches, or null when none matches, conversion fails
     * or the query throws.
     */
    @Nullable
    public TriggerMessage getCampaignById(String campaignId) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, MoEDataContract.h.b, "campaign_id = ?",
                    new String[]{campaignId}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return marshallTriggerMessage(cursor);
            }
        } catch (Exception e) {
            Log.logger.e("DTDAO getCampaignById() : ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes the campaign's current values over its stored row.
     */
    @WorkerThread
    public void updateCampaign(@NonNull TriggerMessage message) {
        try {
            // No selection is passed because the id in the URI picks the row; the values also
            // carry _id when it is non-zero.
            context.getContentResolver().update(uri.buildUpon().appendPath(String.valueOf(message.a)).build(),
                    getContentValues(message), null, null);
        } catch (Exception e) {
            Log.logger.e("DTDAOupdateCampaign() : ", e);
        }
    }

    /**
     * Builds the column map that marshallTriggerMessage reads back; a null message or a thrown
     * exception gives null.
     */
    @Nullable
    public final ContentValues getContentValues(@NonNull TriggerMessage message) {
        if (message == null) {
            return null;
        }
        try {
            ContentValues contentValues = new ContentValues();
            // A zero id is treated as unset, and _id is left out of the values.
            if (message.a != 0) {
                contentValues.put("_id", message.a);
            }
            contentValues.put("campaign_id", message.b);
            contentValues.put("campaign_type", message.h);
            contentValues.put("event_name", message.c);
            // A missing JSON object leaves its column out, and marshallTriggerMessage reads empty
            // or null column text as no payload.
            if (message.d != null) {
                contentValues.put("payload", message.d.toString());
            }
            if (message.e != null) {
                contentValues.put("campaign_payload", message.e.toString());
            }

            contentValues.put("max_count", message.f.a);
            contentValues.put("minimum_delay", message.f.c);
            // Booleans are stored as 1 or 0, and marshallTriggerMessage maps only 1 back to true.
            contentValues.put("should_show_offline", message.f.d ? 1 : 0);
            contentValues.put("max_sync_delay_time", message.f.e);
            contentValues.put("expiry_time", message.f.f);
            contentValues.put("priority", message.f.g);
            contentValues.put("should_ignore_dnd", message.f.h ? 1 : 0);
            contentValues.put("delay_before_showing", message.f.b);

            contentValues.put("status", message.g.e);
            contentValues.put("last_updated_time", message.g.c);
            contentValues.put("show_count", message.g.b);
            contentValues.put("last_show_time", message.g.a);

            return contentValues;
        } catch (Exception e) {
            Log.logger.e("DTDAOgetContentValues() : ", e);
        }
        return null;
    }

    /**
     * Reads columns by position, so the cursor must come from a query using the
     * MoEDataContract.h.b projection, whose order these indices assume. Any exception, including
     * invalid payload JSON, makes it return null, and callers skip that row.
     */
    public final TriggerMessage marshallTriggerMessage(Cursor cursor) {
        try {
            TriggerMessage message = new TriggerMessage();

            message.a = cursor.getLong(0);
            message.b = cursor.getString(1);
            message.c = cursor.getString(2);

            String payloadObj = cursor.getString(3);
            if (!TextUtils.isEmpty(payloadObj)) {
                message.d = new JSONObject(payloadObj);
            }

            String response = cursor.getString(4);
            if (!TextUtils.isEmpty(response)) {
                message.e = new JSONObject(response);
            }

            message.h = cursor.getString(5);
            message.f.a = cursor.getLong(6);
            message.f.c = cursor.getLong(7);
            message.f.d = (cursor.getInt(8) == 1);
            message.f.e = cursor.getLong(9);
            message.f.f = cursor.getLong(10);
            message.f.g = cursor.getInt(11);
            // Indices 16 and 17 come after the status column at 15, so these two values are read
            // from the end of the projection.
            message.f.h = (cursor.getInt(16) == 1);
            message.f.b = cursor.getInt(17);

            message.g.a = cursor.getLong(12);
            message.g.b = cursor.getLong(13);
            message.g.c = cursor.getLong(14);
            message.g.e = cursor.getString(15);

            // The active flag is not stored but derived from the status text, and only the exact
            // string active sets it.
            message.g.d = message.g.e.equals("active");
            return message;
        } catch (Exception e) {
            Log.logger.e("DTDAOmarshallTriggerMessage() : ", e);
        }
        return null;
    }
}
