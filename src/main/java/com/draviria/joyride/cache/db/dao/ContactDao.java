/*
 * Stores phone contacts: wipes the table, lists contacts by first name, lists non-Joyride contacts
 * whose number is outside a given list, and upserts a batch within one transaction.
 */
package com.draviria.joyride.cache.db.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

import app.cache.entity.ContactEntity;

@Dao
public interface ContactDao extends BaseDao<ContactEntity> {

    @Query("DELETE FROM CONTACT_ENTITY")
    void deleteAll();

    @Query("SELECT * FROM CONTACT_ENTITY ORDER BY FIRST_NAME ASC")
    List<ContactEntity> getAllContactEntitiesOrderByFirstName();

    @Query("SELECT * FROM CONTACT_ENTITY WHERE PHONE_NUMBER NOT IN (:phoneNumbers) AND IS_NOT_JOYRIDE = 1 ORDER BY FIRST_NAME ASC")
    List<ContactEntity> getAllNotJoyRideContactsEntities(List<String> phoneNumbers);

    @Transaction
    default void insertOrUpdate(List<ContactEntity> contactEntities) {
        // Inserts are ignored on conflict, so existing rows are updated instead.
        List<Long> rowIds = insert(contactEntities);
        for (int i = 0; i < rowIds.size(); i++) {
            // Each row id sits at the same index as its entity, so ignored rows are updated by
            // position; for example, row ids [5, -1] update only the second contact.
            if (rowIds.get(i) == -1L) {
                update(contactEntities.get(i));
            }
        }
    }

}
