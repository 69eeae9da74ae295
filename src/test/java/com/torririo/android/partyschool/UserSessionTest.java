/*
 * Checks three things: signing in through LoginActivity stores the session and one user row,
 * logout empties both, and DatabaseHelper.deleteAllDataAndDownload removes course rows while
 * keeping user rows.
 */
package com.torririo.android.partyschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.partyschool.model.User;

import org.junit.Test;

public class UserSessionTest extends AppTestBase {

    @Test
    public void signInStoresTheSessionAndSignOutClearsIt() {
        assertFalse(UserSession.isLoggedIn());
        signIn("13800000001", "123456");
        assertTrue(UserSession.isLoggedIn());
        assertEquals("u1", UserSession.getUserId());
        // @Before calls UserSession.logout, which this test shows empties the user table, so the
        // only row is the one sign-in wrote.
        assertEquals("123456", DatabaseHelper.getUserDao().queryForAll().get(0).getUserPassword());

        UserSession.logout();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(0, DatabaseHelper.getUserDao().countOf());
    }

    @Test
    public void deletingAllCourseDataKeepsTheUser() {
        // Rows are created directly through the DAOs; no server call is involved.
        User user = new User();
        user.setUserId("u1");
        DatabaseHelper.getUserDao().create(user);
        Course course = new Course();
        // Course ids are not generated, so one must be set before create.
        course.setId(1);
        course.setCourseId("c01");
        DatabaseHelper.getCourseDao().create(course);

        DatabaseHelper.deleteAllDataAndDownload();
        assertEquals(0, DatabaseHelper.getCourseDao().countOf());
        assertEquals(1, DatabaseHelper.getUserDao().countOf());
    }
}
