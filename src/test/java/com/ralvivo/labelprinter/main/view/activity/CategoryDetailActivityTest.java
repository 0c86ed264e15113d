/*
 * Checks the label detail screen against the cloud server that CatalogueHost starts before each
 * test, together with the category sync. The screen is opened in three ways: with a label bean
 * fetched from the server, with a shared template placed in CacheDataHelper, or with a template
 * code it looks up itself. The tests then tap edit or print and read either the started intent or
 * the PrintEevent caught on the default EventBus. Each test gets its own server and subscription,
 * and both are torn down after it.
 */
package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanmelor.templet.TempletView;

import com.lanmelor.templet.core.Templet;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.common.event.PrintEevent;
import com.ralvivo.labelprinter.common.http.HttpHelper;
import com.ralvivo.labelprinter.common.http.TestCloud;
import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.UploadTempletBean;
import com.ralvivo.labelprinter.main.view.MyApplication;
import com.ralvivo.labelprinter.server.CloudServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudServer server;
    /**
     * Holds the last print event posted during a test. It stays null when nothing was printed,
     * which two tests assert.
     */
    private PrintEevent printed;

    @Before
    public void startCloud() throws Exception {
        server = CatalogueHost.startCloud();
        // The default EventBus is shared, so each test instance registers here and unregisters in
        // stop. Without that, an earlier instance would keep receiving later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread and printed is already
     * set when performClick returns.
     */
    @Subscribe
    public void onPrint(PrintEevent event) {
        printed = event;
    }

    /** The detail screen of the label the server lists under that name, as the lists open it. */
    private CategoryDetailActivity open(String name) throws Exception {
        // Takes the first label in the server's answer for that name and passes the bean in the
        // labelItemBean extra.
        LabelItemBean label = TestCloud.await(HttpHelper.getLabels(name, MyApplication.getSystemL())).getData().getLabels().get(0);
        Intent intent = new Intent(app, CategoryDetailActivity.class).putExtra("labelItemBean", label);
        return Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsALabelAndEditsOrPrintsIt() throws Exception {
        CategoryDetailActivity detail = open("Fridge box");
        assertEquals("Fridge box", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        assertEquals(app.getString(R.string.interstitial_paper),
                ((TextView) detail.findViewById(R.id.detail_paperType)).getText().toString());
        File pictures = new File(MyApplication.APP_ROOT, "templet");
        // The background picture is downloaded in the background into the templet folder under
        // APP_ROOT. The wait ends when exactly one non-empty file is there, and later asserts
        // compare paths against that file.
        TestCloud.waitFor(() -> pictures.list().length == 1 && pictures.listFiles()[0].length() > 0);
        File picture = pictures.listFiles()[0];

        detail.findViewById(R.id.label_edit_tv).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the label as a serialized Templet, whose background path must be
        // the downloaded file.
        Templet label = (Templet) edit.getSerializableExtra("intent_extra_lable");
        assertEquals(50f, label.getLabelWidth(), 0f);
        assertEquals(picture.getPath(), label.getBackgroundPath());
        assertEquals(100005, edit.getIntExtra("100118", -1));

        detail.findViewById(R.id.label_print_tv).performClick();
        // One label gives one printed page, and its picture path is the same downloaded file.
        assertEquals(1, printed.templetViews.size());
        Templet page = printed.templetViews.get(0).getTemplet();
        assertEquals(30f, page.getLabelHeight(), 0f);
        assertEquals(picture.getPath(), page.getPicPath());
    }

    @Test
    public void printingWithoutAConnectedPrinterOffersToConnect() throws Exception {
        // LPBTService is bound but no printer is connected, so tapping print shows the connect
        // prompt instead of printing.
        Intent service = new Intent(app, LPBTService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LPBTService.class),
                Robolectric.buildService(LPBTService.class, service).create().get().onBind(service));
        CategoryDetailActivity detail = open("Fridge box");

        detail.findViewById(R.id.label_print_tv).performClick();
        // No PrintEevent was posted. The confirm dialog's positive button then starts
        // ConnectionListActivity with from_service set.
        assertEquals(null, printed);
        AccountHost.confirm();
        Intent connect = shadowOf(app).getNextStartedActivity();
        assertEquals(ConnectionListActivity.class.getName(), connect.getComponent().getClassName());
        assertTrue(connect.getBooleanExtra("from_service", false));
    }

    @Test
    public void aPlainLabelOpenedOfflineNeitherEditsNorPrints() throws Exception {
        LabelItemBean label = TestCloud.await(HttpHelper.getLabels("Fridge box", MyApplication.getSystemL())).getData().getLabels().get(0);
        // The label is fetched while the network is still up. Clearing the active network
        // afterwards makes the screen open offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent(app, CategoryDetailActivity.class).putExtra("labelItemBean", label)).setup().get();

        detail.findViewById(R.id.label_edit_tv).performClick();
        detail.findViewById(R.id.label_print_tv).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(printed);
    }

    @Test
    public void aSharedTemplateWithoutPictureShowsItsLabelAndPreview() {
        Templet shared = new Templet();
        shared.setLabelName("Jar");
        shared.setLabelWidth(40);
        shared.setLabelHeight(30);
        shared.setBackgroundUrl(server.getUrl() + "files/label_a.png");
        // The shared template is passed through CacheDataHelper, and the from_share extra makes
        // the screen read it instead of a label bean.
        CacheDataHelper.getInstance().setShareTemplet(shared);
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent(app, CategoryDetailActivity.class).putExtra("from_share", true)).setup().get();

        assertEquals("Jar", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        assertEquals(shared, ((TempletView) detail.findViewById(R.id.label_preview)).getTemplet());
    }

    /** A YP10S printer reports the code of a template uploaded with the templet's own codes. */
    @Test
    public void aTemplateLookedUpByCodeKeepsItsPaperAndDirection() throws Exception {
        Templet templet = new Templet();
        templet.setLabelName("Box");
        templet.setLabelWidth(40);
        templet.setLabelHeight(30);
        templet.setPaperType(2);
        templet.setDirection(1);
        templet.setNetworkPicPath(server.getUrl() + "files/label_a.png");
        UploadTempletBean bean = new UploadTempletBean();
        bean.setEn13("6970000000301");
        bean.setSoftwareType("android");
        bean.setValue(new Gson().toJson(templet));
        // The template is uploaded under that code first, so the screen's own lookup by the en13
        // extra finds it.
        TestCloud.await(HttpHelper.addTemplate(bean, MyApplication.getSystemL()));

        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class,
                new Intent(app, CategoryDetailActivity.class).putExtra("en13", "6970000000301")).setup().get();
        // The lookup finishes in the background, so the test waits for the name to appear before
        // checking the other fields.
        TestCloud.waitFor(() -> "Box".contentEquals(((TextView) detail.findViewById(R.id.detail_name)).getText()));
        assertEquals(app.getString(R.string.interstitial_paper),
                ((TextView) detail.findViewById(R.id.detail_paperType)).getText().toString());
        // Direction 1 is shown as 90° and paper type 2 as the interstitial paper text. The edit
        // intent keeps both raw values.
        assertEquals("90°", ((TextView) detail.findViewById(R.id.detail_angle)).getText().toString());

        detail.findViewById(R.id.label_edit_tv).performClick();
        Templet label = (Templet) shadowOf(app).getNextStartedActivity().getSerializableExtra("intent_extra_lable");
        assertEquals(2, label.getPaperType());
        assertEquals(1, label.getDirection());
    }
}
