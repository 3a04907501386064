/*
 * Shows one category of sticker drawables in a three-column grid. On a tap, it stores the tapped
 * drawable id in a static field, marks the hosting activity's result as OK and finishes it.
 * onCreate reads the category from the "array" argument. onCreateView builds all six id lists each
 * time and hands the chosen one to a StickerAdapter, while GridSpacingDecoration keeps the gaps
 * between cells equal.
 */
package app.sticker;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StickerAdapter;
import app.eraser.view.RecyclerItemClickListener;

import appmedia.couple.photo.suit.editor.lovecouple.R;

import java.util.ArrayList;

public class StickerFragment extends Fragment {
    public static int sDefaultIndex = 0;
    // The sticker last tapped in any category, read by PhotoEditActivity.onActivityResult.
    public static int selectedStickerResId;
    /**
     * Category index: 0 stickers, 1 text, 2 crowns, 3 jewellery, 4 turbans, 5 earrings.
     */
    public int arrayIndex;

    public RecyclerView recyclerView;

    public StickerAdapter adapter;

    public ArrayList<Integer> stickerIds;
    public ArrayList<Integer> textIds;
    public ArrayList<Integer> crownIds;
    public ArrayList<Integer> jewelleryIds;
    public ArrayList<Integer> turbanIds;
    public ArrayList<Integer> earringIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // getInt falls back to 0 when the key is missing, the same as when there are no
            // arguments at all.
            arrayIndex = bundle.getInt("array", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment's host adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        // The decoration's spanCount below must match this column count, because it finds each
        // item's column from its position modulo spanCount.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));


        int spanCount = 3; // 3 columns
        int spacing = 5;
        boolean includeEdge = true;
        // 5 dp converted to pixels and rounded; at a density of 2.0 this is 10 px.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics())), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each list is rebuilt on every onCreateView, and its order is the grid order, so grid
        // position n shows element n.
        stickerIds = new ArrayList<>();
        stickerIds.clear();
        stickerIds.add(R.drawable.sticker1);
        stickerIds.add(R.drawable.sticker2);
        stickerIds.add(R.drawable.sticker3);
        stickerIds.add(R.drawable.sticker4);
        stickerIds.add(R.drawable.sticker5);
        stickerIds.add(R.drawable.sticker6);
        stickerIds.add(R.drawable.sticker7);
        stickerIds.add(R.drawable.sticker8);
        stickerIds.add(R.drawable.sticker9);
        stickerIds.add(R.drawable.sticker10);
        stickerIds.add(R.drawable.sticker11);
        stickerIds.add(R.drawable.sticker12);
        stickerIds.add(R.drawable.sticker13);
        stickerIds.add(R.drawable.sticker14);
        stickerIds.add(R.drawable.sticker15);


        // Sixteen text items; the resource numbers skip values, so a grid position and the number
        // in the name do not line up.
        textIds = new ArrayList<>();
        textIds.clear();
        textIds.add(R.drawable.text4);
        textIds.add(R.drawable.text6);
        textIds.add(R.drawable.text7);
        textIds.add(R.drawable.text8);
        textIds.add(R.drawable.text9);
        textIds.add(R.drawable.text10);
        textIds.add(R.drawable.text11);
        textIds.add(R.drawable.text12);
        textIds.add(R.drawable.text13);
        textIds.add(R.drawable.text22);
        textIds.add(R.drawable.text23);
        textIds.add(R.drawable.text26);
        textIds.add(R.drawable.text32);
        textIds.add(R.drawable.text33);
        textIds.add(R.drawable.text37);
        textIds.add(R.drawable.text40);

        crownIds=new ArrayList<>();
        crownIds.clear();
        crownIds.add(R.drawable.crown1);
        crownIds.add(R.drawable.crown2);
        crownIds.add(R.drawable.crown3);
        crownIds.add(R.drawable.crown4);
        crownIds.add(R.drawable.crown5);
        crownIds.add(R.drawable.crown6);
        crownIds.add(R.drawable.crown7);
        crownIds.add(R.drawable.crown8);
        crownIds.add(R.drawable.crown9);
        crownIds.add(R.drawable.crown10);

        // Nineteen entries; there is no number 13.
        jewelleryIds = new ArrayList<>();
        jewelleryIds.clear();
        jewelleryIds.add(R.drawable.jewellery1);
        jewelleryIds.add(R.drawable.jewellery2);
        jewelleryIds.add(R.drawable.jewellery3);
        jewelleryIds.add(R.drawable.jewellery4);
        jewelleryIds.add(R.drawable.jewellery5);
        jewelleryIds.add(R.drawable.jewellery6);
        jewelleryIds.add(R.drawable.jewellery7);
        jewelleryIds.add(R.drawable.jewellery8);
        jewelleryIds.add(R.drawable.jewellery9);
        jewelleryIds.add(R.drawable.jewellary10);
        jewelleryIds.add(R.drawable.jewellary11);
        jewelleryIds.add(R.drawable.jewellary12);
        jewelleryIds.add(R.drawable.jewellary14);
        jewelleryIds.add(R.drawable.jewellary15);
        jewelleryIds.add(R.drawable.jewellary16);
        jewelleryIds.add(R.drawable.jewellary17);
        jewelleryIds.add(R.drawable.jewellary18);
        jewelleryIds.add(R.drawable.jewellary19);
        jewelleryIds.add(R.drawable.jewellary20);

        turbanIds = new ArrayList<>();
        turbanIds.clear();
        turbanIds.add(R.drawable.turbans1);
        turbanIds.add(R.drawable.turbans2);
        turbanIds.add(R.drawable.turbans3);
        turbanIds.add(R.drawable.turbans4);
        turbanIds.add(R.drawable.turbans5);
        turbanIds.add(R.drawable.turbans6);
        turbanIds.add(R.drawable.turbans7);
        turbanIds.add(R.drawable.turbans8);
        turbanIds.add(R.drawable.turbans9);
        turbanIds.add(R.drawable.turbans10);

        earringIds = new ArrayList<>();
        earringIds.clear();
        earringIds.add(R.drawable.earring_1);
        earringIds.add(R.drawable.earring_2);
        earringIds.add(R.drawable.earring_3);
        earringIds.add(R.drawable.earring_4);
        earringIds.add(R.drawable.earring_5);
        earringIds.add(R.drawable.earring_6);
        earringIds.add(R.drawable.earring_7);
        earringIds.add(R.drawable.earring_8);
        earringIds.add(R.drawable.earring_9);
        earringIds.add(R.drawable.earring_10);
        earringIds.add(R.drawable.earring_11);
        earringIds.add(R.drawable.earring_12);
        earringIds.add(R.drawable.earring_13);
        earringIds.add(R.drawable.earring_14);
        earringIds.add(R.drawable.earring_15);

        // Only the list chosen by arrayIndex is shown. A value outside 0 to 5 leaves adapter null
        // and attaches no adapter to the grid.
        if (arrayIndex == 0) {
            adapter = new StickerAdapter(getContext(), stickerIds);
            recyclerView.setAdapter(adapter);
        } else if (arrayIndex == 1) {
            adapter = new StickerAdapter(getContext(), textIds);
            recyclerView.setAdapter(adapter);

        }
        else if (arrayIndex == 2) {
            adapter = new StickerAdapter(getContext(), crownIds);
            recyclerView.setAdapter(adapter);

        }

        else if (arrayIndex == 3) {
            adapter = new StickerAdapter(getContext(), jewelleryIds);
            recyclerView.setAdapter(adapter);

        }

        else if (arrayIndex == 4) {
            adapter = new StickerAdapter(getContext(), turbanIds);
            recyclerView.setAdapter(adapter);

        }

        else if (arrayIndex == 5) {
            adapter = new StickerAdapter(getContext(), earringIds);
            recyclerView.setAdapter(adapter);

        }


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The result carries no intent data, so the caller reads this static field
                // instead; it must be set before finish.
                selectedStickerResId = adapter.images.get(position);
                // setResult is called before finish so the result reaches the activity that
                // started this one.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }));
        return view;
    }



    /**
     * Splits the spacing between neighbouring cells so that every gap has the same width; with
     * includeEdge, the outer edges also get the full spacing.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);// item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spacing 10 and three columns, using integer division: column 0 gets
                // left 10 and right 3, column 1 gets left 7 and right 6, and column 2 gets left 4
                // and right 10. Each inner gap is therefore 3+7 or 6+4, which is 10.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1)* spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing, but every item gets bottom spacing, so rows
                // are one spacing apart, not two.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get 0. For spacing 10, column 0 gets left 0 and
                // right 7, column 1 left 3 and right 4, column 2 left 6 and right 0. This fragment
                // passes true, so this branch is not taken here.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Here the gap between rows sits on the top of every row except the first.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }



}
