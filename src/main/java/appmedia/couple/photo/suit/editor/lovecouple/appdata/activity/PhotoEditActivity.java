package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import a.b.k.k;
import a.b.k.l;
import a.q.y;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundAdapter;
import app.adapter.FontStyleAdapter;
import app.editor.click.EraserResultCallback;
import app.editor.click.SaveEditClickListener;
import app.editor.click.StickerEventListener;
import app.effect.EffectAdapter;
import app.eraser.view.BackgroundMode;
import app.listener.IndexListener;
import app.listener.ValueListener;
import app.sticker.StickerFragment;
import app.text.TextSticker;
import app.touch.DragTouchListener;
import app.widget.StickerImageView;

import appmedia.couple.photo.suit.editor.lovecouple.R;
import appmedia.couple.photo.suit.editor.lovecouple.appdata.newstickerview.StickerView;
import appmedia.couple.photo.suit.editor.lovecouple.splashdata.activity.SplashActivity;

import c.c.a.e;
import c.c.a.g;
import c.c.a.h;
import c.c.a.j.c_2;
import c.f.a.c.c.d;

import common.storage.ImagePathHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Editing screen that layers a background image, the image from EraserCoupleActivity, image
 * stickers and text stickers inside mainFrame. It then saves mainFrame as one JPEG. IndexListener
 * receives the chosen background index, and ValueListener receives the chosen font index.
 */
public class PhotoEditActivity extends l implements IndexListener, ValueListener, View.OnClickListener {
    public ImageView backButton;
    public ImageView doneButton;
    public ImageView bgImage;
    public LinearLayout bgButtonLayout;
    public LinearLayout backgroundLayout;
    public RecyclerView bgList;
    public BackgroundAdapter bgAdapter;
    public ArrayList<Integer> bgDrawableIds;
    public EffectAdapter effectAdapter;
    public LinearLayout effectButtonLayout;
    public LinearLayout effectLayout;
    public RecyclerView effectList;
    public TextSticker textSticker;
    public StickerView stickerView;
    public List<c.f.a.d.a_2> effectItems;
    public FrameLayout mainFrame;
    public ImageView frameImage;
    public EditText textInput;
    public ArrayList<Integer> bgImageIds;
    public Dialog textDialog;
    /**
     * Indexed by the font grid position passed to onValueSelected. Index 0 is handled before any
     * asset lookup. Asset names are case-sensitive, so the mixed ".TTF"/".ttf" extensions must
     * match the files exactly.
     */
    public String[] fontFiles = new String[]{"", "font1.ttf", "font3.TTF", "font4.ttf", "font5.otf", "font7.ttf", "font8.ttf", "font9.otf", "font10.ttf", "font12.TTF", "font13.ttf", "font14.ttf", "font15.otf", "font16.ttf", "font17.ttf", "font18.otf", "font19.ttf", "font20.otf", "font21.ttf", "font22.ttf", "font23.otf", "font24.otf", "font25.ttf", "font29.otf", "font30.otf"};
    public LinearLayout stickerButtonLayout;
    public LinearLayout textButtonLayout;
    /**
     * Static, so the last saved bitmap stays reachable after this activity is gone.
     */
    public static Bitmap sharedBitmap;

    /**
     * Next image-sticker view id. It is incremented before use, so ids run 1, 2, 3 and so on.
     */
    public int stickerCount;
    public int pickerColor = Color.WHITE;

    /**
     * Renders mainFrame as it is on screen, writes it as a JPEG at quality 100 and opens
     * ShareActivity. Any I/O failure is only printed, and navigation to ShareActivity still
     * happens.
     */
    public void saveImage() {
        // Set before drawing so the frame's own background colour is not baked into the saved
        // bitmap.
        mainFrame.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Uses the laid-out size of mainFrame. A frame that has not been measured yet has zero
        // width or height, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        mainFrame.draw(new Canvas(bitmap));
        sharedBitmap = bitmap;
        Bitmap savedImage = sharedBitmap;
        OutputStream fileOutputStream;
        File storageDir = Environment.getExternalStorageDirectory();
        File folder = new File(storageDir.getAbsolutePath() + "/Couple Photo Suit");
        folder.mkdirs();
        // Names have second resolution: 8 date digits, an underscore, 6 time digits, then ".jpeg".
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File imageFile = new File(folder, fileName);
        imageFile.renameTo(imageFile);
        String outPath = "file://" + storageDir.getAbsolutePath() + "/" + "Couple Photo Suit" + "/" + fileName;
        ImagePathHolder.savedImagePath = storageDir.getAbsolutePath() + "/Couple Photo Suit/" + fileName;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            savedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Sent only after the stream is flushed and closed, so the media scanner indexes a
            // complete file.
            PhotoEditActivity.this.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two source photos are released before leaving for the share screen.
        SuitActivity.firstPhoto = null;
        SuitActivity.secondPhoto = null;
        Intent intent1 = new Intent(this, ShareActivity.class);
        startActivity(intent1);
        SplashActivity.onImageSaved();
    }

    // Builds and shows the color picker dialog
    public final void showColorPicker() {
        c_2 builder = new c_2(this);
        int initialColor = pickerColor;
        // Seeds the picker with the last chosen colour. It starts as white.
        builder.n[0] = initialColor;
        c.c.a.k.c_2 renderer = y.a(c.c.a.c_2.c_3.CIRCLE);
        builder.c_4.setRenderer(renderer);
        builder.c_4.setDensity(12);
        e colorChangedListener = new e() {
            public void a(int color) {}
        };
        builder.c_4.a(colorChangedListener);
        c.c.a.j.a_2 selectedListener = new c.c.a.j.a_2() {};
        k.a_2 dialogBuilder = builder.a;
        c.c.a.j.b_2 positiveListener = new c.c.a.j.b_2(builder, selectedListener);
        AlertController.b_2 positiveParams = dialogBuilder.a_5;
        positiveParams.i = "Select";
        positiveParams.k = positiveListener;
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        };
        AlertController.b_2 negativeParams = builder.a.a_5;
        negativeParams.l = "cancel";
        negativeParams.n = cancelListener;
        // Forces the edit-text branch below to run for this dialog.
        builder.j = true;
        int color = getResources().getColor(R.color.colorPrimary);
        builder.c_4.setColorEditTextColor(color);
        Context context = builder.a.b();
        c.c.a.c_2 pickerView = builder.c_4;
        Integer[] initialColors = builder.n;
        pickerView.a(initialColors, builder.b(initialColors).intValue());
        if (builder.h) {
            // -1 is MATCH_PARENT for the width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                    c_2.a(context, c.c.a.f.default_slider_height));
            builder.d = new c.c.a.l.c_2(context);
            builder.d.setLayoutParams(params);
            builder.b.addView(builder.d);
            builder.c_4.setLightnessSlider(builder.d);
            builder.d.setColor(builder.a(builder.n));
        }
        if (builder.i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                    c_2.a(context, c.c.a.f.default_slider_height));
            builder.e = new c.c.a.l.b_2(context);
            builder.e.setLayoutParams(params);
            builder.b.addView(builder.e);
            builder.c_4.setAlphaSlider(builder.e);
            builder.e.setColor(builder.a(builder.n));
        }
        if (builder.j) {
            // -2 is WRAP_CONTENT in both directions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            builder.f_2 = (EditText) View.inflate(context, h.picker_edit, null);
            builder.f_2.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            builder.f_2.setSingleLine();
            // 8 is View.GONE. The field is added to the layout but starts hidden.
            builder.f_2.setVisibility(8);
            int maxLength = builder.i ? 9 : 7;
            // setFilters replaces the whole array set above, so this length filter is the one left
            // in effect. The limit is 9 when builder.i is set and 7 otherwise.
            builder.f_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            builder.b.addView(builder.f_2, params);
            builder.f_2.setText(y.a(builder.a(builder.n), builder.i));
            builder.c_4.setColorEdit(builder.f_2);
        }
        if (builder.k) {
            builder.g = (LinearLayout) View.inflate(context, h.color_preview, null);
            builder.g.setVisibility(8);
            builder.b.addView(builder.g);
            if (builder.n.length != 0) {
                int index = 0;
                while (true) {
                    Integer[] colors = builder.n;
                    // Stops at the end of the array, at builder.l entries, or at the first null
                    // slot, whichever comes first.
                    if (index >= colors.length || index >= builder.l || colors[index] == null) {
                        break;
                    }
                    LinearLayout selectorLayout = (LinearLayout) View.inflate(context, h.color_selector, null);
                    ((ImageView) selectorLayout.findViewById(g.image_preview))
                            .setImageDrawable(new ColorDrawable(builder.n[index].intValue()));
                    builder.g.addView(selectorLayout);
                    index++;
                }
            } else {
                ((ImageView) View.inflate(context, h.color_selector, null)).setImageDrawable(new ColorDrawable(-1));
            }
            // 0 is View.VISIBLE.
            builder.g.setVisibility(0);
            builder.c_4.a(builder.g, builder.b(builder.n));
        }
        builder.a.a().show();
    }

    /**
     * Deselects every image sticker in mainFrame and turns off text-sticker editing. Each sticker
     * is looked up again by the id given to it in addSticker.
     */
    public void clearSelection() {
        for (int i = 0; i < mainFrame.getChildCount(); i++) {
            if (mainFrame.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) findViewById(mainFrame.getChildAt(i).getId())).deselect();
            }
        }
        disableStickerEditing();
    }

    public void disableStickerEditing() {
        stickerView.setEditingEnabled(false);
    }

    /**
     * super is not called. Back only clears the shared image state, and the screen stays open.
     */
    @Override
    public void onBackPressed() {

        ImageSessionCache.clear();
        EraserCoupleActivity.resultBitmap = null;

    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_photoedit);
        mainFrame = (FrameLayout) findViewById(R.id.mainFrameLayout);
        backButton = (ImageView) findViewById(R.id.iv_back);
        doneButton = (ImageView) findViewById(R.id.iv_done);
        frameImage = (ImageView) findViewById(R.id.img_frame);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        bgButtonLayout = (LinearLayout) findViewById(R.id.lyt_bgbtn);
        effectButtonLayout = (LinearLayout) findViewById(R.id.lyt_effectbtn);
        stickerButtonLayout = (LinearLayout) findViewById(R.id.lyt_stickerbtn);
        textButtonLayout = (LinearLayout) findViewById(R.id.lyt_textbtn);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.lytchild);
        effectLayout = (LinearLayout) findViewById(R.id.lyt_effect);
        backgroundLayout = (LinearLayout) findViewById(R.id.lyt_background);
        effectList = (RecyclerView) findViewById(R.id.effctlistview);
        bgList = (RecyclerView) findViewById(R.id.bglistview);
        ImageView bgbtnicon = (ImageView) findViewById(R.id.iv_bg);
        ImageView effecticon = (ImageView) findViewById(R.id.iv_effect);
        ImageView stickericon = (ImageView) findViewById(R.id.iv_sticker);
        ImageView texticon = (ImageView) findViewById(R.id.iv_text);
        TextView bgtext = (TextView) findViewById(R.id.tv_bg);
        TextView effecttext = (TextView) findViewById(R.id.tv_effect);
        TextView stickertext = (TextView) findViewById(R.id.tv_sticker);
        TextView texttext = (TextView) findViewById(R.id.tv_text);
        bgButtonLayout.setOnClickListener(this);
        effectButtonLayout.setOnClickListener(this);
        stickerButtonLayout.setOnClickListener(this);
        textButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.initialize();
        stickerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnClickListener(new SaveEditClickListener(PhotoEditActivity.this));
        stickerView.setStickerListener(new StickerEventListener(PhotoEditActivity.this));
        // These thumbnails feed BackgroundAdapter. The index it reports is then used on bgImageIds
        // in onIndexSelected, so both lists must keep the same length (18) and order.
        bgDrawableIds = new ArrayList<>();
        bgDrawableIds.clear();
        bgDrawableIds.add(R.drawable.bg_1);
        bgDrawableIds.add(R.drawable.bg_2);
        bgDrawableIds.add(R.drawable.bg_3);
        bgDrawableIds.add(R.drawable.bg_4);
        bgDrawableIds.add(R.drawable.bg_5);
        bgDrawableIds.add(R.drawable.bg_6);
        bgDrawableIds.add(R.drawable.bg_7);
        bgDrawableIds.add(R.drawable.bg_8);
        bgDrawableIds.add(R.drawable.bg_9);
        bgDrawableIds.add(R.drawable.bg_10);
        bgDrawableIds.add(R.drawable.bg_11);
        bgDrawableIds.add(R.drawable.bg_12);
        bgDrawableIds.add(R.drawable.bg_13);
        bgDrawableIds.add(R.drawable.bg_14);
        bgDrawableIds.add(R.drawable.bg_15);
        bgDrawableIds.add(R.drawable.bg_16);
        bgDrawableIds.add(R.drawable.bg_17);
        bgDrawableIds.add(R.drawable.bg_18);
        bgList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        bgList.setItemAnimator(new a.o.c.g());
        bgAdapter = new BackgroundAdapter(this, bgDrawableIds, this);
        bgList.setAdapter(bgAdapter);
        bgImageIds = new ArrayList<>();
        bgImageIds.clear();
        bgImageIds.add(R.drawable.bg_1);
        bgImageIds.add(R.drawable.bg_2);
        bgImageIds.add(R.drawable.bg_3);
        bgImageIds.add(R.drawable.bg_4);
        bgImageIds.add(R.drawable.bg_5);
        bgImageIds.add(R.drawable.bg_6);
        bgImageIds.add(R.drawable.bg_7);
        bgImageIds.add(R.drawable.bg_8);
        bgImageIds.add(R.drawable.bg_9);
        bgImageIds.add(R.drawable.bg_10);
        bgImageIds.add(R.drawable.bg_11);
        bgImageIds.add(R.drawable.bg_12);
        bgImageIds.add(R.drawable.bg_13);
        bgImageIds.add(R.drawable.bg_14);
        bgImageIds.add(R.drawable.bg_15);
        bgImageIds.add(R.drawable.bg_16);
        bgImageIds.add(R.drawable.bg_17);
        bgImageIds.add(R.drawable.bg_18);
        // Background index 0 is shown until the user picks another.
        bgImage.setImageResource(bgImageIds.get(0));
        // Throws UnsatisfiedLinkError, ending onCreate, if the native library is not packaged.
        System.loadLibrary("NativeImageProcessor");
        // Both thumbnails are scaled to 150x180 without filtering. They are scaled again to a
        // square below.
        final Bitmap thumbBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gallryimg), 150, 180, false);
        final Bitmap noneThumbBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gallryimgnone), 150, 180, false);
        if (thumbBitmap != null) {
            c.f.a.d.b_2.a();
            effectItems = new ArrayList<>();
            effectItems.clear();
            c.f.a.d.a_2 galleryEffectItem = new c.f.a.d.a_2();
            // The first effect item uses the "none" thumbnail and gets no filter assigned here. It
            // stays at position 0 of the effect list.
            galleryEffectItem.a = noneThumbBitmap;
            c.f.a.d.b_2.a.add(galleryEffectItem);
            List filters = new ArrayList();
            // Every point array in this method starts at (0, 0), ends at (255, 255) and has
            // ascending first values. Keep that shape when tuning a filter.
            c.f.a.b.a_2[] struckRgbPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(80.0f, 43.0f),
                    new c.f.a.b.a_2(149.0f, 102.0f),
                    new c.f.a.b.a_2(201.0f, 173.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] struckRedPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(125.0f, 147.0f),
                    new c.f.a.b.a_2(177.0f, 199.0f),
                    new c.f.a.b.a_2(213.0f, 228.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] struckGreenPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(57.0f, 76.0f),
                    new c.f.a.b.a_2(103.0f, 130.0f),
                    new c.f.a.b.a_2(167.0f, 192.0f),
                    new c.f.a.b.a_2(211.0f, 229.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] struckBluePoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(38.0f, 62.0f),
                    new c.f.a.b.a_2(75.0f, 112.0f),
                    new c.f.a.b.a_2(116.0f, 158.0f),
                    new c.f.a.b.a_2(171.0f, 204.0f),
                    new c.f.a.b.a_2(212.0f, 233.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.c.a_2 struckFilter = new c.f.a.c.a_2();
            getString(R.string.struck);

            d curveEffect = new d(struckRgbPoints, struckRedPoints, struckGreenPoints, struckBluePoints);
            struckFilter.a.add(curveEffect);
            // The order of filters.add calls is the order of items after the first one in the
            // effect list.
            filters.add(struckFilter);

            c.f.a.b.a_2[] clarendonRedPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(56.0f, 68.0f),
                    new c.f.a.b.a_2(196.0f, 206.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] clarendonGreenPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(46.0f, 77.0f),
                    new c.f.a.b.a_2(160.0f, 200.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] clarendonBluePoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(33.0f, 86.0f),
                    new c.f.a.b.a_2(126.0f, 220.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            String clarendonName = getString(R.string.clarendon);
            c.f.a.c.a_2 clarendonFilter = new c.f.a.c.a_2(clarendonName);
            c.f.a.c.c.b_2 saturationSubfilter = new c.f.a.c.c.b_2(1.5f);
            clarendonFilter.a.add(saturationSubfilter);
            c.f.a.c.c.a_2 contrastSubfilter = new c.f.a.c.c.a_2(-10);
            clarendonFilter.a.add(contrastSubfilter);

            d curveEffect2 = new d(null, clarendonRedPoints, clarendonGreenPoints, clarendonBluePoints);
            clarendonFilter.a.add(curveEffect2);
            filters.add(clarendonFilter);

            String marsName = getString(R.string.mars);
            c.f.a.c.a_2 marsFilter = new c.f.a.c.a_2(marsName);
            c.f.a.c.c.b_2 saturationSubfilter2 = new c.f.a.c.c.b_2(1.5f);
            marsFilter.a.add(saturationSubfilter2);
            c.f.a.c.c.a_2 contrastSubfilter2 = new c.f.a.c.c.a_2(10);
            marsFilter.a.add(contrastSubfilter2);
            filters.add(marsFilter);

            c.f.a.b.a_2[] amazonBluePoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(11.0f, 40.0f),
                    new c.f.a.b.a_2(36.0f, 99.0f),
                    new c.f.a.b.a_2(86.0f, 151.0f),
                    new c.f.a.b.a_2(167.0f, 209.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            String amazonName = getString(R.string.amazon);
            c.f.a.c.a_2 amazonFilter = new c.f.a.c.a_2(amazonName);
            c.f.a.c.c.b_2 saturationSubfilter3 = new c.f.a.c.c.b_2(1.2f);
            amazonFilter.a.add(saturationSubfilter3);
            d curveEffect3 = new d(null, null, null, amazonBluePoints);
            amazonFilter.a.add(curveEffect3);
            filters.add(amazonFilter);

            c.f.a.b.a_2[] starlitRgbPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(34.0f, 6.0f),
                    new c.f.a.b.a_2(69.0f, 23.0f),
                    new c.f.a.b.a_2(100.0f, 58.0f),
                    new c.f.a.b.a_2(150.0f, 154.0f),
                    new c.f.a.b.a_2(176.0f, 196.0f),
                    new c.f.a.b.a_2(207.0f, 233.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.c.a_2 starlitFilter = new c.f.a.c.a_2();
            getString(R.string.starlit);
            d curveEffect4 = new d(starlitRgbPoints, null, null, null);
            starlitFilter.a.add(curveEffect4);
            filters.add(starlitFilter);

            c.f.a.b.a_2[] whisperRgbPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(174.0f, 109.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] whisperRedPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(70.0f, 114.0f),
                    new c.f.a.b.a_2(157.0f, 145.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] whisperGreenPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(109.0f, 138.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.b.a_2[] whisperBluePoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(113.0f, 152.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.c.a_2 whisperFilter = new c.f.a.c.a_2();
            getString(R.string.whisper);
            c.f.a.c.c.b_2 saturationSubfilter4 = new c.f.a.c.c.b_2(1.5f);
            whisperFilter.a.add(saturationSubfilter4);
            d curveEffect5 = new d(whisperRgbPoints, whisperRedPoints, whisperGreenPoints, whisperBluePoints);
            whisperFilter.a.add(curveEffect5);
            filters.add(whisperFilter);

            c.f.a.b.a_2[] limeBluePoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(165.0f, 114.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.c.a_2 limeFilter = new c.f.a.c.a_2();
            getString(R.string.lime);
            d curveEffect6 = new d(null, null, null, limeBluePoints);
            limeFilter.a.add(curveEffect6);
            filters.add(limeFilter);

            c.f.a.b.a_2[] bluemessRedPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(86.0f, 34.0f),
                    new c.f.a.b.a_2(117.0f, 41.0f),
                    new c.f.a.b.a_2(146.0f, 80.0f),
                    new c.f.a.b.a_2(170.0f, 151.0f),
                    new c.f.a.b.a_2(200.0f, 214.0f),
                    new c.f.a.b.a_2(225.0f, 242.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.c.a_2 bluemessFilter = new c.f.a.c.a_2();
            getString(R.string.bluemess);
            d curveEffect7 = new d(null, bluemessRedPoints, null, null);
            bluemessFilter.a.add(curveEffect7);
            c.f.a.c.c.a_2 contrastSubfilter3 = new c.f.a.c.c.a_2(30);
            bluemessFilter.a.add(contrastSubfilter3);
            c.f.a.c.c.b_2 saturationSubfilter5 = new c.f.a.c.c.b_2(1.0f);
            bluemessFilter.a.add(saturationSubfilter5);
            filters.add(bluemessFilter);

            String adeleName = getString(R.string.adele);
            c.f.a.c.a_2 adeleFilter = new c.f.a.c.a_2(adeleName);
            c.f.a.c.c.c_2 whiteBalanceSubfilter = new c.f.a.c.c.c_2(-100.0f);
            adeleFilter.a.add(whiteBalanceSubfilter);
            filters.add(adeleFilter);


            String cruzName = getString(R.string.cruz);
            c.f.a.c.a_2 cruzFilter = new c.f.a.c.a_2(cruzName);
            c.f.a.c.c.c_2 whiteBalanceSubfilter2 = new c.f.a.c.c.c_2(-100.0f);
            cruzFilter.a.add(whiteBalanceSubfilter2);
            c.f.a.c.c.b_2 saturationSubfilter6 = new c.f.a.c.c.b_2(1.3f);
            cruzFilter.a.add(saturationSubfilter6);
            c.f.a.c.c.a_2 contrastSubfilter4 = new c.f.a.c.c.a_2(20);
            cruzFilter.a.add(contrastSubfilter4);
            filters.add(cruzFilter);

            String metropolisName = getString(R.string.metropolis);
            c.f.a.c.a_2 metropolisFilter = new c.f.a.c.a_2(metropolisName);
            c.f.a.c.c.c_2 whiteBalanceSubfilter3 = new c.f.a.c.c.c_2(-1.0f);
            metropolisFilter.a.add(whiteBalanceSubfilter3);
            c.f.a.c.c.b_2 saturationSubfilter7 = new c.f.a.c.c.b_2(1.7f);
            metropolisFilter.a.add(saturationSubfilter7);
            c.f.a.c.c.a_2 contrastSubfilter5 = new c.f.a.c.c.a_2(70);
            metropolisFilter.a.add(contrastSubfilter5);
            filters.add(metropolisFilter);

            String audreyName = getString(R.string.audrey);
            c.f.a.c.a_2 audreyFilter = new c.f.a.c.a_2(audreyName);

            c.f.a.b.a_2[] audreyRedPoints = new c.f.a.b.a_2[]{
                    new c.f.a.b.a_2(0.0f, 0.0f),
                    new c.f.a.b.a_2(124.0f, 138.0f),
                    new c.f.a.b.a_2(255.0f, 255.0f)
            };
            c.f.a.c.c.c_2 whiteBalanceSubfilter4 = new c.f.a.c.c.c_2(-100.0f);
            audreyFilter.a.add(whiteBalanceSubfilter4);
            c.f.a.c.c.b_2 saturationSubfilter8 = new c.f.a.c.c.b_2(1.3f);
            audreyFilter.a.add(saturationSubfilter8);
            c.f.a.c.c.a_2 contrastSubfilter6 = new c.f.a.c.c.a_2(20);
            audreyFilter.a.add(contrastSubfilter6);
            d curveEffect8 = new d(null, audreyRedPoints, null, null);
            audreyFilter.a.add(curveEffect8);
            filters.add(audreyFilter);

            // Adds one item per filter, 12 in all, after the "none" item. All of them start from
            // the same thumbBitmap.
            Iterator it = filters.iterator();
            while (it.hasNext()) {
                c.f.a.d.a_2 galleryEffectItem2 = new c.f.a.d.a_2();
                galleryEffectItem2.a = thumbBitmap;
                galleryEffectItem2.b = (c.f.a.c.a_2) it.next();
                c.f.a.d.b_2.a.add(galleryEffectItem2);
            }
            List<c.f.a.d.a_2> effectItemList = effectItems;

            Iterator thumbnailIterator = c.f.a.d.b_2.a.iterator();
            while (thumbnailIterator.hasNext()) {
                c.f.a.d.a_2 thumbnailItem = (c.f.a.d.a_2) thumbnailIterator.next();
                float dimension = getResources().getDimension(c.f.a.a_2.thumbnail_size);
                // Changes the aspect ratio. For example, 150x180 becomes dimension x dimension.
                // createScaledBitmap returns a new bitmap here because the source is not square,
                // so the shared thumbBitmap is not modified.
                thumbnailItem.a = Bitmap.createScaledBitmap(thumbnailItem.a, (int) dimension, (int) dimension, false);
                thumbnailItem.a = thumbnailItem.b.a(thumbnailItem.a);
                c.f.a.d.b_2.b.add(thumbnailItem);
            }
            // effectItems ends up in the same order as c.f.a.d.b_2.a: the "none" item first, then
            // the filters.
            effectItemList.addAll(c.f.a.d.b_2.b);

            effectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            effectList.setItemAnimator(new a.o.c.g());
            effectAdapter = new EffectAdapter(PhotoEditActivity.this, effectItems, new EraserResultCallback(this));
            effectList.setAdapter(effectAdapter);

        }
        // A null resultBitmap leaves the frame image empty. onBackPressed sets it to null.
        frameImage.setImageBitmap(EraserCoupleActivity.resultBitmap);
        frameImage.setOnTouchListener(new DragTouchListener());
        frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditActivity.this.clearSelection();
                PhotoEditActivity.this.backgroundLayout.setVisibility(android.view.View.GONE);
                PhotoEditActivity.this.effectLayout.setVisibility(android.view.View.GONE);
            }
        });
        // Returning true consumes the whole gesture. Every down, move and up event on the frame
        // deselects and closes both panels.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                PhotoEditActivity.this.clearSelection();
                PhotoEditActivity.this.backgroundLayout.setVisibility(android.view.View.GONE);
                PhotoEditActivity.this.effectLayout.setVisibility(android.view.View.GONE);
                return true;
            }
        });
        bgImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                PhotoEditActivity.this.clearSelection();
                PhotoEditActivity.this.backgroundLayout.setVisibility(android.view.View.GONE);
                PhotoEditActivity.this.effectLayout.setVisibility(android.view.View.GONE);
                return true;
            }
        });
    }

    /**
     * Builds a text sticker from the values left in BackgroundMode by the text dialog and adds it
     * to stickerView. Those values are reset afterwards.
     */
    public void applyTextToSticker() {

        textSticker = new TextSticker(PhotoEditActivity.this);
        TextSticker backgroundSticker = textSticker;
        backgroundSticker.drawable = a.h.e.a_2.b(getApplicationContext(), R.drawable.sticker_transparent_background);
        backgroundSticker.realBounds.set(0, 0, backgroundSticker.getWidth(), backgroundSticker.getHeight());
        backgroundSticker.textRect.set(0, 0, backgroundSticker.getWidth(), backgroundSticker.getHeight());
        textSticker.text = BackgroundMode.text;
        textSticker.textPaint.setColor(BackgroundMode.textColor);
        textSticker.textPaint.setTypeface(BackgroundMode.typeface);

        TextSticker stringSticker = textSticker;
        stringSticker.alignment = Layout.Alignment.ALIGN_CENTER;
        int heightLimit = stringSticker.textRect.height();
        int widthLimit = stringSticker.textRect.width();
        int lines;
        int y;
        CharSequence text = stringSticker.text;
        // Empty text, or a zero-sized text rect, skips size fitting entirely. The sticker is still
        // added below.
        if (!(text == null || text.length() <= 0 || heightLimit <= 0 || widthLimit <= 0)) {
            float targetTextSize = stringSticker.maxTextSize;
            if (targetTextSize > 0.0f) {
                // Shrink the text until it fits the sticker bounds, ellipsizing as a last resort
                float targetTextSize2;
                lines = stringSticker.getTextHeight(text, widthLimit, targetTextSize);
                // The measured height is compared with the rect's pixel height. The size steps
                // down by 2 and is clamped at the minimum. With max 40 and min 15 the sizes tried
                // are 40, 38, ... 16, 15.
                while (lines > heightLimit) {
                    targetTextSize2 = stringSticker.minTextSize;
                    if (targetTextSize <= targetTextSize2) {
                        break;
                    }
                    targetTextSize = Math.max(targetTextSize - 2.0f, targetTextSize2);
                    lines = stringSticker.getTextHeight(text, widthLimit, targetTextSize);
                }

                // Exact float equality holds because the clamp above assigns minTextSize itself.
                if (targetTextSize == stringSticker.minTextSize && lines > heightLimit) {
                    TextPaint textPaint = new TextPaint(stringSticker.textPaint);
                    textPaint.setTextSize(targetTextSize);
                    StaticLayout layout = new StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, stringSticker.lineSpacingMultiplier, stringSticker.lineSpacingExtra,
                            false);

                    if (layout.getLineCount() > 0) {
                        // This is the line just above the one at the bottom edge. If that is below
                        // line 0, nothing is truncated.
                        y = layout.getLineForVertical(heightLimit) - 1;
                        if (y >= 0) {
                            int length = layout.getLineStart(y);
                            int end = layout.getLineEnd(y);
                            float currentLineWidth = layout.getLineWidth(y);
                            float originalEllipsizeWidth = textPaint.measureText("…");
                            int equal = widthLimit;
                            // Characters are removed from the end of that line until its width
                            // plus the ellipsis fits widthLimit.
                            while (((float) equal) < currentLineWidth + originalEllipsizeWidth) {
                                end--;
                                currentLineWidth = textPaint.measureText(text.subSequence(length, end + 1).toString());
                            }
                            stringSticker.text = text.subSequence(0, end) + "…";
                        }
                    }
                }
                stringSticker.textPaint.setTextSize(targetTextSize);

                // The final layout uses the size chosen above, which may be the truncated text.
                stringSticker.staticLayout = new StaticLayout(stringSticker.text, stringSticker.textPaint, (int) stringSticker.textRect.width(), stringSticker.alignment,
                        stringSticker.lineSpacingMultiplier, stringSticker.lineSpacingExtra, true);


            }
        }

        stickerView.setLocked(false);
        stickerView.addSticker(textSticker);
        stickerView.setEditingEnabled(true);
        // Reset only after the values were copied into the sticker, so the next dialog starts with
        // empty text, white and the default typeface.
        BackgroundMode.text = "";
        BackgroundMode.textColor = Color.WHITE;
        BackgroundMode.typeface = null;

    }

    @Override
    public void onIndexSelected(int index) {
        // index must be within 0..17 (the size of bgImageIds), or get throws
        // IndexOutOfBoundsException.
        this.bgImage.setImageResource(this.bgImageIds.get(index));
        BackgroundMode.backgroundIndex = index;
    }

    @Override
    public void onValueSelected(int selectedFont) {
        if (selectedFont == 0) {
            textInput.setTypeface(null);
            BackgroundMode.typeface = null;
        } else {
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[selectedFont]);
            textInput.setTypeface(face);
            BackgroundMode.typeface = face;
        }
    }

    /**
     * The sticker's view id comes from stickerCount, and clearSelection later uses that id to find
     * it again. clearSelection runs first so only the new sticker can end up selected.
     */
    public void addSticker(int stickerId) {
        clearSelection();
        stickerCount++;
        final StickerImageView sticker = new StickerImageView(this);
        sticker.setStickerAlpha(255.0f);
        sticker.setId(stickerCount);
        sticker.setImage(stickerId);
        mainFrame.addView(sticker);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings the tapped sticker above the others in mainFrame before clearing
                // selection.
                sticker.bringToFront();
                PhotoEditActivity.this.clearSelection();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. 101 matches the request code passed to startActivityForResult
        // for the sticker screen.
        if (resultCode == -1) {
            if (requestCode == 101) {
                // The chosen sticker is read from the static StickerFragment field, not from the
                // result intent.
                addSticker(StickerFragment.selectedStickerResId);
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.iv_done:
                // Panels are closed and selection cleared before saveImage, so stickers are
                // deselected and sticker-view editing is off when mainFrame is drawn.
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                clearSelection();
                saveImage();
                return;
            case R.id.lyt_bgbtn:
                // The two panels are mutually exclusive. Toggling one always hides the other.
                if (backgroundLayout.getVisibility() == View.VISIBLE)
                    backgroundLayout.setVisibility(View.GONE);
                else
                    backgroundLayout.setVisibility(View.VISIBLE);
                effectLayout.setVisibility(View.GONE);
                return;
            case R.id.lyt_effectbtn:
                if (effectLayout.getVisibility() == View.VISIBLE)
                    effectLayout.setVisibility(View.GONE);
                else
                    effectLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setVisibility(View.GONE);
                return;
            case R.id.lyt_stickerbtn:
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, StickerActivity.class);
                startActivityForResult(intent, 101);
                return;
            case R.id.lyt_textbtn:
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                showTextDialog();
                return;
            default:
                return;
        }
    }

    /**
     * A new dialog and a new textInput are created on every call. The dialog cannot be cancelled
     * by back or an outside touch, so only the close button or a successful Done dismisses it.
     */
    public void showTextDialog() {
        textDialog = new Dialog(this, R.style.TextDialogStyle);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setCanceledOnTouchOutside(false);
        textDialog.setCancelable(false);
        textDialog.setContentView(R.layout.dialog_addtext);
        textInput = textDialog.findViewById(R.id.edt_text);
        final RecyclerView fontStyleRecylerView = textDialog.findViewById(R.id.rvFontStyle);
        ImageView closeTextDialogButton = textDialog.findViewById(R.id.iv_closedialog);
        Button btn_done = textDialog.findViewById(R.id.btn_done);

        final FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(PhotoEditActivity.this, fontFiles, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        fontStyleRecylerView.setLayoutManager(gridLayoutManager);
        fontStyleRecylerView.setAdapter(fontStyleAdapter);

        textDialog.findViewById(R.id.tvPickColor).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchColorPicker(PhotoEditActivity.this);
                    }
                });

        closeTextDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The check runs on the untrimmed text. Whitespace-only input passes, becomes
                    // empty after trim, and then skips size fitting in applyTextToSticker.
                    if (textInput.getText().toString().isEmpty()) {
                        Toast.makeText(PhotoEditActivity.this, "Please Insert Text First.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    BackgroundMode.text = textInput.getText().toString().trim();
                    applyTextToSticker();
                    // Reached only if the sticker was added without an exception, so the dialog
                    // stays open on failure.
                    textDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        textDialog.show();
    }

    public static void launchColorPicker(PhotoEditActivity activity) {
        activity.showColorPicker();

    }

}
