/*
 * Lets the user trace a freehand outline over a photo with CutView and cut that region out, then
 * choose between automatic background erasing and the manual EraserActivity. The image URI is
 * taken once from SuitActivity.selectedImageUri and loaded by Glide into bitmapTarget, which sets
 * up CutView's source and crop bitmaps, drawCanvas and the shader-backed paint. Done fills the
 * traced shape into cropBitmap and publishes it as BackgroundMode.croppedBitmap. The auto choice
 * JPEG-encodes that bitmap and posts it as a multipart form in AutoEraseTask; on success the
 * decoded reply replaces croppedBitmap and the activity finishes with RESULT_OK. State passes to
 * later screens only through the static BackgroundMode fields.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.cutview.CutView;

import app.eraser.view.BackgroundMode;
import app.editor.click.DismissDialogTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {
    public Context context;
    public Uri imageUri;
    /**
     * Fill paint for the cut. Once the image loads it carries a BitmapShader of sourceBitmap, so
     * filling a path copies the photo's own pixels inside the outline instead of painting flat
     * white.
     */
    public Paint paint;
    /**
     * Canvas bound to cutView.cropBitmap; it is created in bitmapTarget and repointed by Reset, so
     * it is null until the image has loaded.
     */
    public Canvas drawCanvas;
    /**
     * Image decoded from the auto-erase reply on the background thread, then copied into
     * BackgroundMode.autoResultBitmap.
     */
    public Bitmap resultBitmap;
    public CutView cutView;
    public Dialog progressDialog;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Text fields and file parts of the multipart request. Both maps are rebuilt each time the
     * auto button is pressed and are read by AutoEraseTask.
     */
    public HashMap<String, String> formParams;
    public HashMap<String, byte[]> formFiles;
    /**
     * Separator between multipart parts, fixed once per instance by the constructor. The same
     * value goes into the Content-Type header and between the parts of the body.
     */
    public String boundary;
    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-";
    /**
     * Content-Length of the reply, used as the denominator for download progress.
     */
    public int contentLength;
    public String segmentUrl = "https://api-us.faceplusplus.com/humanbodypp/v2/segment";
    public String apiKey="YOUR_API_KEY";
    public String apiSecret="YOUR_API_SECRET";
    public ImageView preview,fakePointer;
    public RelativeLayout closeView, previewTray;
    public ImageView backButton;
    public LinearLayout resetButton, rotateButton, doneButton;

    /**
     * Builds the 32-character boundary from characters of ALPHA_NUMERIC_STRING, each picked by
     * Random.
     */
    public FreeCropActivity() {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 32; i++)
            sb.append(ALPHA_NUMERIC_STRING.charAt(random.nextInt(63)));
        this.boundary = sb.toString();
    }

    /**
     * Static accessors used from AutoEraseTask and bitmapTarget to reach this instance; each
     * returns the given activity's field or forwards the call to it.
     */
    public static Bitmap getResultBitmap(FreeCropActivity freeCropActivity) {
        return freeCropActivity.resultBitmap;
    }

    public static int getContentLength(FreeCropActivity freeCropActivity) {
        return freeCropActivity.contentLength;
    }

    public static Context getActivityContext(FreeCropActivity freeCropActivity) {
        return freeCropActivity.context;
    }

    public static void showProgressFrom(FreeCropActivity freeCropActivity) {
        freeCropActivity.showProgressDialog();
    }

    public static HashMap getFormFiles(FreeCropActivity freeCropActivity) {
        return freeCropActivity.formFiles;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_free_crop);

        this.context = this;
        this.previewTray = (RelativeLayout) findViewById(R.id.preview_tray);
        this.cutView = (CutView) findViewById(R.id.cutView);
        this.preview = (ImageView) findViewById(R.id.preview);
        this.fakePointer = (ImageView) findViewById(R.id.fake_pointer);
        this.closeView = (RelativeLayout) findViewById(R.id.closeView);
        this.backButton = (ImageView) findViewById(R.id.ic_back);
        resetButton = (LinearLayout) findViewById(R.id.reset);
        rotateButton = (LinearLayout) findViewById(R.id.rotate);
        doneButton = (LinearLayout) findViewById(R.id.done);

        // Wires CutView to the preview image, the tray that holds it and the pointer view found
        // above.
        cutView.previewView = preview;
        cutView.previewContainer = previewTray;
        cutView.cursorView = fakePointer;
        // Until bitmapTarget attaches the shader, this paint is plain white.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);

        // The URI is consumed once. Clearing the static field means a later instance will not
        // reuse this image unless SuitActivity sets it again.
        this.imageUri = SuitActivity.selectedImageUri;
        SuitActivity.selectedImageUri = null;

        // The load is asynchronous and its result arrives in bitmapTarget. Until then
        // sourceBitmap, cropBitmap and drawCanvas are not set: Done depends on all three, and
        // Reset does nothing.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(imageUri);
        // Memory caching is skipped and hardware bitmaps are disallowed, so the bitmap Glide
        // delivers can be copied and read by a software Canvas and a BitmapShader.
        requestBuilder.skipMemoryCache(true).dontAnimate().dontTransform().disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.ALL).into(bitmapTarget);

        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }

    /**
     * Offers auto or manual erasing of BackgroundMode.croppedBitmap, which Done has just set. Auto
     * builds the request maps and starts AutoEraseTask only when a network is reported. Manual
     * sets cropReady, opens EraserActivity and closes this screen.
     */
    public final void showEraserTypeDialog() {
        final Dialog dialog= new Dialog(FreeCropActivity.this, R.style.AutoEraseDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_erasertype);
        dialog.setCancelable(true);

        Button btnAuto  = (Button) dialog.findViewById(R.id.btnauto);
        Button btnManual  = (Button) dialog.findViewById(R.id.btnmanual);

        btnAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // JPEG has no alpha channel, so the transparent area outside the outline is not
                // sent as transparency.
                BackgroundMode.croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                formParams = new HashMap<>();
                formFiles = new HashMap<>();

                formParams.put("api_key", "" + apiKey);
                formParams.put("api_secret", "" + apiSecret);

                formFiles.put("image_file", byteArray);
                // The dialog is dismissed only on this path; without a connection it stays open,
                // so the user can still pick manual.
                if (isNetworkAvailable()) {
                    try {

                        dialog.dismiss();
                        new AutoEraseTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FreeCropActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(FreeCropActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BackgroundMode.cropReady = true;
                startActivity(new Intent(FreeCropActivity.this, EraserActivity.class));
                finish();
            }
        });

        dialog.show();
    }

    public final String encodeUrl(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    @Override
    public void onClick(View view) {
        // closeView hides itself when tapped.
        switch (view.getId()) {
            case R.id.closeView:
                closeView.setVisibility(View.GONE);
                break;
            case R.id.ic_back:
                onBackPressed();
                break;
            case R.id.reset:
                // Clears the outline and gives CutView a fresh blank cropBitmap. drawCanvas is
                // repointed at it, so the next Done draws into the new bitmap and not into the old
                // one that BackgroundMode.croppedBitmap may still hold. Before the image has
                // loaded there is nothing to reset.
                if (cutView.sourceBitmap == null) break;
                cutView.isReset = true;
                cutView.drawPath.reset();
                cutView.mappedPath.reset();
                cutView.points.clear();
                cutView.startMapped = null;
                cutView.setImageBitmap(cutView.sourceBitmap);
                cutView.cropBitmap = Bitmap.createBitmap(cutView.sourceBitmap.getWidth(), cutView.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                drawCanvas.setBitmap(cutView.cropBitmap);
                break;
            case R.id.done:
                try {
                    // Closes the outline back to its first point. When nothing has been traced,
                    // startMapped is null, and the resulting exception is what shows the "Please
                    // Crop Image First" toast.
                    cutView.drawPath.lineTo(cutView.startMapped.x, cutView.startMapped.y);
                    cutView.drawPath.close();
                    // The fill uses mappedPath, while the closing line above goes onto drawPath.
                    // Because of the shader, the fill copies source pixels inside mappedPath into
                    // cropBitmap.
                    drawCanvas.drawPath(cutView.mappedPath, paint);
                    // This shares the bitmap object itself, so BackgroundMode sees the pixels just
                    // drawn.
                    BackgroundMode.croppedBitmap = cutView.cropBitmap;
                    showEraserTypeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Please Crop Image First", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Receives Glide's bitmap on the main thread and builds every piece that Reset and Done rely
     * on.
     */
    public SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>(512, 512) {
        @Override
        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            Bitmap bitmap = resource;
            // A mutable ARGB_8888 copy, so the view and the shader read a bitmap of their own
            // rather than Glide's resource.
            cutView.sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // A blank, fully transparent bitmap of the same size. Only the area later filled
            // through drawCanvas gets pixels, so the cut stays transparent outside the outline.
            cutView.cropBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            cutView.setImageBitmap(cutView.sourceBitmap);
            cutView.drawPath = new Path();
            cutView.setup(getActivityContext(FreeCropActivity.this));
            drawCanvas = new Canvas(cutView.cropBitmap);
            cutView.isReset = true;
            // CLAMP repeats edge pixels beyond the bitmap. Because the shader and cropBitmap share
            // one size and origin, a filled pixel at (x, y) takes the source colour at (x, y).
            BitmapShader shader = new BitmapShader(cutView.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

        }
    };

    /**
     * Creates a new non-cancelable dialog on each call, keeps its bar and label for
     * onProgressUpdate, and starts both at 0%.
     */
    public final void showProgressDialog() {
        progressDialog = new Dialog(this, R.style.AutoEraseDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.dialog_eraserprogress);
        progressDialog.setCancelable(false);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.pbProgress);
        progressText = (TextView) progressDialog.findViewById(R.id.tvProgress);
        progressBar.setProgress(0);
        progressText.setText(0 + "%");
        progressDialog.show();
    }

    /**
     * Returns true for networks that are still connecting as well as connected ones, so the upload
     * itself can still fail.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Uploads the form built by the auto button, reports download progress and decodes the
     * returned image in the background, then decides on the UI thread whether to finish with the
     * result. The outcome is judged from BackgroundMode.autoResultBitmap, which onPreExecute
     * clears.
     */
    public class AutoEraseTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Set only by the outermost catch in doInBackground and read in onPostExecute.
         */
        public boolean failed = false;
        public final FreeCropActivity activity = FreeCropActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressFrom(FreeCropActivity.this);
            // A result left by an earlier call must not count for this one.
            BackgroundMode.autoResultBitmap = null;
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                HashMap<String, String> uString = formParams;
                HashMap<String, byte[]> uBytes = getFormFiles(FreeCropActivity.this);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(segmentUrl).openConnection();
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    // The timeouts are in milliseconds: 50 seconds to connect and 100 seconds to
                    // read.
                    conn.setConnectTimeout(50000);
                    conn.setReadTimeout(100000);
                    conn.setRequestProperty("accept", "*/*");
                    // The boundary named in this header must match the one written between the
                    // parts below.
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                    conn.setRequestProperty("connection", "Keep-Alive");
                    String mozillaString = "Mozilla/4.0 (compatible;MSIE 6.0;Windows NT 5.1;SV1)";
                    conn.setRequestProperty("user-agent", mozillaString);
                    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                    // Multipart body: plain form fields first, then the file parts.
                    for (Map.Entry<String, String> field : uString.entrySet()) {
                        String key = field.getKey();
                        String value = field.getValue();
                        // Each text part is a boundary line, a Content-Disposition header, a blank
                        // line, then the value and CRLF. For example, api_key with value k is sent
                        // as --boundary, then Content-Disposition: form-data; name="api_key", then
                        // an empty line, then k.
                        dos.writeBytes("--" + boundary + "\r\n");
                        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                        dos.writeBytes("\r\n");
                        dos.writeBytes(new StringBuilder().append(value).append("\r\n").toString());
                    }

                    if (uBytes != null && uBytes.size() > 0) {

                        for (Map.Entry<String, byte[]> aImage : uBytes.entrySet()) {

                            // Each write has its own catch, so an IOException on one line is
                            // logged and the next line is still attempted.
                            try {
                                dos.writeBytes("--" + boundary + "\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                // The filename is the encoded single space, which is "+". No
                                // Content-Type header is sent for the part.
                                dos.writeBytes("Content-Disposition: form-data; name=\"" + aImage.getKey() + "\"; filename=\"" + encodeUrl(" ") + "\"\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                dos.writeBytes("\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                dos.write(aImage.getValue());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                dos.writeBytes("\r\n");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                        }
                    }


                    try {
                        // The closing delimiter is the boundary followed by "--". Closing the
                        // stream ends the upload before the reply is read.
                        dos.writeBytes("--" + boundary + "--\r\n");
                        dos.writeBytes("\r\n");
                        dos.flush();
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


                try {
                    int code = conn.getResponseCode();
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    long total = 0;
                    // HttpURLConnection returns -1 here when the server sends no Content-Length.
                    contentLength = conn.getContentLength();
                    while (true) {
                        len = inputStream.read(buffer);
                        if (len != -1) {
                            total += len;
                            byteBuffer.write(buffer, 0, len);
                            // Percent of bytes read so far. For example, 2048 of 8192 bytes gives
                            // 25.
                            publishProgress((int) ((total * 100) / getContentLength(FreeCropActivity.this)));
                        } else {
                            // At end of stream the whole body is parsed as JSON, and its
                            // body_image field, Base64 text, is decoded into a bitmap.
                            byte[] resultJson = byteBuffer.toByteArray();
                            inputStream.close();
                            JSONObject jsonObject = new JSONObject(new String(resultJson));
                            String bodyImage = jsonObject.getString("body_image");
                            byte[] imageBytes = Base64.decode(bodyImage, Base64.DEFAULT);
                            // If the bytes are not an image, the decoder returns null and
                            // autoResultBitmap stays null, which onPostExecute treats as failure.
                            resultBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                            BackgroundMode.autoResultBitmap = getResultBitmap(FreeCropActivity.this);
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                runOnUiThread(new DismissDialogTask(this));
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressBar.setProgress(progress[0]);
            progressText.setText(progress[0] + "%");
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(FreeCropActivity.this, "Auto Eraser Failed Please Try Manual Eraser", Toast.LENGTH_LONG).show();
            }
            // Success is judged only by whether a bitmap was produced. On success the auto result
            // replaces the crop for the next screen, and the caller receives RESULT_OK with an
            // empty intent.
            if (BackgroundMode.autoResultBitmap == null) {
                Toast.makeText(FreeCropActivity.this, "Auto Eraser Failed Please Try Manual Eraser", Toast.LENGTH_SHORT).show();
            } else {


                BackgroundMode.croppedBitmap = BackgroundMode.autoResultBitmap;
                BackgroundMode.cropReady = true;
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
