/*
 * ORMLite helper for the app's SQLite file at schema version 1, kept as one lazily created
 * instance per application context. Every static DAO getter goes through get(), which rebuilds the
 * helper when MyApplication.getContext() returns a different context. The four tables are created
 * when the file is first made. The clearing methods empty the course-related tables and the
 * download folder and leave the user table.
 */
package com.torririo.android.partyschool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.torririo.android.partyschool.MyApplication;
import com.torririo.android.partyschool.client.DownloadCourse;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.partyschool.model.CourseUnit;
import com.torririo.android.partyschool.model.DownLoadState;
import com.torririo.android.partyschool.model.User;

import java.sql.SQLException;

/**
 * 数据库, 每个 Application 一个实例
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static DatabaseHelper instance;

    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, "partyschool.db", null, 1);
        this.context = context;
    }

    /**
     * 功能: 当前 Application 的实例, Application 变了就重新创建<br/>
     */
    private static synchronized DatabaseHelper get() {
        Context context = MyApplication.getContext();
        // Compares by identity, so any other context object produces a new helper.
        if (instance == null || instance.context != context) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only when the database file is first created.
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Course.class);
            TableUtils.createTable(connectionSource, CourseUnit.class);
            TableUtils.createTable(connectionSource, DownLoadState.class);
        } catch (SQLException e) {
            // Rethrown unchecked because onCreate cannot declare SQLException; SQLiteOpenHelper
            // runs onCreate in a transaction, so a failed creation is retried on the next open.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 只有版本 1
    }

    public static RuntimeExceptionDao<User, Integer> getUserDao() {
        // getRuntimeExceptionDao wraps the DAO so SQL failures surface as unchecked exceptions,
        // which is why callers need no try.
        return get().getRuntimeExceptionDao(User.class);
    }

    public static RuntimeExceptionDao<Course, Integer> getCourseDao() {
        return get().getRuntimeExceptionDao(Course.class);
    }

    public static RuntimeExceptionDao<DownLoadState, Integer> getDlstateDao() {
        return get().getRuntimeExceptionDao(DownLoadState.class);
    }

    public static RuntimeExceptionDao<CourseUnit, String> getCourseUnitDao() {
        return get().getRuntimeExceptionDao(CourseUnit.class);
    }

    /**
     * 功能: 清空一张表<br/>
     */
    public static void deleteCatcheData(Class<?> table) {
        try {
            // clearTable removes every row but keeps the table.
            TableUtils.clearTable(get().getConnectionSource(), table);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能: 清空课程、单元、下载记录和已下载的文件, 用户表保留<br/>
     */
    public static void deleteAllDataAndDownload() {
        deleteCatcheData(Course.class);
        deleteCatcheData(CourseUnit.class);
        deleteCatcheData(DownLoadState.class);
        // Removes the download root folder itself; DownloadCourse.download recreates it with
        // mkdirs.
        DownloadCourse.delete(DownloadCourse.getDownloadRoot());
    }
}
