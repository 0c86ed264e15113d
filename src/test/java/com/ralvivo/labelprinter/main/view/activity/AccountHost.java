package com.ralvivo.labelprinter.main.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.ralvivo.labelprinter.R;
import com.ralvivo.labelprinter.bluetooth.LPBTService;
import com.ralvivo.labelprinter.main.view.fragment.MyFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Host parts of the account jobs: the main screen on its My tab, the gallery the picture selector
 * opens (a media store holding the picked files) and the confirm dialogs' taps.
 */
public class AccountHost {

    /** MainActivity from its start, switched to the My tab, as the user reaches the account screens. */
    public static MyFragment startMy() {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, LPBTService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LPBTService.class),
                Robolectric.buildService(LPBTService.class, serviceIntent).create().get().onBind(serviceIntent));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_module_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyFragment) main.getFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps the My menu entry at position and launches the screen it starts. */
    public static <T extends Activity> T openFromMy(MyFragment my, int position, Class<T> cls) {
        CatalogueHost.row(my.getView().findViewById(R.id.my_modules_rv), position).performClick();
        return CatalogueHost.next(cls);
    }

    /** Taps the row at position of a settings-style list and launches the screen it starts. */
    public static <T extends Activity> T openRow(Activity activity, int listId, int position, Class<T> cls) {
        CatalogueHost.row((RecyclerView) activity.findViewById(listId), position).performClick();
        return CatalogueHost.next(cls);
    }

    /** Taps the sure button of the confirm dialog on screen. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.select_dialog_positive_btn).performClick();
    }

    /** Taps a view that opens the picture selector, which ignores taps less than 600 ms apart. */
    public static void tapPicker(View view) throws ReflectiveOperationException {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, SystemClock.elapsedRealtime() - 1000);
        view.performClick();
    }

    /** Delivers the files as the pictures picked in the gallery the picture selector opened. */
    public static void pick(File... files) {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File file : files) {
            Media.files.add(file);
            LocalMedia media = new LocalMedia();
            media.setPath("content://media/external/images/media/" + (Media.files.size() - 1));
            result.add(media);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** The media store: each picked picture's row gives its file's path. */
    public static class Media extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{files.get(Integer.parseInt(uri.getLastPathSegment())).getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
