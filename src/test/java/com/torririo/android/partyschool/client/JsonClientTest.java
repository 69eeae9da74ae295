/*
 * Calls JsonClient methods directly against the server and checks the returned status codes, both
 * 200 and the error answers named in PubData: no update, duplicate choice, no data and parameter
 * error. The first test walks each call through a success and then a refusal. The second takes the
 * server down and removes the active network to check that NO_NETWORK is reported.
 */
package com.torririo.android.partyschool.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.torririo.android.partyschool.AppTestBase;
import com.torririo.android.partyschool.MyApplication;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.model.CourseUnit;
import com.torririo.android.partyschool.model.LearningRecordCache;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class JsonClientTest extends AppTestBase {

    @Test
    public void callsNoScreenMakesYetGetTheirAnswers() throws Exception {
        // A signed-in user id is set before the calls.
        UserSession.setUserId("u1");
        assertEquals(200, JsonClient.isUpdateCourse("c01", 0));
        // Long.MAX_VALUE as the local time is never older than the server's, so the answer is no
        // update.
        assertEquals(PubData.NOT_UPDATE, JsonClient.isUpdateCourse("c01", Long.MAX_VALUE));
        assertEquals(200, JsonClient.chooseCourse("c01"));
        // Choosing the same course twice gives a duplicate, and deleting it twice gives no data.
        assertEquals(PubData.DATA_DUPLICATION, JsonClient.chooseCourse("c01"));
        assertEquals(200, JsonClient.deleteMyCourse("c01"));
        assertEquals(PubData.NO_DATA, JsonClient.deleteMyCourse("c01"));
        assertEquals(200, JsonClient.submitOption("{\"userId\":\"u1\",\"answers\":[1]}"));
        // An empty JSON object is refused as a parameter error.
        assertEquals(PubData.PARAMETER_ERROR, JsonClient.submitOption("{}"));

        LearningRecordCache record = new LearningRecordCache();
        record.setUserId("u1");
        record.setCourseId("c01");
        assertEquals(200, JsonClient.submitRecord(record));
        // The unknown course c77 is refused.
        record.setCourseId("c77");
        assertEquals(PubData.PARAMETER_ERROR, JsonClient.submitRecord(record));
        assertEquals(200, JsonClient.sendBoxChoose("b1", "c01-1", "q1", "1", "小测"));

        ResponseData<String> update = JsonClient.updateAPK();
        assertEquals(200, update.getStatus());
        assertNotNull(update.getObj());
        // getCode returns raw JSON text whose StateCode is parsed here; the send is also recorded
        // for lastSms.
        assertEquals(200, new JSONObject(JsonClient.getCode("13800000001")).getInt("StateCode"));
        assertNotNull(lastSms("13800000001"));

        // getCourseUnit parses a JSON array string into CourseUnit objects without a request,
        // including the hasBox flag.
        List<CourseUnit> units = JsonClient.getCourseUnit(
                "[{\"id\":\"c01-1\",\"parentUnit\":\"0\",\"unitName\":\"第一章\",\"courseId\":\"c01\",\"hasBox\":true}]");
        assertEquals("第一章", units.get(0).getUnitName());
        assertEquals(true, units.get(0).isHasBox());
    }

    @Test
    public void noNetworkIsReported() {
        // With the server down and no active network, both calls report NO_NETWORK rather than a
        // server error.
        serverDown();
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(PubData.NO_NETWORK, JsonClient.login("13800000001", "123456").getStatus());
        assertEquals(PubData.NO_NETWORK, JsonClient.getActiveCode("13800000001").getStatus());
    }
}
