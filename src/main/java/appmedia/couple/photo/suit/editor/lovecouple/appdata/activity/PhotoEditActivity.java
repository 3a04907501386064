/*
 * Builds the final picture from three layers: a chosen background drawable, the cut-out image held
 * in EraserCoupleActivity.erasedBitmap, and stickers placed on top. Image stickers are added after
 * StickerActivity returns, and text stickers come from a dialog. The text, colour and typeface are
 * passed between the text dialog, font grid, colour picker and applyTextToSticker through static
 * fields of BackgroundMode, which are reset once a text sticker is built. onCreate also prepares
 * preview thumbnails for the effect panel using the photofilters library. Done deselects
 * everything, renders mainFrame to a JPEG, publishes the path through ImagePathHolder and opens
 * ShareActivity.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BackgroundAdapter;
import app.adapter.FontStyleAdapter;
import app.editor.click.EffectFilterListener;
import app.editor.click.StopEditingClickListener;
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

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.Utils;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.ColorWheelRendererBuilder;
import com.flask.colorpicker.renderer.ColorWheelRenderer;
import com.flask.colorpicker.slider.AlphaSlider;
import com.flask.colorpicker.slider.LightnessSlider;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import editor.base.core.common.shared.lib.data.storage.ImagePathHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own IndexListener for the background list (onIndexSelected), its own
 * ValueListener for the font grid (onValueSelected), and the click handler for every toolbar
 * button routed through onClick(View).
 */
public class PhotoEditActivity extends AppCompatActivity implements IndexListener, ValueListener, View.OnClickListener {
    public ImageView backButton;
    public ImageView doneButton;
    public ImageView bgImage;
    public LinearLayout bgButtonLayout;
    public LinearLayout backgroundLayout;
    public RecyclerView bgList;
    public BackgroundAdapter bgAdapter;
    /**
     * Thumbnails shown by BackgroundAdapter; bgImageIds is filled with the same eighteen drawables
     * in the same order, so an index reported by the adapter picks the matching full background.
     */
    public ArrayList<Integer> bgDrawableIds;
    public EffectAdapter effectAdapter;
    public LinearLayout effectButtonLayout;
    public LinearLayout effectLayout;
    public RecyclerView effectList;
    public TextSticker textSticker;
    public StickerView stickerView;
    /**
     * The "none" item followed by one filtered thumbnail per filter; it is only created when the
     * thumbnail bitmap decodes, otherwise it stays null.
     */
    public List<ThumbnailItem> effectItems;
    public FrameLayout mainFrame;
    public ImageView frameImage;
    /**
     * Reassigned to the field of each new text dialog; the colour picker and font selection both
     * write to it, so they only work after showTextDialog has run.
     */
    public EditText textInput;
    public ArrayList<Integer> bgImageIds;
    public Dialog textDialog;
    /**
     * Indexed by the position the font grid reports: index 0 is never loaded and onValueSelected
     * maps it to the default typeface, while every other entry is a file name under assets/fonts/.
     */
    public String[] fontFiles = new String[]{"", "font1.ttf", "font3.TTF", "font4.ttf", "font5.otf", "font7.ttf", "font8.ttf", "font9.otf", "font10.ttf", "font12.TTF", "font13.ttf", "font14.ttf", "font15.otf", "font16.ttf", "font17.ttf", "font18.otf", "font19.ttf", "font20.otf", "font21.ttf", "font22.ttf", "font23.otf", "font24.otf", "font25.ttf", "font29.otf", "font30.otf"};
    public LinearLayout stickerButtonLayout;
    public LinearLayout textButtonLayout;
    /**
     * Static, so the last composite rendered by saveImage outlives this activity; it is assigned
     * before the file is written and stays set even if the write fails.
     */
    public static Bitmap sharedBitmap;

    /**
     * Incremented before each image sticker is created and used as that sticker's view id, so the
     * first sticker gets id 1, the next 2, and so on.
     */
    public int stickerCount;
    /**
     * Start colour for the picker; it starts white and keeps the last colour chosen with Select
     * for as long as this activity lives.
     */
    public int pickerColor = Color.WHITE;

    /**
     * Renders mainFrame as it is on screen, writes it as a JPEG at quality 100 and opens
     * ShareActivity. An I/O failure is printed and the editor stays open.
     */
    public void saveImage() {
        // The frame's own background is cleared before drawing so only its children end up in the
        // capture.
        mainFrame.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The bitmap has the frame's current on-screen size, so this needs a laid-out frame; a
        // width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        mainFrame.draw(new Canvas(bitmap));
        sharedBitmap = bitmap;
        // The folder sits directly under the external storage root; mkdirs returns false when it
        // already exists, and that result is not checked.
        File storageDir = Environment.getExternalStorageDirectory();
        File folder = new File(storageDir.getAbsolutePath() + "/Couple Photo Suit");
        folder.mkdirs();
        // The name has a resolution of one second, so two saves in the same second share a name
        // and FileOutputStream replaces the earlier file.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File imageFile = new File(folder, fileName);
        imageFile.renameTo(imageFile);
        // try-with-resources closes the stream even when compress or the broadcast throws.
        try (OutputStream fileOutputStream = new FileOutputStream(imageFile)) {
            sharedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            PhotoEditActivity.this.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        } catch (Exception e) {
            // Nothing was saved: the editor stays open and no path is published.
            e.printStackTrace();
            return;
        }
        // The published path is rebuilt from the same folder and name used for imageFile, so the
        // two always agree.
        ImagePathHolder.imagePath = storageDir.getAbsolutePath() + "/Couple Photo Suit/" + fileName;
        // The bitmaps from SuitActivity are dropped only after the write succeeded; on failure the
        // method returned above and they are kept.
        SuitActivity.manBitmap = null;
        SuitActivity.girlBitmap = null;
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
        // Called after ShareActivity has been started, so it runs only for a successful save.
        SplashActivity.onImageSaved();
    }

    // Builds and shows the color picker dialog
    public final void showColorPicker() {
        // The builder's fields are set one by one and the picker layout is assembled here by hand;
        // builder.builder is then used to create and show the dialog.
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        int initialColor = pickerColor;
        // Only slot 0 of initialColor is set; getStartOffset and getStartColor below read this
        // array to choose the colour shown first.
        builder.initialColor[0] = initialColor;
        ColorWheelRenderer renderer = ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.CIRCLE);
        builder.colorPickerView.setRenderer(renderer);
        // Density is handed to the circular wheel renderer chosen on the line above and sets how
        // finely the wheel is divided.
        builder.colorPickerView.setDensity(12);
        // Empty on purpose: live changes on the wheel are not applied anywhere, and only the
        // Select button commits a colour.
        OnColorChangedListener colorChangedListener = new OnColorChangedListener() {
            public void onColorChanged(int color) {}
        };
        builder.colorPickerView.addOnColorChangedListener(colorChangedListener);
        // The picked colour becomes the text colour, shown at once in the text field.
        ColorPickerClickListener selectedListener = new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int color) {
                pickerColor = color;
                BackgroundMode.textColor = color;
                textInput.setTextColor(color);
            }
        };
        builder.setPositiveButton("Select", selectedListener);
        // Cancel does nothing, so the text keeps whatever colour it had before the dialog opened.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        };
        builder.setNegativeButton("cancel", cancelListener);
        // Set before the isColorEditEnabled block below, so that block always runs for this
        // dialog.
        builder.isColorEditEnabled = true;
        int color = getResources().getColor(R.color.colorPrimary);
        builder.colorPickerView.setColorEditTextColor(color);
        // Every view added to pickerContainer below is created with the builder's own context.
        Context context = builder.builder.getContext();
        ColorPickerView pickerView = builder.colorPickerView;
        Integer[] initialColors = builder.initialColor;
        // The start offset selects which of the initial colours the wheel shows as selected.
        pickerView.setInitialColors(initialColors, builder.getStartOffset(initialColors).intValue());
        // Each optional part is built only when its flag is set on the builder; the lightness
        // slider is linked to the wheel and starts at the same start colour.
        if (builder.isLightnessSliderEnabled) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ColorPickerDialogBuilder.getDimensionAsPx(context, ColorPickerDialogBuilder.DEFAULT_SLIDER_HEIGHT));
            builder.lightnessSlider = new LightnessSlider(context);
            builder.lightnessSlider.setLayoutParams(params);
            builder.pickerContainer.addView(builder.lightnessSlider);
            builder.colorPickerView.setLightnessSlider(builder.lightnessSlider);
            builder.lightnessSlider.setColor(builder.getStartColor(builder.initialColor));
        }
        // Same pattern as the lightness slider, this time for the alpha slider.
        if (builder.isAlphaSliderEnabled) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ColorPickerDialogBuilder.getDimensionAsPx(context, ColorPickerDialogBuilder.DEFAULT_SLIDER_HEIGHT));
            builder.alphaSlider = new AlphaSlider(context);
            builder.alphaSlider.setLayoutParams(params);
            builder.pickerContainer.addView(builder.alphaSlider);
            builder.colorPickerView.setAlphaSlider(builder.alphaSlider);
            builder.alphaSlider.setColor(builder.getStartColor(builder.initialColor));
        }
        if (builder.isColorEditEnabled) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            builder.colorEdit = new EditText(context);
            builder.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            builder.colorEdit.setSingleLine();
            // The field is added to the layout but starts hidden.
            builder.colorEdit.setVisibility(View.GONE);
            // The limit fits a hex code with a leading sign: 9 characters hold alpha plus RGB when
            // the alpha slider is on, and 7 hold RGB alone.
            int maxLength = builder.isAlphaSliderEnabled ? 9 : 7;
            // setFilters replaces the whole array set above, so this length filter is the one left
            // in effect. The limit is 9 when the alpha slider is enabled and 7 otherwise.
            builder.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            builder.pickerContainer.addView(builder.colorEdit, params);
            // The edit field starts with the start colour in hex, with alpha digits included only
            // when the alpha slider is enabled.
            builder.colorEdit.setText(Utils.getHexString(builder.getStartColor(builder.initialColor), builder.isAlphaSliderEnabled));
            builder.colorPickerView.setColorEdit(builder.colorEdit);
        }
        // The preview row gets one swatch per usable initial colour, following the stop rules of
        // the loop below.
        if (builder.isPreviewEnabled) {
            builder.colorPreview = new LinearLayout(context);
            builder.colorPreview.setVisibility(View.GONE);
            builder.pickerContainer.addView(builder.colorPreview);
            if (builder.initialColor.length != 0) {
                int index = 0;
                while (true) {
                    Integer[] colors = builder.initialColor;
                    // Stops at the end of the array, at pickerCount entries, or at the first null
                    // slot, whichever comes first.
                    if (index >= colors.length || index >= builder.pickerCount || colors[index] == null) {
                        break;
                    }
                    LinearLayout selectorLayout = new LinearLayout(context);
                    selectorLayout.addView(new ImageView(context));
                    ((ImageView) selectorLayout.getChildAt(0))
                            .setImageDrawable(new ColorDrawable(builder.initialColor[index].intValue()));
                    builder.colorPreview.addView(selectorLayout);
                    index++;
                }
            } else {
                new ImageView(context).setImageDrawable(new ColorDrawable(Color.WHITE));
            }
            // The preview row is made visible again once it is filled, then linked to the wheel at
            // the same start offset.
            builder.colorPreview.setVisibility(View.VISIBLE);
            builder.colorPickerView.setColorPreview(builder.colorPreview, builder.getStartOffset(builder.initialColor));
        }
        // The dialog is created from the assembled builder and shown at once; the result arrives
        // through the Select listener above.
        builder.builder.create().show();
    }

    /**
     * Walks the direct children of mainFrame, finds each StickerImageView again by its id and
     * deselects it, then turns off editing on the text sticker layer.
     */
    public void clearSelection() {
        for (int i = 0; i < mainFrame.getChildCount(); i++) {
            if (mainFrame.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) findViewById(mainFrame.getChildAt(i).getId())).deselect();
            }
        }
        disableStickerEditing();
    }

    /**
     * Only the StickerView layer is affected; image stickers in mainFrame are deselected by
     * clearSelection.
     */
    public void disableStickerEditing() {
        stickerView.setEditingEnabled(false);
    }

    /**
     * Back clears the shared image state and closes the screen.
     */
    @Override
    public void onBackPressed() {

        // The cached images and the erased bitmap are cleared before leaving, so a later visit to
        // this screen starts without them.
        ImageSessionCache.clear();
        EraserCoupleActivity.erasedBitmap = null;
        super.onBackPressed();

    }

    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window flags are set before setContentView so the layout is inflated in full-screen
        // mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        // All six toolbar views share this activity as their click listener, and onClick(View)
        // tells them apart by view id.
        bgButtonLayout.setOnClickListener(this);
        effectButtonLayout.setOnClickListener(this);
        stickerButtonLayout.setOnClickListener(this);
        textButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        // initialize runs before the other setters; the layer is unlocked and constrained, and its
        // clicks and sticker events go to helper listeners that receive this activity.
        stickerView.initialize();
        stickerView.setBackgroundColor(getResources().getColor(R.color.transparent));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnClickListener(new StopEditingClickListener(PhotoEditActivity.this));
        stickerView.setStickerListener(new StickerEventListener(PhotoEditActivity.this));
        // The new list is already empty, so clear() has no effect; the order added here is the
        // order shown in the background strip.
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
        // A horizontal strip; the adapter receives this activity both as context and as the
        // IndexListener it reports taps to.
        bgList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        bgList.setItemAnimator(new DefaultItemAnimator());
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
        // The first background is shown until the user picks another, which matches
        // backgroundIndex 0.
        bgImage.setImageResource(bgImageIds.get(0));
        // The native image processor must be loaded before the first Filter.apply call in the
        // thumbnail loop below.
        System.loadLibrary("NativeImageProcessor");
        // Both source thumbnails are scaled to 150 by 180 here and scaled again to the square
        // thumbnail_size in the processing loop.
        final Bitmap thumbBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gallryimg), 150, 180, false);
        final Bitmap noneThumbBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gallryimgnone), 150, 180, false);
        // The whole effect panel is built only inside this branch; if it is skipped, effectItems
        // and effectAdapter stay null.
        if (thumbBitmap != null) {
            // The manager keeps static lists, so they are emptied first; otherwise a recreated
            // activity would append to the old thumbnails.
            ThumbnailsManager.clearThumbs();
            effectItems = new ArrayList<>();
            effectItems.clear();
            // The first entry uses the separate "none" image and keeps the item's default filter,
            // so it appears first in the strip.
            ThumbnailItem noneEffectItem = new ThumbnailItem();
            noneEffectItem.image = noneThumbBitmap;
            ThumbnailsManager.filterThumbs.add(noneEffectItem);
            // The order of this list is the order of the effect thumbnails after the "none" item.
            List<Filter> filters = new ArrayList<>();
            // Each Point maps an input level to an output level on the 0-255 scale, and every
            // curve here starts at (0,0) and ends at (255,255); for example, this curve maps level
            // 80 to 43, which darkens the midtones.
            Point[] struckRgbPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(80.0f, 43.0f),
                    new Point(149.0f, 102.0f),
                    new Point(201.0f, 173.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] struckRedPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(125.0f, 147.0f),
                    new Point(177.0f, 199.0f),
                    new Point(213.0f, 228.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] struckGreenPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(57.0f, 76.0f),
                    new Point(103.0f, 130.0f),
                    new Point(167.0f, 192.0f),
                    new Point(211.0f, 229.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] struckBluePoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(38.0f, 62.0f),
                    new Point(75.0f, 112.0f),
                    new Point(116.0f, 158.0f),
                    new Point(171.0f, 204.0f),
                    new Point(212.0f, 233.0f),
                    new Point(255.0f, 255.0f)
            };
            Filter struckFilter = new Filter();
            getString(R.string.struck);

            // The arguments are the curves for RGB, red, green and blue, in that order; null is
            // passed for a channel that has no curve of its own.
            ToneCurveSubFilter struckCurve = new ToneCurveSubFilter(struckRgbPoints, struckRedPoints, struckGreenPoints, struckBluePoints);
            struckFilter.subFilters.add(struckCurve);
            filters.add(struckFilter);

            Point[] clarendonRedPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(56.0f, 68.0f),
                    new Point(196.0f, 206.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] clarendonGreenPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(46.0f, 77.0f),
                    new Point(160.0f, 200.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] clarendonBluePoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(33.0f, 86.0f),
                    new Point(126.0f, 220.0f),
                    new Point(255.0f, 255.0f)
            };
            String clarendonName = getString(R.string.clarendon);
            Filter clarendonFilter = new Filter(clarendonName);
            // Sub-filters are stored in the order added, here contrast, then brightness, then the
            // tone curve.
            ContrastSubFilter clarendonContrast = new ContrastSubFilter(1.5f);
            clarendonFilter.subFilters.add(clarendonContrast);
            // A negative value lowers brightness and a positive one raises it, as the Mars filter
            // below does with 10.
            BrightnessSubFilter clarendonBrightness = new BrightnessSubFilter(-10);
            clarendonFilter.subFilters.add(clarendonBrightness);

            ToneCurveSubFilter clarendonCurve = new ToneCurveSubFilter(null, clarendonRedPoints, clarendonGreenPoints, clarendonBluePoints);
            clarendonFilter.subFilters.add(clarendonCurve);
            filters.add(clarendonFilter);

            String marsName = getString(R.string.mars);
            Filter marsFilter = new Filter(marsName);
            ContrastSubFilter marsContrast = new ContrastSubFilter(1.5f);
            marsFilter.subFilters.add(marsContrast);
            BrightnessSubFilter marsBrightness = new BrightnessSubFilter(10);
            marsFilter.subFilters.add(marsBrightness);
            filters.add(marsFilter);

            Point[] amazonBluePoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(11.0f, 40.0f),
                    new Point(36.0f, 99.0f),
                    new Point(86.0f, 151.0f),
                    new Point(167.0f, 209.0f),
                    new Point(255.0f, 255.0f)
            };
            String amazonName = getString(R.string.amazon);
            Filter amazonFilter = new Filter(amazonName);
            ContrastSubFilter amazonContrast = new ContrastSubFilter(1.2f);
            amazonFilter.subFilters.add(amazonContrast);
            // Only the blue channel gets a curve; together with the contrast step above, this is
            // all the filter does.
            ToneCurveSubFilter amazonCurve = new ToneCurveSubFilter(null, null, null, amazonBluePoints);
            amazonFilter.subFilters.add(amazonCurve);
            filters.add(amazonFilter);

            Point[] starlitRgbPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(34.0f, 6.0f),
                    new Point(69.0f, 23.0f),
                    new Point(100.0f, 58.0f),
                    new Point(150.0f, 154.0f),
                    new Point(176.0f, 196.0f),
                    new Point(207.0f, 233.0f),
                    new Point(255.0f, 255.0f)
            };
            Filter starlitFilter = new Filter();
            getString(R.string.starlit);
            ToneCurveSubFilter starlitCurve = new ToneCurveSubFilter(starlitRgbPoints, null, null, null);
            starlitFilter.subFilters.add(starlitCurve);
            filters.add(starlitFilter);

            Point[] whisperRgbPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(174.0f, 109.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] whisperRedPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(70.0f, 114.0f),
                    new Point(157.0f, 145.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] whisperGreenPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(109.0f, 138.0f),
                    new Point(255.0f, 255.0f)
            };
            Point[] whisperBluePoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(113.0f, 152.0f),
                    new Point(255.0f, 255.0f)
            };
            Filter whisperFilter = new Filter();
            getString(R.string.whisper);
            ContrastSubFilter whisperContrast = new ContrastSubFilter(1.5f);
            whisperFilter.subFilters.add(whisperContrast);
            ToneCurveSubFilter whisperCurve = new ToneCurveSubFilter(whisperRgbPoints, whisperRedPoints, whisperGreenPoints, whisperBluePoints);
            whisperFilter.subFilters.add(whisperCurve);
            filters.add(whisperFilter);

            Point[] limeBluePoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(165.0f, 114.0f),
                    new Point(255.0f, 255.0f)
            };
            Filter limeFilter = new Filter();
            getString(R.string.lime);
            ToneCurveSubFilter limeCurve = new ToneCurveSubFilter(null, null, null, limeBluePoints);
            limeFilter.subFilters.add(limeCurve);
            filters.add(limeFilter);

            Point[] bluemessRedPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(86.0f, 34.0f),
                    new Point(117.0f, 41.0f),
                    new Point(146.0f, 80.0f),
                    new Point(170.0f, 151.0f),
                    new Point(200.0f, 214.0f),
                    new Point(225.0f, 242.0f),
                    new Point(255.0f, 255.0f)
            };
            Filter bluemessFilter = new Filter();
            getString(R.string.bluemess);
            ToneCurveSubFilter bluemessCurve = new ToneCurveSubFilter(null, bluemessRedPoints, null, null);
            bluemessFilter.subFilters.add(bluemessCurve);
            BrightnessSubFilter bluemessBrightness = new BrightnessSubFilter(30);
            bluemessFilter.subFilters.add(bluemessBrightness);
            ContrastSubFilter bluemessContrast = new ContrastSubFilter(1.0f);
            bluemessFilter.subFilters.add(bluemessContrast);
            filters.add(bluemessFilter);

            String adeleName = getString(R.string.adele);
            Filter adeleFilter = new Filter(adeleName);
            SaturationSubfilter adeleSaturation = new SaturationSubfilter(-100.0f);
            adeleFilter.subFilters.add(adeleSaturation);
            filters.add(adeleFilter);


            String cruzName = getString(R.string.cruz);
            Filter cruzFilter = new Filter(cruzName);
            SaturationSubfilter cruzSaturation = new SaturationSubfilter(-100.0f);
            cruzFilter.subFilters.add(cruzSaturation);
            ContrastSubFilter cruzContrast = new ContrastSubFilter(1.3f);
            cruzFilter.subFilters.add(cruzContrast);
            BrightnessSubFilter cruzBrightness = new BrightnessSubFilter(20);
            cruzFilter.subFilters.add(cruzBrightness);
            filters.add(cruzFilter);

            String metropolisName = getString(R.string.metropolis);
            Filter metropolisFilter = new Filter(metropolisName);
            SaturationSubfilter metropolisSaturation = new SaturationSubfilter(-1.0f);
            metropolisFilter.subFilters.add(metropolisSaturation);
            ContrastSubFilter metropolisContrast = new ContrastSubFilter(1.7f);
            metropolisFilter.subFilters.add(metropolisContrast);
            BrightnessSubFilter metropolisBrightness = new BrightnessSubFilter(70);
            metropolisFilter.subFilters.add(metropolisBrightness);
            filters.add(metropolisFilter);

            String audreyName = getString(R.string.audrey);
            Filter audreyFilter = new Filter(audreyName);

            Point[] audreyRedPoints = new Point[]{
                    new Point(0.0f, 0.0f),
                    new Point(124.0f, 138.0f),
                    new Point(255.0f, 255.0f)
            };
            SaturationSubfilter audreySaturation = new SaturationSubfilter(-100.0f);
            audreyFilter.subFilters.add(audreySaturation);
            ContrastSubFilter audreyContrast = new ContrastSubFilter(1.3f);
            audreyFilter.subFilters.add(audreyContrast);
            BrightnessSubFilter audreyBrightness = new BrightnessSubFilter(20);
            audreyFilter.subFilters.add(audreyBrightness);
            ToneCurveSubFilter audreyCurve = new ToneCurveSubFilter(null, audreyRedPoints, null, null);
            audreyFilter.subFilters.add(audreyCurve);
            filters.add(audreyFilter);

            // Every filter is paired with the same thumbBitmap object; the scaling step below
            // gives each item its own copy before the filter runs.
            Iterator<Filter> it = filters.iterator();
            while (it.hasNext()) {
                ThumbnailItem filterItem = new ThumbnailItem();
                filterItem.image = thumbBitmap;
                filterItem.filter = it.next();
                ThumbnailsManager.filterThumbs.add(filterItem);
            }
            List<ThumbnailItem> effectItemList = effectItems;

            Iterator<ThumbnailItem> thumbnailIterator = ThumbnailsManager.filterThumbs.iterator();
            while (thumbnailIterator.hasNext()) {
                ThumbnailItem thumbnailItem = thumbnailIterator.next();
                // The dimension is read as a float and cast to int, so any fractional pixels are
                // dropped from the square thumbnail size.
                float dimension = getResources().getDimension(R.dimen.thumbnail_size);
                // The filter runs on the small scaled copy, not on a full image, and each result
                // is added to processedThumbs in the same order as filterThumbs.
                thumbnailItem.image = Bitmap.createScaledBitmap(thumbnailItem.image, (int) dimension, (int) dimension, false);
                thumbnailItem.image = thumbnailItem.filter.apply(thumbnailItem.image);
                ThumbnailsManager.processedThumbs.add(thumbnailItem);
            }
            // effectItems ends up in the same order as ThumbnailsManager.filterThumbs: the "none"
            // item first, then the filters.
            effectItemList.addAll(ThumbnailsManager.processedThumbs);

            effectList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            effectList.setItemAnimator(new DefaultItemAnimator());
            // The adapter shows effectItems, and taps go to an EffectFilterListener built with
            // this activity.
            effectAdapter = new EffectAdapter(PhotoEditActivity.this, effectItems, new EffectFilterListener(this));
            effectList.setAdapter(effectAdapter);

        }
        // A null erasedBitmap leaves the frame image empty. onBackPressed sets it to null.
        frameImage.setImageBitmap(EraserCoupleActivity.erasedBitmap);
        // The cut-out image can be dragged within the frame.
        frameImage.setOnTouchListener(new DragTouchListener());
        // Tapping the cut-out image deselects all stickers and closes both bottom panels.
        frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditActivity.this.clearSelection();
                PhotoEditActivity.this.backgroundLayout.setVisibility(android.view.View.GONE);
                PhotoEditActivity.this.effectLayout.setVisibility(android.view.View.GONE);
            }
        });
        // Returning true consumes every touch on the frame, so any touch there deselects stickers
        // and closes both panels.
        mainFrame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                PhotoEditActivity.this.clearSelection();
                PhotoEditActivity.this.backgroundLayout.setVisibility(android.view.View.GONE);
                PhotoEditActivity.this.effectLayout.setVisibility(android.view.View.GONE);
                return true;
            }
        });
        // Same handling as for mainFrame; returning true stops the touch from reaching views
        // behind the background.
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
     * Builds a TextSticker from the text, colour and typeface held in BackgroundMode and shrinks
     * the text to fit the sticker. It adds the sticker to stickerView, then resets those
     * BackgroundMode fields for the next text.
     */
    public void applyTextToSticker() {

        textSticker = new TextSticker(PhotoEditActivity.this);
        TextSticker backgroundSticker = textSticker;
        backgroundSticker.drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background);
        // Both rectangles cover the whole transparent drawable, so the text area equals the
        // sticker's size.
        backgroundSticker.realBounds.set(0, 0, backgroundSticker.getWidth(), backgroundSticker.getHeight());
        backgroundSticker.textRect.set(0, 0, backgroundSticker.getWidth(), backgroundSticker.getHeight());
        textSticker.text = BackgroundMode.text;
        textSticker.textPaint.setColor(BackgroundMode.textColor);
        textSticker.textPaint.setTypeface(BackgroundMode.typeface);

        TextSticker stringSticker = textSticker;
        stringSticker.alignment = Layout.Alignment.ALIGN_CENTER;
        // These limits come from textRect, so the fitting below works against the drawable's size.
        int heightLimit = stringSticker.textRect.height();
        int widthLimit = stringSticker.textRect.width();
        int textHeight;
        int line;
        CharSequence text = stringSticker.text;
        // Fitting is skipped when the text is empty or the area has no size; the sticker is then
        // added with its paint size unchanged.
        if (!(text == null || text.length() <= 0 || heightLimit <= 0 || widthLimit <= 0)) {
            // Fitting starts at maxTextSize; when that value is zero or less, no fitting or layout
            // happens here.
            float targetTextSize = stringSticker.maxTextSize;
            if (targetTextSize > 0.0f) {
                // Shrink the text until it fits the sticker bounds, ellipsizing as a last resort
                float minTextSize;
                textHeight = stringSticker.getTextHeight(text, widthLimit, targetTextSize);
                while (textHeight > heightLimit) {
                    minTextSize = stringSticker.minTextSize;
                    if (targetTextSize <= minTextSize) {
                        break;
                    }
                    // The size drops by 2 each step and is clamped at the minimum; for example,
                    // with a maximum of 30 and a minimum of 21 the sizes tried are 30, 28, 26, 24,
                    // 22 and then 21.
                    targetTextSize = Math.max(targetTextSize - 2.0f, minTextSize);
                    textHeight = stringSticker.getTextHeight(text, widthLimit, targetTextSize);
                }

                // Truncation happens only when even the minimum size overflows the height.
                if (targetTextSize == stringSticker.minTextSize && textHeight > heightLimit) {
                    TextPaint textPaint = new TextPaint(stringSticker.textPaint);
                    textPaint.setTextSize(targetTextSize);
                    StaticLayout layout = new StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, stringSticker.lineSpacingMultiplier, stringSticker.lineSpacingExtra,
                            false);

                    if (layout.getLineCount() > 0) {
                        line = layout.getLineForVertical(heightLimit) - 1;
                        if (line >= 0) {
                            int lineStart = layout.getLineStart(line);
                            int end = layout.getLineEnd(line);
                            float currentLineWidth = layout.getLineWidth(line);
                            float ellipsisWidth = textPaint.measureText("…");
                            // Characters are removed from the end of that line until its width
                            // plus the ellipsis fits within widthLimit.
                            while (widthLimit < currentLineWidth + ellipsisWidth) {
                                end--;
                                currentLineWidth = textPaint.measureText(text.subSequence(lineStart, end + 1).toString());
                            }
                            // Everything up to the cut point is kept and an ellipsis is appended,
                            // replacing the sticker's text.
                            stringSticker.text = text.subSequence(0, end) + "…";
                        }
                    }
                }
                // The final size goes on the sticker's own paint, and the layout is rebuilt at the
                // textRect width with the centre alignment set above.
                stringSticker.textPaint.setTextSize(targetTextSize);

                stringSticker.staticLayout = new StaticLayout(stringSticker.text, stringSticker.textPaint, stringSticker.textRect.width(), stringSticker.alignment,
                        stringSticker.lineSpacingMultiplier, stringSticker.lineSpacingExtra, true);


            }
        }

        // The new sticker is added unlocked and with editing turned on, so it can be moved at
        // once.
        stickerView.setLocked(false);
        stickerView.addSticker(textSticker);
        stickerView.setEditingEnabled(true);
        // The reset means the next dialog starts with empty text, white colour and the default
        // typeface.
        BackgroundMode.text = "";
        BackgroundMode.textColor = Color.WHITE;
        BackgroundMode.typeface = null;

    }

    /**
     * The index comes from BackgroundAdapter and must lie within bgImageIds (0 to 17); it is also
     * stored in BackgroundMode.backgroundIndex.
     */
    @Override
    public void onIndexSelected(int index) {
        this.bgImage.setImageResource(this.bgImageIds.get(index));
        BackgroundMode.backgroundIndex = index;
    }

    /**
     * The value is a position in fontFiles: 0 resets to the default typeface, and any other value
     * loads that asset. The typeface is applied to the field and kept in BackgroundMode for the
     * next text sticker.
     */
    @Override
    public void onValueSelected(int selectedFont) {
        if (selectedFont == 0) {
            textInput.setTypeface(null);
            BackgroundMode.typeface = null;
        } else {
            // The font is loaded again on every selection; a missing asset makes createFromAsset
            // throw.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[selectedFont]);
            textInput.setTypeface(face);
            BackgroundMode.typeface = face;
        }
    }

    /**
     * Other stickers are deselected first, then a new fully opaque image sticker with the next id
     * is added on top of mainFrame's children.
     */
    public void addSticker(int stickerId) {
        clearSelection();
        stickerCount++;
        final StickerImageView sticker = new StickerImageView(this);
        sticker.setStickerAlpha(255.0f);
        sticker.setId(stickerCount);
        sticker.setImage(stickerId);
        mainFrame.addView(sticker);
        // Tapping a sticker brings it to the front, and the same clearSelection pass used
        // elsewhere then runs.
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sticker.bringToFront();
                PhotoEditActivity.this.clearSelection();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 matches the request code passed to startActivityForResult for the sticker screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // The chosen drawable is read from the static
                // StickerFragment.selectedStickerResId, not from the result intent.
                addSticker(StickerFragment.selectedStickerResId);
            }
        }
    }

    /**
     * Each panel button toggles its own panel and closes the other, the sticker and text buttons
     * close both, and done closes both and deselects before saving.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.iv_done:
                backgroundLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                clearSelection();
                // Panels are hidden and stickers deselected first, so saveImage renders the frame
                // with nothing selected.
                saveImage();
                return;
            case R.id.lyt_bgbtn:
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
     * A new dialog is built on each call and can be closed only by its close or done button,
     * because back presses and outside touches are ignored.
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

        // The font grid has three columns, and the adapter reports the tapped position back to
        // onValueSelected.
        final FontStyleAdapter fontStyleAdapter = new FontStyleAdapter(PhotoEditActivity.this, fontFiles, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        fontStyleRecylerView.setLayoutManager(gridLayoutManager);
        fontStyleRecylerView.setAdapter(fontStyleAdapter);

        // Opens the colour picker, whose Select button colours textInput and stores the colour in
        // BackgroundMode.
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
                    // The check runs on the trimmed text, so whitespace-only input is refused too.
                    if (textInput.getText().toString().trim().isEmpty()) {
                        Toast.makeText(PhotoEditActivity.this, "Please Insert Text First.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The trimmed text is stored in BackgroundMode before applyTextToSticker runs,
                    // because that method reads it from there.
                    BackgroundMode.text = textInput.getText().toString().trim();
                    applyTextToSticker();
                    textDialog.dismiss();

                } catch (Exception e) {
                    // If building the sticker throws, the error is printed and the dialog stays
                    // open, since dismiss is never reached.
                    e.printStackTrace();
                }
            }
        });

        textDialog.show();
    }

    /**
     * Static helper for the dialog's colour button; it forwards to showColorPicker on the given
     * activity.
     */
    public static void launchColorPicker(PhotoEditActivity activity) {
        activity.showColorPicker();

    }

}
