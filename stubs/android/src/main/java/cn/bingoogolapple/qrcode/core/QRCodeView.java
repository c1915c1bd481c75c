// Stand-in for the BGAQRCode library (not served): only the members this app calls; no camera, a drawn preview area.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public abstract class QRCodeView extends View {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean flashlight;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
    }

    /**
     * This method is empty here, so a live preview never sends the delegate a result, a brightness
     * change or a camera error; only decodeQRCode reports anything. In the library, this call
     * starts the camera, shows the scan box and decodes frames.
     */
    public void startSpotAndShowRect() {
    }

    public void stopCamera() {
    }

    public void openFlashlight() {
        flashlight = true;
        invalidate();
    }

    public void closeFlashlight() {
        flashlight = false;
        invalidate();
    }

    public void onDestroy() {
        delegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            final String result = processPicture(picturePath);
            handler.post(() -> {
                if (delegate != null) delegate.onScanQRCodeSuccess(result);
            });
        }).start();
    }

    protected abstract String processPicture(String picturePath);

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF222222);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(getWidth(), getHeight()) * 0.3f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(flashlight ? 0xFFFFD600 : 0xFFFFFFFF);
        canvas.drawRect(cx - half, cy - half, cx + half, cy + half, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFBBBBBB);
        canvas.drawText(flashlight ? "相机 (闪光灯开)" : "相机", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
