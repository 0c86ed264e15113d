/*
 * Drives the home tab of MainActivity against a local CloudServer. It browses from a tile or a
 * banner page through the category screens to a label detail, searches by name both while typing
 * and on the IME search action, and scans EN-13 codes. Rows loaded from the server arrive
 * asynchronously, so tests poll with waitForRows or TestCloud.waitFor before reading them.
 */
package com.ralvivo.labelprinter.main.view.fragment;

import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.next;
import static com.ralvivo.labelprinter.main.view.activity.CatalogueHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.scan.android.CaptureActivity;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.view.activity.CatalogueHost;
import com.ralvivo.labelprinter.main.view.activity.CategoryDetailActivity;
import com.ralvivo.labelprinter.main.view.activity.MainActivity;
import com.ralvivo.labelprinter.main.view.activity.SecondaryListActivity;
import com.ralvivo.labelprinter.main.view.activity.ThirdListActivity;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = CatalogueHost.startCloud();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the looper lets posted setup work run before tests read the home tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Polls until the adapter has at least one row, since the list stays empty until the server
     * answers.
     */
    private static void waitForRows(RecyclerView list) throws InterruptedException {
        TestCloud.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void browsesFromATileThroughTheCategoriesToALabel() throws Exception {
        row(list(main, R.id.home_module_list_rv), 0).findViewById(R.id.module_id).performClick();
        SecondaryListActivity second = next(SecondaryListActivity.class);
        assertEquals("Living", text(second, R.id.activity_title));

        RecyclerView titles = list(second, R.id.secondary_title_rv);
        // Title row 1 picks a subcategory whose grid holds one entry, filled without waiting.
        row(titles, 1).performClick();
        RecyclerView grid = list(second, R.id.secondary_content_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.module_parent).performClick();

        ThirdListActivity third = next(ThirdListActivity.class);
        assertEquals("Wardrobe", text(third, R.id.activity_title));
        RecyclerView labels = list(third, R.id.third_content_rv);
        waitForRows(labels);
        row(labels, 0).findViewById(R.id.module_parent).performClick();

        CategoryDetailActivity detail = next(CategoryDetailActivity.class);
        assertEquals("Wardrobe", text(detail, R.id.detail_name));
        // The detail screen shows the chosen label's name and its width, here "50mm".
        assertEquals("50mm", text(detail, R.id.detail_width));
    }

    @Test
    public void aBannerPageOpensItsCategoryWithTheConfiguredLabels() throws Exception {
        // Three seconds of looper time let the banner load and show the first page's text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Commercial", text(main, R.id.banner_text));
        // The ViewPager is the banner view's first child; its child 1 is the page clicked.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_photo_banner)).getChildAt(0);
        pages.getChildAt(1).performClick();
        SecondaryListActivity second = next(SecondaryListActivity.class);
        assertEquals("Commercial", text(second, R.id.activity_title));

        RecyclerView titles = list(second, R.id.secondary_title_rv);
        // Three subcategory titles; the third shows the third_content_rv list inside the same
        // screen, loaded from the server.
        assertEquals(3, titles.getAdapter().getItemCount());
        row(titles, 2).performClick();
        RecyclerView configured = list(second, R.id.third_content_rv);
        assertEquals(View.VISIBLE, configured.getVisibility());
        waitForRows(configured);
        row(configured, 0).findViewById(R.id.module_parent).performClick();
        assertEquals("Product price tag", text(next(CategoryDetailActivity.class), R.id.detail_name));
    }

    @Test
    public void searchesLabelsByNameAsYouTypeAndOnSearch() throws Exception {
        EditText search = main.findViewById(R.id.home_searchET);
        // Typing alone starts a search, and the suggestion list shows once rows arrive.
        search.setText("fridge");
        RecyclerView suggestions = list(main, R.id.mohu_result_rv);
        waitForRows(suggestions);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        row(suggestions, 0).findViewById(R.id.mohu_result_text).performClick();
        CategoryDetailActivity detail = next(CategoryDetailActivity.class);
        assertEquals("Fridge box", text(detail, R.id.detail_name));
        // Opening a suggestion hides the suggestion list.
        assertEquals(View.GONE, suggestions.getVisibility());

        search.setText("tag");
        // The IME search action opens a result list titled with the query; "tag" matches three
        // labels.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ThirdListActivity third = next(ThirdListActivity.class);
        assertEquals("tag", text(third, R.id.activity_title));
        RecyclerView labels = list(third, R.id.third_content_rv);
        waitForRows(labels);
        assertEquals(3, labels.getAdapter().getItemCount());
    }

    @Test
    public void scansAnEn13CodeAndOpensItsTemplate() throws Exception {
        // With the camera permission granted, the click goes straight to CaptureActivity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.home_scan_label_ll).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanned code is returned in the codedContent extra.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "6970000000011"));
        // peekNextStartedActivity leaves the intent queued so it can still be taken afterwards.
        TestCloud.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        CategoryDetailActivity detail = next(CategoryDetailActivity.class);
        // A code with a template opens the detail marked with from_en13 set to true.
        assertTrue(detail.getIntent().getBooleanExtra("from_en13", false));
        assertEquals("Spice jar", text(detail, R.id.detail_name));
        assertEquals("40mm", text(detail, R.id.detail_width));
    }

    @Test
    public void aScannedCodeWithoutTemplateOpensTheLabelAndAnUnknownOneNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.home_scan_label_ll).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // For a code without a template, the detail receives the label as labelItemBean, with this
        // code and a tail length of 40.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "6970000000028"));
        TestCloud.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        LabelItemBean label = (LabelItemBean) next(CategoryDetailActivity.class).getIntent()
                .getSerializableExtra("labelItemBean");
        assertEquals("6970000000028", label.getEn13());
        assertEquals(40, label.getTailLength());

        main.findViewById(R.id.home_scan_label_ll).performClick();
        scan = shadowOf(app).getNextStartedActivity();
        // An unknown code starts nothing; with no event to wait for, the test sleeps 300 ms for
        // the lookup and drains the looper before checking.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "1234567890128"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
