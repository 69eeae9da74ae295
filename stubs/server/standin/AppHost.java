// Stand-in host: runs the app under Robolectric against the stand-in school and branch servers and
// prints what its first screen shows (the start command runs it; the normal test run skips it).
package standin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;

import com.torririo.android.partyschool.R;
import com.torririo.android.partyschool.activity.MainActivity;
import com.torririo.android.partyschool.model.Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            GridView grid = null;
            for (int i = 0; i < 100; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                grid = activity.findViewById(R.id.plvMyCourse);
                if (grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) break;
                Thread.sleep(100);
            }
            assertTrue("the course grid stayed empty", grid != null && grid.getAdapter() != null
                    && grid.getAdapter().getCount() > 0);
            System.out.println("选课中心 (first screen), " + grid.getAdapter().getCount() + " courses:");
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                Course course = (Course) grid.getAdapter().getItem(i);
                System.out.println("  " + course.getCourseTitle() + "  共" + course.getChapterCount() + "个单元");
            }
            System.out.println("Sign in with (phone / password): " + server.signInUser());
            System.out.println("Verification codes appear on standard output as [SMS to <phone>] <code>");
        } finally {
            server.stop();
        }
    }
}
