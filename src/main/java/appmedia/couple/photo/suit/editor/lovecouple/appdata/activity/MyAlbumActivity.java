/*
 * Lists the images saved in the app's folder on external storage as a vertical list, each row
 * showing a decoded image and its file name. loadAlbumImages rescans into the shared static
 * ImageFiles.images list, sorts it in reverse string order and attaches a fresh adapter over that
 * same list. It switches to the empty view when nothing is found. Tapping a row goes to
 * OpenFullScreenClickListener and the row's menu area to ImageMenuClickListener, each given the
 * adapter and the position. reloadAlbum lets outside code rerun the scan.
 */
package appmedia.couple.photo.suit.editor.lovecouple.appdata.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import app.editor.click.ImageMenuClickListener;
import app.editor.click.OpenFullScreenClickListener;
import app.eraser.view.ImageFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyAlbumActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public AlbumImageAdapter adapter;
    public ImageView emptyView;
    public ImageView backButton;

    /**
     * Static entry point to loadAlbumImages for code that holds a reference to the activity.
     */
    public static void reloadAlbum(MyAlbumActivity myAlbumActivity) {
        myAlbumActivity.loadAlbumImages();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mycreation);
        this.emptyView = (ImageView) findViewById(R.id.empty_view);
        this.backButton = (ImageView) findViewById(R.id.back);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAlbumImages();

    }


    /**
     * Sets the adapter and view visibility, so it has to run on the UI thread. The adapter keeps
     * the shared list itself, not a copy, so each reload builds a new adapter over the rescanned
     * list.
     */
    public final void loadAlbumImages() {
        ImageFiles.images.clear();
        ImageFiles.scanDirectory(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Couple Photo Suit/"));
        // This is the same order FullScreenViewActivity builds, so a position taken from this list
        // opens the same image there.
        Collections.sort(ImageFiles.images);
        Collections.reverse(ImageFiles.images);
        adapter = new AlbumImageAdapter(MyAlbumActivity.this, ImageFiles.images);
        recyclerView.setAdapter(adapter);
        if (ImageFiles.images.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over file paths in which every row is an AlbumImageViewHolder. It holds the list it
     * was given, so its count follows that shared list.
     */
    public class AlbumImageAdapter extends RecyclerView.Adapter {
        public Context context;
        public MyAlbumActivity activity = MyAlbumActivity.this;
        public ArrayList<String> paths;

        public AlbumImageAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public int getItemCount() {
            return this.paths.size();
        }

        /**
         * Holds the three row views looked up once from row_image_creation.
         */
        public class AlbumImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView photo;
            public RelativeLayout lastLayout;
            public TextView nameText;


            public AlbumImageViewHolder(View view) {
                super(view);
                this.photo = (ImageView) view.findViewById(R.id.imgPhoto);
                this.lastLayout = (RelativeLayout) view.findViewById(R.id.layLast);
                this.nameText = (TextView) view.findViewById(R.id.tvImageName);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_creation, parent, false);
            return new AlbumImageViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumImageViewHolder myHolder = (AlbumImageViewHolder) holder;
            // Decodes the whole file each time the row is bound. A file that cannot be decoded
            // gives null, which leaves the image empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(this.paths.get(position));
            myHolder.photo.setImageBitmap(myBitmap);
            myHolder.nameText.setText(new File(this.paths.get(position)).getName());
            // The listeners are created anew on each bind, so they carry the position of the row's
            // current path.
            myHolder.itemView.setOnClickListener(new OpenFullScreenClickListener(this, position));
            myHolder.lastLayout.setOnClickListener(new ImageMenuClickListener(this, position));
        }
    }
}
