/* Stand-in for the zxing scanner module's CaptureActivity (its camera module is not served by any reachable
   registry). Instead of the camera it takes a picture: the Uri handed in (intent data or EXTRA_STREAM) or one the
   user picks (ACTION_GET_CONTENT, image/*), decodes the QR code in it with zxing core and, as the module does,
   returns the text with result code 1070 and the String extra "codedContent". Backing out of the picker cancels. */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    /** 扫码成功的结果码 */
    public static final int RESULT_CODE_DECODED = 1070;
    /** 结果里二维码文本的键 */
    public static final String CODED_CONTENT = "codedContent";

    private static final int REQUEST_PICK_IMAGE = 1;
    /** 解码前把图片缩到最长边不超过此值 */
    private static final int MAX_DECODE_SIZE = 1600;

    private TextView mStatusTv;
    private Button mPickBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildContentView());
        // After recreation neither the picker nor a decode is restarted, so the screen shows its
        // prompt and waits for the pick button.
        if (savedInstanceState != null) {
            return;
        }
        Uri uri = imageUriFrom(getIntent());
        if (uri != null) {
            decode(uri);
        } else {
            pickImage();
        }
    }

    private View buildContentView() {
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        mStatusTv = new TextView(this);
        mStatusTv.setGravity(Gravity.CENTER);
        mStatusTv.setText("请选择包含二维码的图片");
        root.addView(mStatusTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPickBtn = new Button(this);
        mPickBtn.setText("选择图片");
        mPickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        root.addView(mPickBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancelBtn = new Button(this);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancelBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static Uri imageUriFrom(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }
        Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        return stream instanceof Uri ? (Uri) stream : null;
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            mStatusTv.setText("没有可以选择图片的应用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            decode(data.getData());
        } else {
            // 用户放弃选择，等同于退出扫码
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** 在子线程里读图和解码，结果回到主线程 */
    private void decode(final Uri uri) {
        mStatusTv.setText("正在识别...");
        mPickBtn.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decodeQrCode(uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(text);
                    }
                });
            }
        }, "CaptureDecode").start();
    }

    private void onDecoded(String text) {
        // Once the activity is finishing, for example after cancel was pressed during a decode,
        // the late result is dropped and the result already set stands.
        if (isFinishing()) {
            return;
        }
        mPickBtn.setEnabled(true);
        if (text == null) {
            mStatusTv.setText("未识别到二维码，请重新选择图片");
            return;
        }
        Intent result = new Intent();
        result.putExtra(CODED_CONTENT, text);
        setResult(RESULT_CODE_DECODED, result);
        finish();
    }

    private String decodeQrCode(Uri uri) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // 依次尝试：正常/反色 × 两种二值化
        LuminanceSource[] sources = {source, source.invert()};
        for (LuminanceSource s : sources) {
            BinaryBitmap[] candidates = {
                    new BinaryBitmap(new HybridBinarizer(s)),
                    new BinaryBitmap(new GlobalHistogramBinarizer(s))
            };
            for (BinaryBitmap candidate : candidates) {
                try {
                    Result result = reader.decodeWithState(candidate);
                    return result.getText();
                } catch (ReaderException e) {
                    reader.reset();
                }
            }
        }
        return null;
    }

    /** 按 MAX_DECODE_SIZE 采样读取图片，读不了时返回 null */
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, bounds);
            } finally {
                in.close();
            }
            int sample = 1;
            // The sample doubles until the longest side fits. A 4000x3000 picture gives 4000/1 and
            // 4000/2 both above 1600, then 4000/4 = 1000, so it is sampled by 4 and decoded at
            // about 1000x750.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIZE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
