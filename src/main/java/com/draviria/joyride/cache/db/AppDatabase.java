package com.draviria.joyride.cache.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.draviria.joyride.cache.db.dao.BiEventDao;
import com.draviria.joyride.cache.db.dao.ChatMessageDao;
import com.draviria.joyride.cache.db.dao.ContactDao;
import com.draviria.joyride.cache.db.dao.ExpiryDao;
import com.draviria.joyride.cache.db.dao.TopicDao;
import com.draviria.joyride.cache.db.dao.UserTaskDetailsDao;

/**
 * The app's Room database; AppDatabase_Impl is its generated implementation.
 */
public abstract class AppDatabase extends RoomDatabase {

    public static volatile AppDatabase INSTANCE;

    public abstract ExpiryDao expiryDao();

    public abstract ChatMessageDao messageDao();

    public abstract TopicDao topicDao();

    public abstract ContactDao contactDao();

    public abstract BiEventDao biEventDao();

    public abstract UserTaskDetailsDao userTaskDetailsDao();

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "joyride_database")
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
