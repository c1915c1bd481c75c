/*
 * Tests scanning a parcel number from a picture in the album. Barcode pictures are written into
 * the media store first; each scan then runs from the home tab through ExpressScanActivity and
 * ChoosePictureActivity and back, passing each activity's result to the one that started it. The
 * resulting dialog decides the outcome: a fail dialog when nothing is decoded, or a success dialog
 * that can be edited before it starts the query. Native graphics mode is used so bitmaps hold real
 * pixels that can be encoded and decoded.
 */
package tcxzsc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import app.ui.dialog2.ExpressScanFailDialog;
import app.ui.dialog2.ExpressScanSuccessDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.hbzs.samecity.tcxzsc.base.R;
import com.sybero.ui.ChoosePictureActivity;
import com.sybero.ui.ExpressScanActivity;
import java.io.OutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scan page, album pick, decode -> success dialog (edit, confirm) -> query; nothing decoded -> fail dialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpressScanTest extends ExpressTestBase {
    private static final String NUMBER = "75312345678901";

    @Test
    public void albumBarcodeIsConfirmedAndQueriedBlankPictureFails() throws Exception {
        // The blank picture is inserted first, so it is row 0 in the picker and the barcode is row
        // 1.
        picture("blank.png", null);
        picture("code.png", NUMBER);
        View page = tab(0);
        assertTrue(scan(page, 0) instanceof ExpressScanFailDialog);

        Dialog found = scan(page, 1);
        assertTrue(found instanceof ExpressScanSuccessDialog);
        // Cancel on the success dialog does not close it; it reveals the edit field filled with
        // the decoded number.
        click(found.findViewById(R.id.express_tv_cancel));
        EditText edit = found.findViewById(R.id.express_edt_number);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(NUMBER, text(edit));
        click(found.findViewById(R.id.express_tv_sure));
        confirm();
        Intent detail = nextStarted();
        assertEquals(NUMBER, detail.getStringExtra("number"));
        // A scanned number has no stored result, so the detail is asked to fetch it with "needReq"
        // true.
        assertTrue(detail.getBooleanExtra("needReq", false));
    }

    /** A media store that keeps the cursor it hands out. */
    public static class Media extends ContentProvider {
        /**
         * Static, so after the activity has finished the test can still reach the cursor the
         * activity was given.
         */
        static MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns one fresh row whose path points to no file, so the picker is given
         * something to read and close.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/gone.png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void albumClosesTheMediaCursor() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        open(ChoosePictureActivity.class, null);
        // ChoosePictureActivity must close the media cursor it queried once it has read it.
        assertTrue(Media.cursor.isClosed());
    }

    /**
     * Runs one album scan and returns the latest dialog shown on the home screen. The picture
     * index is the row picked in ChoosePictureActivity. Each result intent is handed back by hand
     * to the activity that started it for result, since Robolectric does not deliver results
     * between activities itself.
     */
    private Dialog scan(View page, int picture) throws Exception {
        click(page.findViewById(R.id.express_iv_scan));
        ShadowActivity host = shadowOf(home.get());
        ShadowActivity.IntentForResult scanning = host.getNextStartedActivityForResult();
        ExpressScanActivity scan = open(ExpressScanActivity.class, scanning.intent);
        click(scan.findViewById(R.id.express_iv_album));
        ShadowActivity.IntentForResult picking = shadowOf(scan).getNextStartedActivityForResult();
        ChoosePictureActivity pick = Robolectric.buildActivity(ChoosePictureActivity.class, picking.intent).setup().visible().get();
        click(pick.findViewById(R.id.express_tv_sure));
        // Confirming before any picture is selected is refused with a toast.
        assertEquals("未选择照片", toast());
        click(row(pick.findViewById(R.id.express_rv), picture).findViewById(R.id.express_iv_choose_pic));
        click(pick.findViewById(R.id.express_tv_sure));
        shadowOf(scan).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The scan screen finishes once it has decoded, or failed to decode, the picked picture;
        // its result intent is read only after that.
        assertTrue(waitFor(scan::isFinishing));
        host.receiveResult(scanning.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Writes a 600x200 PNG into the media store: plain white when code is null, otherwise a
     * CODE_128 barcode of code with black bars.
     */
    private static void picture(String name, String code) throws Exception {
        int[] pixels = new int[600 * 200];
        BitMatrix bars = code == null ? null : new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 600, 200);
        // Pixels are laid out row by row, so index i is column i % 600 and row i / 600; for
        // example i = 601 is column 1 of row 1.
        for (int i = 0; i < pixels.length; i++) pixels[i] = bars != null && bars.get(i % 600, i / 600) ? 0xFF000000 : 0xFFFFFFFF;
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            Bitmap.createBitmap(pixels, 600, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
