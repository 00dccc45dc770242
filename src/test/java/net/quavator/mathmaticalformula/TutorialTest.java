/*
 * Runs the profile screen through its pager in both first-run and edit modes. It checks where the
 * profile lands: in shared preferences and in the request the server receives. setUp stores a
 * member id and number before each launch, because the sent request carries member_id. page finds
 * pager children by tag, and sent waits for the update request before reading it, so sent must
 * come after the start button's click.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Map;

import androidx.viewpager.widget.ViewPager;

import net.quavator.mathmaticalformula.tutorial.TutorialActivity;
import net.quavator.mathmaticalformula.util.ClassSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the profile (TutorialActivity), saved and sent to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private ClassSharedPreference pref;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.freshDatabase();
        pref = new ClassSharedPreference(Host.app());
        pref.put("memberId", "student01");
        pref.put("memberNumber", "100201");
    }

    /** The pager's page at a position (the adapter tags its buttons "image_<position>"). */
    private View page(ViewPager pager, int position) {
        // Pager children are not kept in position order, so each child is matched by the tag on
        // its next button. Only pages the pager has already created can be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (("image_" + position).equals(child.findViewById(R.id.llNext).getTag())) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** What the server received from the start button. */
    private Map<String, String> sent() throws InterruptedException {
        // waitFor returns false if no update_member_info.php request arrives within the limit, and
        // assertTrue turns that into a failure. Otherwise the first request's parameters are
        // returned.
        assertTrue(Host.waitFor(() -> !Host.received("update_member_info.php").isEmpty(), 10000));
        return Host.received("update_member_info.php").get(0);
    }

    @Test
    public void introNextThenFormSavesAndSendsTheProfile() throws Exception {
        Activity tutorial = Host.launch(new Intent(Host.app(), TutorialActivity.class));
        ViewPager pager = tutorial.findViewById(R.id.vpPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.llTuto1).getVisibility());

        // Next on the intro page moves the pager to the form at position 1.
        page(pager, 0).findViewById(R.id.llNext).performClick();
        assertEquals(1, pager.getCurrentItem());
        View form = page(pager, 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.llTuto2).getVisibility());
        ((EditText) form.findViewById(R.id.edtRegion)).setText("부산");
        ((EditText) form.findViewById(R.id.edtSchool)).setText("해운대고");
        Spinner grade = form.findViewById(R.id.spGrade);
        // Index 2 of the grade list is stored and sent as 고3, as the later asserts show.
        grade.setSelection(2);
        // The condition is never true, so waitFor simply lets the given time pass, giving the
        // spinner's selection time to be handled before Start is clicked.
        Host.waitFor(() -> false, 100);
        form.findViewById(R.id.llStart).performClick();

        // Start closes the screen, stores the three profile values, and sets is_profile_add to
        // "true".
        assertTrue(tutorial.isFinishing());
        assertEquals("부산", pref.getValue("memberRegion", ""));
        assertEquals("해운대고", pref.getValue("memberSchool", ""));
        assertEquals("고3", pref.getValue("memberLevel", ""));
        assertEquals("true", pref.getValue("is_profile_add", ""));
        Map<String, String> sent = sent();
        assertEquals("student01", sent.get("member_id"));
        assertEquals("부산", sent.get("member_region"));
        assertEquals("해운대고", sent.get("member_school"));
        assertEquals("고3", sent.get("member_level"));
    }

    @Test
    public void editModeOpensOnTheFormWithStoredValuesAndKeepsThemUntouched() throws Exception {
        pref.put("memberRegion", "서울");
        pref.put("memberSchool", "한국고");
        pref.put("memberLevel", "중2");
        Activity tutorial = Host.launch(new Intent(Host.app(), TutorialActivity.class).putExtra("type", "edit"));
        ViewPager pager = tutorial.findViewById(R.id.vpPager);
        // Edit mode skips the intro and opens on the form, filled from preferences.
        assertEquals(1, pager.getCurrentItem());
        View form = page(pager, 1);
        assertEquals("서울", ((EditText) form.findViewById(R.id.edtRegion)).getText().toString());
        assertEquals("한국고", ((EditText) form.findViewById(R.id.edtSchool)).getText().toString());
        assertEquals("중2", ((Spinner) form.findViewById(R.id.spGrade)).getSelectedItem());

        // Starting without touching the form keeps the stored values and still sends them.
        form.findViewById(R.id.llStart).performClick();
        assertEquals("서울", pref.getValue("memberRegion", ""));
        assertEquals("한국고", pref.getValue("memberSchool", ""));
        assertEquals("중2", pref.getValue("memberLevel", ""));
        assertEquals("서울", sent().get("member_region"));
    }
}
