/*
 * Tests HttpHelper's requests against a local CloudServer. TestCloud starts the server for each
 * test on a free port and passes its URL to the app through a system property. Results are read
 * through TestCloud.await, which fails if a value is delivered off the main thread or if the
 * observable reports an error. The tests cover label search by category, name and language,
 * product lookup, saving and fetching a share, how failures are delivered, and a multipart upload
 * followed by a download through okhttpfinal's HttpRequest.
 */
package com.ralvivo.labelprinter.common.http;

import static com.ralvivo.labelprinter.common.http.TestCloud.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralvivo.labelprinter.common.utils.CacheDataHelper;
import com.ralvivo.labelprinter.main.bean.FilesUploadResult;
import com.ralvivo.labelprinter.main.bean.LabelItemBean;
import com.ralvivo.labelprinter.main.bean.LabelsBean;
import com.ralvivo.labelprinter.main.bean.NewLabelsBean;
import com.ralvivo.labelprinter.main.bean.ProductInfo;
import com.ralvivo.labelprinter.main.bean.ShareBean;
import com.ralvivo.labelprinter.main.bean.ShareResultBean;
import com.ralvivo.labelprinter.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;
import okhttp3.MediaType;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    /**
     * Holds the files that are uploaded and downloaded; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, which tearDown stops.
        server = TestCloud.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Collects label ids in response order, so the assertions check order as well as membership.
     */
    private static List<Integer> ids(List<LabelItemBean> labels) {
        List<Integer> ids = new ArrayList<>();
        for (LabelItemBean l : labels) {
            ids.add(l.getId());
        }
        return ids;
    }

    @Test
    public void labelsAreFilteredByCategoryAndByName() throws Exception {
        // The expected ids come from the data the server loads from CloudServer.DEFAULT_DATA;
        // category 100118 yields 300009 and then 300010.
        LabelsBean byCategory = await(HttpHelper.getLabels("0", "100", "100118", null, "chinese"));
        assertEquals(200, byCategory.getCode());
        assertEquals(Arrays.asList(300009, 300010), ids(byCategory.getData().getLabels()));
        assertEquals(100118, byCategory.getData().getLabels().get(0).getCategoryId());

        // A name search returns 300004 and 300009; 300009 appears in both the category result and
        // the name result. The language argument decides which name text is matched and returned.
        LabelsBean byName = await(HttpHelper.getLabels("价签", "chinese"));
        assertEquals(Arrays.asList(300004, 300009), ids(byName.getData().getLabels()));
        assertEquals("Supermarket price tag", await(HttpHelper.getLabels("supermarket", "english"))
                .getData().getLabels().get(0).getLabelName());
    }

    @Test
    public void productLookupGoesToTheConfiguredServer() throws Exception {
        ProductInfo info = await(HttpHelper.getProductInfo("6901234567892"));
        assertEquals("矿泉水", info.getData().getGoodsName());
        assertEquals("2.00", info.getData().getPrice());
        // An unknown code gives a reply whose data is null rather than an error, since await would
        // throw on an error.
        assertNull(await(HttpHelper.getProductInfo("0000000000000")).getData());

        NewLabelsBean labels = await(HttpHelper.getNewLabels("0", "100", "100118", null, "chinese"));
        // The third productValue entry of the first label carries index 4.
        assertEquals(4, labels.getData().getLabels().get(0).getProductValue().get(2).index);
    }

    @Test
    public void shareIsSavedThenFetchedByKey() throws Exception {
        ShareBean share = new ShareBean();
        share.setKey("key-42");
        share.setSoftWareType("android");
        share.setTelephone("8613800000000");
        share.setValue("{\"labelWidth\":40.0}");
        // The share is stored under its key, and a later fetch by that key returns the same
        // software type and value.
        assertEquals(200, await(HttpHelper.saveShareTemplet(share)).getCode());

        ShareResultBean fetched = await(HttpHelper.getShareTemplet("key-42"));
        assertEquals("android", fetched.getData().getSoftwareType());
        assertEquals("{\"labelWidth\":40.0}", fetched.getData().getValue());
        // An unknown key gives null data, not an error.
        assertNull(await(HttpHelper.getShareTemplet("unknown")).getData());
    }

    @Test
    public void failuresArriveOnTheMainThread() throws Exception {
        // With the server stopped, the request fails; the test subscribes directly because await
        // turns errors into an AssertionError, and records whether the error callback ran on the
        // main looper.
        server.stop();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        HttpHelper.getShareTemplet("key").subscribe(r -> onMain.set(false),
                e -> onMain.set(Looper.myLooper() == Looper.getMainLooper()));
        TestCloud.waitFor(() -> onMain.get() != null);
        assertTrue(onMain.get());
        // The server is started again so that tearDown's stop call finds a running server.
        server = TestCloud.start();
    }

    @Test
    public void uploadedFilesAreListedInOrderAndServed() throws Exception {
        File first = tmp.newFile("a.png");
        File second = tmp.newFile("b.png");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        Files.write(second.toPath(), new byte[]{4, 5, 6, 7});
        RequestParams params = new RequestParams(() -> "");
        // Both files go under the single form part "files", with the token cached in
        // CacheDataHelper as the Authorization header.
        params.addFormDataPart("files", Arrays.asList(first, second), MediaType.parse("image"));
        params.addHeader("Authorization", CacheDataHelper.getInstance().getToken());
        AtomicReference<FilesUploadResult> result = new AtomicReference<>();
        HttpRequest.post(HttpHelper.getServer() + "cloud/print/v1/upload/files?fileType=image", params,
                new BaseHttpRequestCallback<FilesUploadResult>() {
                    @Override
                    protected void onSuccess(FilesUploadResult r) {
                        result.set(r);
                    }
                });
        TestCloud.waitFor(() -> result.get() != null);
        List<FilesUploadResult.DataBean.FileUploadResponseListBean> list = result.get().getData().getFileUploadResponseList();
        // The server lists one entry per uploaded file, in upload order, so entry 1 is b.png.
        assertEquals(2, list.size());

        File target = new File(tmp.getRoot(), "down/b.png");
        AtomicBoolean done = new AtomicBoolean();
        HttpRequest.download(list.get(1).getUrl(), target, new FileDownloadCallback() {
            @Override
            public void onDone() {
                done.set(true);
            }
        });
        TestCloud.waitFor(done::get);
        // The downloaded file must hold exactly the four bytes written to b.png, which shows the
        // listed URL serves that file.
        assertArrayEquals(new byte[]{4, 5, 6, 7}, Files.readAllBytes(target.toPath()));
    }
}
