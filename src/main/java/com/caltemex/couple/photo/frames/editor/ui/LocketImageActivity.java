/*
 * Runs the locket photo editor. The chosen photos are read from preferences, compressed into
 * bitmaps and placed into the shaped slots of a locket layout inflated into mainFrameLayout. Each
 * slot sits over a background bitmap and under a frame image that Glide loads. onCreate builds the
 * views, tabs and first locket in a fixed order; after that, the bottom tabs open or close panels
 * for lockets, backgrounds, symbols, stickers and text stickers, all drawn on one shared
 * StickerView. Per-slot state lives in parallel structures indexed by slot (selectedImagePaths,
 * bitmaps, rotations, filterIndexes, touchImageViews), and each slot view's tag holds its path.
 * Other screens report back through onActivityResult with request codes 259, 260, 263 and 264, and
 * saveImage writes captureLayout to the gallery before offering to share, showing an interstitial
 * ad first when one has loaded.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.caltemex.couple.photo.frames.editor.Adapter.BackgroundAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.FilterAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryLoketAdapterimages;
import com.caltemex.couple.photo.frames.editor.Adapter.LocketAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.StickerAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.SymbolAdapter;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Stickerview.DrawableSticker;
import com.caltemex.couple.photo.frames.editor.Stickerview.Sticker;
import com.caltemex.couple.photo.frames.editor.Stickerview.StickerView;
import com.caltemex.couple.photo.frames.editor.Stickerview.TextSticker;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.BitmapUtils;
import com.caltemex.couple.photo.frames.editor.utils.CustomViewPager;
import com.caltemex.couple.photo.frames.editor.utils.DragShadowBuilder;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.PorterShapeImageView;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;
import com.caltemex.couple.photo.frames.editor.utils.TintableImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import id.zelory.compressor.Compressor;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import dmax.dialog.SpotsDialog;

import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FilterItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;
import com.caltemex.couple.photo.frames.editor.Model.StickerItem;
import com.caltemex.couple.photo.frames.editor.Model.LightLeakItem;
import editor.text.ui.EmptyFragment;
import editor.text.ui.TextEditorFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Implements each picker adapter's selection callback, so every list reports the chosen position
 * straight to this activity. The OnTouchListener part always returns false, so it never consumes a
 * touch event.
 */
public class LocketImageActivity extends AppCompatActivity implements View.OnClickListener,
        LocketAdapter.OnLocketSelectedListener, BackgroundAdapter.OnBackgroundSelectedListener,
        SymbolAdapter.OnSymbolSelectedListener, FilterAdapter.OnFilterSelectedListener, View.OnTouchListener, StickerAdapter.OnStickerSelectedListener {
    /**
     * Alias for this activity, used as the Context inside anonymous listeners, where this would
     * refer to the listener object.
     */
    Activity activity = this;
    /**
     * Photo paths in slot order: index i belongs to slot i and must stay aligned with bitmaps and
     * with each slot view's tag. initViews replaces this list with the list stored in preferences
     * under "selectedImgList".
     */
    ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * LightLeakItem entries for the sticker grid. handleStickerTabClick fills it on the first
     * click, and a size of 0 means it has not been loaded yet.
     */
    ArrayList<LightLeakItem> stickerItems = new ArrayList();
    ArrayList<BackgroundItem> backgroundItems = new ArrayList();
    ArrayList<FilterItem> filterItems = new ArrayList();
    /**
     * Symbol items, loaded from EditorResourceUtils.getMemes the first time the Symbol tab opens.
     * Later openings reuse the same list and adapter.
     */
    ArrayList<StickerItem> symbolItems = new ArrayList();
    ArrayList<LocketItem> locketItems = new ArrayList();
    /**
     * View ids searched for each slot in loadFrameImages: slot i is looked up as touchImageIds[i]
     * in the inflated locket layout.
     */
    int[] touchImageIds = {R.id.touchImageView1, R.id.touchImageView2};

    ImageView mainImage,backImage;
    AlertDialog saveDialog;
    Button shareButton;
    /**
     * Read by the quick menu's close button, which reopens the filter strip when this is true and
     * hides it otherwise.
     */
    boolean stickerPanelOpen = false;
    /**
     * Decoded background bitmap placed in the locket's backImage. onBackgroundSelected and
     * reloadBackgrounds reassign it, and loadFrameImages applies it again every time a locket
     * layout is inflated.
     */
    Bitmap backgroundBitmap;
    /**
     * Working copy of each slot's photo without any filter applied. Rotate, flip, crop, replace
     * and drag all update it, so FilterTask always filters the current orientation and crop.
     */
    ArrayList<Bitmap> bitmaps;
    View frameView;

    /**
     * Pixel size computed in the layout pass and applied to captureLayout. It therefore also fixes
     * the size of the bitmap that saveImage captures.
     */
    RelativeLayout.LayoutParams frameLayoutParams;
    /**
     * Number of photo slots; it sets the length of the per-slot arrays and bounds every per-slot
     * loop. It starts as the size of the saved path list, and request 263 replaces it with the
     * count chosen in the locket library.
     */
    int sCount;
    /**
     * Shape code from the database row of the current locket. In loadFrameImages, 0 gives a square
     * frame, and 1 and 2 give fixed aspect ratios.
     */
    int shapeType;
    /**
     * Layout resource name of the current locket. It resolves layoutId and is also the prefix of
     * each slot's mask file name.
     */
    String locketName;
    /**
     * Image path of the background picked in the background library (request 264).
     * reloadBackgrounds decodes it into backgroundBitmap.
     */
    String bgPath;
    /**
     * Resolved with getIdentifier, which yields 0 when no layout with that name exists.
     */
    int layoutId;
    String imageUrl;
    /**
     * Text sticker being edited. null means the next addTextSticker creates a new sticker. It is
     * set when a text sticker is clicked or added, and cleared on deselect or when the Text tab
     * opens with no text sticker in progress.
     */
    TextSticker currentSticker = null;
    TextSticker newSticker;
    /**
     * Size of topLayer in dp, measured once in the layout pass that follows each loadFrameImages
     * call.
     */
    int widthDp, heightDp;
    /**
     * Frame size in dp, derived from widthDp, heightDp and shapeType. For a shapeType other than
     * 0, 1 or 2 both keep their previous values.
     */
    int frameWidthDp, frameHeightDp;

    RecyclerView rvBakeground,rvFilter,rvSymbol,locketRecycler,recyclerView_Sticker;
    LinearLayout moreLayout, bgDownloadLayout, bgLayout;
    ImageView stickerCross;
    View locketLayout, symbolLayout;

    /**
     * Public and static, so it can be reached without an instance. Assigned in initViews, it holds
     * every symbol, sticker and text sticker drawn over the locket.
     */
    public static StickerView stickerView;

    LinearLayout llRvFrame, quickLayout,lllocketfilter,
            textFullLayout;
    RelativeLayout topLayer, captureLayout, mainFrameLayout,stickerFulllayout;

    /**
     * Loaded once in initViews and shared by several panels, so the same animation object is
     * restarted wherever it is used.
     */
    Animation slideUpAnim, slideDownAnim;

    /**
     * Pager for the five text editing pages. Paging is turned off, so only tab clicks change the
     * page.
     */
    CustomViewPager textStickerPager;
    InputMethodManager inputMethodManager;
    EditText addTxtEditText;
    LinearLayoutManager locketlayoutmanager, bglayoutmanager,symbollayoutmanager,filterlayoutmanager;
    LinearLayout DownloadlayoutLocket;
    /**
     * The loaded interstitial, or null before loading finishes and again after the ad is dismissed
     * or fails to show. Callers test it before showing the ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Spinner dialog shown during the one-second delay before the interstitial appears.
     */
    SpotsDialog adsDialog;
    /**
     * Created in onCreate before initViews, which reads the downloaded backgrounds from it.
     * reloadBackgrounds queries it again later.
     */
    PhotoFrameDatabase databaseHelper;

    /**
     * Searches the first sCount paths in order for an exact match and returns the first matching
     * index. When nothing matches it returns 0, which looks the same as a match in slot 0. If two
     * slots hold the same path, both resolve to the first of them.
     */
    private int checkIndex(String path){
        for (int i=0;i<sCount;i++){
            if (selectedImagePaths.get(i).equals(path)){
                return i;
            }
        }
        return 0;
    }

    /**
     * Set when saveImage starts and cleared again only if writing the image fails. While it is
     * true, the last back press leaves without the confirmation dialog.
     */
    private boolean saving = false;
    /**
     * Slot that the quick menu acts on. showSlotMenu sets it, and the menu handlers, FilterTask
     * and onActivityResult read it later, so it must still name the same slot when a picker or
     * crop result returns.
     */
    int selectedIndex;
    // Image filter and rotation
    int[] rotations;
    GPUImage gpuImageFilter;
    /**
     * Per-slot filter position chosen in the filter strip, kept beside rotations. loadFrameImages
     * recreates both arrays filled with zeros whenever a locket is inflated.
     */
    int[] filterIndexes;

    /**
     * Slot views of the inflated locket. Each view's tag holds the path of the photo it shows, and
     * drag-and-drop maps tags back to indexes with checkIndex.
     */
    PorterShapeImageView[] touchImageViews;

    /**
     * Rebuilt with a fresh item list and selected id in loadLocketFrames, onResume and request
     * 263, rather than updated in place.
     */
    LocketAdapter locketAdapter;

    BackgroundAdapter backgroundAdapter;

    StickerAdapter stickerAdapter;
    SymbolAdapter symbolAdapter;
    FilterAdapter filterAdapter;
    SmartTabLayout bottomTabLayout;

    /**
     * Must run after initViews, because initViews assigns stickerCross.
     */
    private void setupClickListeners() {
        // Save button click listener
        findViewById(R.id.txtSave).setOnClickListener(v -> saveImage());

        // Sticker cross click listener
        stickerCross.setOnClickListener(v -> hideStickerPanel());
    }

    /**
     * Assigns the views, layout managers and animations that every later setup step uses.
     * Preconditions: databaseHelper already exists, the launching intent carries extras, and at
     * least one downloaded background exists, since item 0 is decoded as the starting background.
     * StickerView.textStickerActive is reset so the editor starts with no text sticker in
     * progress.
     */
    private void initViews() {
        // Initialize image count
        selectedImagePaths = PrefUtils.getStringList(activity, "selectedImgList");
        sCount = selectedImagePaths.size();

        // Falls back to locket_1 when the extra is absent, but getExtras itself must return a
        // bundle.
        locketName = getIntent().getExtras().getString("currentLocketName", "locket_1");

        // Initialize main layouts
        topLayer = findViewById(R.id.topLayer);
        captureLayout = findViewById(R.id.captureLayout);
        mainFrameLayout = findViewById(R.id.mainFrameLayout);

        // Initialize locket layout
        locketLayout = findViewById(R.id.loketlayout);
        locketlayoutmanager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        locketRecycler = findViewById(R.id.rvLocket);
        locketRecycler.setLayoutManager(locketlayoutmanager);
        DownloadlayoutLocket = findViewById(R.id.llDownloadlocketMore);
        DownloadlayoutLocket.setOnClickListener(this);

        // Initialize background layout
        bgLayout = findViewById(R.id.bglayout);
        rvBakeground = findViewById(R.id.rvBakeground);
        bglayoutmanager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvBakeground.setLayoutManager(bglayoutmanager);
        bgDownloadLayout = findViewById(R.id.bgllDownloadMore);
        bgDownloadLayout.setOnClickListener(this);


        // Initialize frame layout
        moreLayout = findViewById(R.id.llMore);
        moreLayout.setOnClickListener(this);
        llRvFrame = findViewById(R.id.llRvFrame);
        // The picker panel starts hidden, and the bottom tabs open it.
        llRvFrame.setVisibility(View.GONE);

        // Initialize animations
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        recyclerView_Sticker = findViewById(R.id.recyclerView_Sticker);
        recyclerView_Sticker.setLayoutManager(new GridLayoutManager(this, 4));
        stickerCross = findViewById(R.id.stickerCross);
        stickerFulllayout = findViewById(R.id.stickerFullLayout);
        stickerView = findViewById(R.id.stickerView);
        // Stickers start unlocked so they can be moved. saveImage locks the view around the
        // capture and unlocks it afterwards.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        StickerView.textStickerActive = false;
        // Initialize background image
        backgroundItems = databaseHelper.getDownloadedBackgrounds();

        backgroundAdapter = new BackgroundAdapter(activity, backgroundItems, 1);
        rvBakeground.setAdapter(backgroundAdapter);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file can't be decoded, which leaves backImage empty
        // until another background is picked.
        backgroundBitmap = BitmapFactory.decodeFile(backgroundItems.get(0).getImage(), options);


        // Symbol layout
        symbolLayout = findViewById(R.id.symbollyout);
        rvSymbol = findViewById(R.id.recyclerView_symbol);
        symbollayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvSymbol.setLayoutManager(symbollayoutmanager);
        bottomTabLayout = findViewById(R.id.viewPagerBottomTab);
        quickLayout = findViewById(R.id.quickLayout);
        quickLayout.setVisibility(View.GONE);
        lllocketfilter = findViewById(R.id.lllocketfilter);
        filterlayoutmanager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvFilter = findViewById(R.id.rvfilter);
        rvFilter.setLayoutManager(filterlayoutmanager);

    }

    /**
     * Builds the text editing panel: a pager of five TextEditorFragment pages whose tabs are
     * cancel, keyboard, style, color and advance. It also sets the sticker listener that loads a
     * clicked text sticker back into the edit field. It uses bottomTabLayout and stickerView, so
     * it runs after initViews and setupBottomTabs.
     */
    private void setupTextStickerTabs() {
        // Initialize keyboard and edit text
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        addTxtEditText = findViewById(R.id.addTxtEditText);
        textFullLayout = findViewById(R.id.textFullLayout);

        // Setup viewpager tabs
        ViewGroup tabTextSticker = findViewById(R.id.tabTextSticker);
        // The pager and its tab strip are looked up only after this inflation has added them to
        // the view hierarchy.
        tabTextSticker.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, tabTextSticker, false));
        textStickerPager = findViewById(R.id.viewPagerTextSticker);
        SmartTabLayout textTabLayout = findViewById(R.id.viewpagertextsticker);
        textTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.divider_color_text));

        // Setup pager
        textStickerPager.setPagingEnabled(false);
        final LayoutInflater inflater = LayoutInflater.from(textTabLayout.getContext());

        textTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                final View view = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                TintableImageView icon = view.findViewById(R.id.imgtextdialogIcon);
                TextView tabTextView = view.findViewById(R.id.txttextDialog);

                // Positions 0 to 4 match the five pages added below. A page beyond those would
                // reach the default branch and throw.
                switch (position) {
                    case 0:
                        icon.setImageResource(R.drawable.ic_t_cancel);
                        tabTextView.setVisibility(View.GONE);
                        break;
                    case 1:
                        icon.setImageResource(R.drawable.ic_t_keyboard);
                        tabTextView.setText("Keyboard");
                        break;
                    case 2:
                        icon.setImageResource(R.drawable.ic_t_style);
                        tabTextView.setText("Style");
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.ic_t_color);
                        tabTextView.setText("Color");
                        break;
                    case 4:
                        icon.setImageResource(R.drawable.ic_t_advance);
                        tabTextView.setText("Advance");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }

        });
        // Five pages, one per tab position handled in createTabView. Page 2 is the resting page
        // the panel returns to.
        FragmentPagerItems textPages = new FragmentPagerItems(activity);
        textPages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        textPages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        FragmentPagerItemAdapter adapterText = new FragmentPagerItemAdapter(getSupportFragmentManager(), textPages);
        textStickerPager.setAdapter(adapterText);
        textTabLayout.setViewPager(textStickerPager);
        // Opens on the Style page so the keyboard is not raised until the Keyboard tab is chosen.
        textStickerPager.setCurrentItem(2, true);
        textStickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the keyboard tab, page 0 closes the text panel
                if (position == 1) {
                    TextEditorFragment.showKeyboard(inputMethodManager, addTxtEditText);
                } else {
                    TextEditorFragment.hideKeyboard(inputMethodManager, addTxtEditText);
                }
                // Page 0 is the cancel tab: it deselects bottom tab 4 (Text) and closes the panel.
                // hideTextPanel then returns the pager to page 2, so cancel does not stay
                // selected.
                if (position == 0) {
                    bottomTabLayout.getTabAt(4).setSelected(false);
                    hideTextPanel();
                }
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Only text stickers are editable. Their text, typeface, colour and alpha are
                // copied into the field so that addTextSticker writes them back unchanged unless
                // the user edits them.
                if (sticker instanceof TextSticker) {
                    currentSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    addTxtEditText.setText(currentSticker.getText().toString());
                    addTxtEditText.setTypeface(currentSticker.getTypeface());
                    addTxtEditText.setTextColor(currentSticker.getTextColor());
                    addTxtEditText.getPaint().setAlpha(currentSticker.getAlpha());
                    textStickerPager.setCurrentItem(2, true);
                }
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerDeselected(@NonNull Sticker sticker) {
                // Clearing currentSticker makes the next addTextSticker create a new sticker
                // instead of overwriting the one just deselected.
                if (sticker instanceof TextSticker) {
                    currentSticker = null;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerRemoveRequested(@NonNull Sticker sticker) {
                // Remove requests are honoured only for text stickers. Requests for drawable
                // stickers reach this callback without any removal here.
                if (sticker instanceof TextSticker) {
                    stickerView.removeSticker(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }
        });
    }

    /**
     * The home-up arrow enabled here is handled in onOptionsItemSelected, which routes it to
     * onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Love Locket");
    }

    /**
     * Builds five bottom tabs over a pager of empty fragments with paging off, so the pager exists
     * only to drive the tab strip. Each tab's selected state works as an open/closed flag: the
     * handle*TabClick methods read and flip it, and deselectTabs, hideStickerPanel and
     * addTextSticker clear it.
     */
    private void setupBottomTabs() {
        ViewGroup tabLayoutBottom = findViewById(R.id.tabBottom);
        tabLayoutBottom.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom, tabLayoutBottom, false));

        CustomViewPager viewPagerBottom = findViewById(R.id.viewPagerBottom);
        bottomTabLayout = findViewById(R.id.viewPagerBottomTab);
        viewPagerBottom.setPagingEnabled(false);
        bottomTabLayout.setDividerColors(ContextCompat.getColor(activity, R.color.colorPrimary));

        final LayoutInflater inflater = LayoutInflater.from(bottomTabLayout.getContext());

        bottomTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, @NonNull PagerAdapter adapter) {
                final View view = inflater.inflate(R.layout.custom_tab_bottom_single_item, container, false);
                TintableImageView icon = view.findViewById(R.id.img_collage);
                TextView tabTextView = view.findViewById(R.id.textView);

                switch (position) {
                    case 0:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_locket));
                        tabTextView.setText("Locket");
                        break;
                    case 1:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bg));
                        tabTextView.setText("BG");
                        break;
                    case 2:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_symbol));
                        tabTextView.setText("Symbol");
                        break;
                    case 3:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        tabTextView.setText("Sticker");
                        break;
                    case 4:
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        tabTextView.setText("Text");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPagerBottom.setAdapter(adapter);
        bottomTabLayout.setViewPager(viewPagerBottom);

        // Set default selections
        bottomTabLayout.setSelected(false);
        bottomTabLayout.getTabAt(0).setSelected(false);

        // Setup tab click listeners
        bottomTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Clicks on a position without a case do nothing.
                switch (position) {
                    case 0:
                        handleLocketTabClick(position);
                        break;
                    case 1:
                        handleBackgroundTabClick(position);
                        break;
                    case 2:
                        handleSymbolTabClick(position);
                        break;
                    case 3:
                        handleStickerTabClick(position);
                        break;
                    case 4:
                        handleTextTabClick(position);
                        break;
                }
            }
        });
    }

    /**
     * Toggle based on the tab's own selected flag. The first click selects it, slides the shared
     * llRvFrame up showing only the locket list and hides the sticker grid; the next click hides
     * llRvFrame again. Other tabs' selected flags are not changed here.
     */
    private void handleLocketTabClick(int position) {
        if (!bottomTabLayout.getTabAt(position).isSelected()) {
            bottomTabLayout.getTabAt(position).setSelected(true);
            llRvFrame.startAnimation(slideUpAnim);
            llRvFrame.setVisibility(View.VISIBLE);
            setPanelVisibility(View.VISIBLE, View.GONE, View.GONE);
            stickerFulllayout.setVisibility(View.GONE);
        } else {
            bottomTabLayout.getTabAt(position).setSelected(false);
            llRvFrame.setVisibility(View.GONE);
            setPanelVisibility(View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * Same toggle as the locket tab, but with only the background list visible inside llRvFrame.
     */
    private void handleBackgroundTabClick(int position) {
        if (!bottomTabLayout.getTabAt(position).isSelected()) {
            bottomTabLayout.getTabAt(position).setSelected(true);
            llRvFrame.startAnimation(slideUpAnim);
            llRvFrame.setVisibility(View.VISIBLE);
            setPanelVisibility(View.GONE, View.VISIBLE, View.GONE);
            stickerFulllayout.setVisibility(View.GONE);
        } else {
            bottomTabLayout.getTabAt(position).setSelected(false);
            llRvFrame.setVisibility(View.GONE);
            setPanelVisibility(View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * Same toggle again, for the symbol list. Symbols load on the first opening only, when
     * symbolItems is still empty.
     */
    private void handleSymbolTabClick(int position) {
        if (!bottomTabLayout.getTabAt(position).isSelected()) {
            if (symbolItems.size() == 0) {
                symbolItems = EditorResourceUtils.getMemes();
                symbolAdapter = new SymbolAdapter(activity, symbolItems);
                rvSymbol.setAdapter(symbolAdapter);
            }
            bottomTabLayout.getTabAt(position).setSelected(true);
            llRvFrame.startAnimation(slideUpAnim);
            llRvFrame.setVisibility(View.VISIBLE);
            setPanelVisibility(View.GONE, View.GONE, View.VISIBLE);
            stickerFulllayout.setVisibility(View.GONE);
        } else {
            bottomTabLayout.getTabAt(position).setSelected(false);
            llRvFrame.setVisibility(View.GONE);
            setPanelVisibility(View.GONE, View.GONE, View.GONE);
        }
    }

    /**
     * Not a toggle: every click opens the sticker grid and hides llRvFrame. The grid closes
     * through the cross button or back press, both of which call hideStickerPanel. Items load on
     * the first click only.
     */
    private void handleStickerTabClick(int position) {
        if (stickerItems.size() == 0) {
            stickerItems = EditorResourceUtils.getLightLeaks();
            stickerAdapter = new StickerAdapter(activity, stickerItems);
            recyclerView_Sticker.setAdapter(stickerAdapter);
        }
        bottomTabLayout.getTabAt(position).setSelected(true);
        llRvFrame.setVisibility(View.GONE);
        stickerFulllayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always opens the text panel. When no text sticker is in progress, the field style is reset
     * and currentSticker cleared, so the next add creates a fresh sticker with the default style.
     */
    private void handleTextTabClick(int position) {
        bottomTabLayout.getTabAt(position).setSelected(true);
        textFullLayout.setVisibility(View.VISIBLE);
        stickerFulllayout.setVisibility(View.GONE);

        if (!StickerView.textStickerActive) {
            TextEditorFragment.applyTextStyle(addTxtEditText, activity);
            currentSticker = null;
        }
        llRvFrame.setVisibility(View.GONE);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Reads the starting locket's row by locketName to get its id, shape, layout id and frame
     * image url, and fills the locket list with that id marked. It then decodes each selected
     * photo into bitmaps before loadFrameImages inflates the layout. It needs locketName and
     * sCount, which initViews sets.
     */
    private void loadLocketFrames() {
        PhotoFrameDatabase photoFrameDatabase = new PhotoFrameDatabase(activity);
        LocketItem locketItem = photoFrameDatabase.getLocketByLayout(locketName);
        int locketId = locketItem.getId();
        shapeType = locketItem.getType();
        layoutId = getResources().getIdentifier(locketName, "layout", getPackageName());
        imageUrl = locketItem.getImageUrl();
        locketItems.clear();
        locketItems = photoFrameDatabase.getDownloadedLockets(2);
        locketAdapter = new LocketAdapter(activity, locketItems, locketId);
        locketRecycler.setAdapter(locketAdapter);
        locketAdapter.notifyDataSetChanged();
        photoFrameDatabase.close();

        // A single GPUImage instance is reused by every FilterTask run.
        gpuImageFilter = new GPUImage(activity);


        bitmaps = new ArrayList(sCount);
        // bitmaps stays aligned by index with selectedImagePaths; slot i shows bitmaps.get(i). A
        // photo that can't be decoded gets an empty bitmap.
        for (int i = 0; i < sCount; i++) {
            try {
                Compressor bitmapLoader = new Compressor(activity);
                bitmapLoader.setQuality(0);
                bitmaps.add(bitmapLoader.compressToBitmap(new File(selectedImagePaths.get(i))));
            } catch (Exception e) {
                e.printStackTrace();
                bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
        }

        loadFrameImages();
    }

    /**
     * Requests one interstitial. It is called only from onCreate, and the callbacks reset
     * mInterstitialAd to null after the ad is dismissed or fails to show, so a dismissed ad is not
     * shown again.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(
                this,
                getResources().getString(R.string.admob_locket_save_interstitial_ads),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * The result comes back as request 259, with the new file path in AppUtils.pickedImagePath.
     * selectedIndex decides which slot is replaced.
     */
    private void openImageSelection() {
        Intent intent = new Intent(activity, LocketImageSelectionActivity.class);
        intent.putExtra("secondarySelection", true);
        startActivityForResult(intent, 259);
    }

    /**
     * Inflates the layout for layoutId into mainFrameLayout and fills each slot view with its
     * bitmap, a mask shape read from disk and its path as tag. The frame size can be computed only
     * after topLayer has been measured, so it happens in the next global layout pass. This method
     * only adds views, so callers that switch lockets clear mainFrameLayout first.
     */
    private void loadFrameImages() {
        frameView = getLayoutInflater().inflate(layoutId, mainFrameLayout, false);
        mainFrameLayout.addView(frameView);
        backImage = frameView.findViewById(R.id.backImage);
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself limits the listener to one run. Otherwise every later layout
                // pass would set captureLayout's params again and request yet another layout.
                topLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                widthDp = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                heightDp = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);
                // Square on the smaller side: topLayer at 360x560 dp gives a 360x360 dp frame, and
                // at 800x400 dp gives 400x400 dp.
                if (shapeType == 0) {
                    if (widthDp >= heightDp) {
                        frameWidthDp = heightDp;
                        frameHeightDp = heightDp;
                    } else {
                        frameWidthDp = widthDp;
                        frameHeightDp = widthDp;
                    }
                } else if (shapeType == 1) {
                    // Both sides come from the height: at 560 dp high, the width is 560/1.45 = 386
                    // dp and the height is 560/1.2 = 466 dp after truncation.
                    frameWidthDp = (int) (((double) heightDp) / 1.45D);
                    frameHeightDp = (int) (((double) heightDp) / 1.2D);
                } else if (shapeType == 2) {
                    // Full width with the height from a 1.31 ratio: 360 dp wide gives 360/1.31 =
                    // 274 dp high after truncation.
                    frameWidthDp = widthDp;
                    frameHeightDp = (int) (((double) frameWidthDp) / 1.31D);
                }
                // Back to pixels for this screen, e.g. 360 dp at density 3 gives 1080 px.
                int framePxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        frameWidthDp, activity.getResources().getDisplayMetrics());
                int framePxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        frameHeightDp, activity.getResources().getDisplayMetrics());
                frameLayoutParams = new RelativeLayout.LayoutParams(framePxWidth, framePxHeight);
                captureLayout.setLayoutParams(frameLayoutParams);

            }
        });
        // Fresh arrays sized to sCount, so every locket switch resets each slot's rotation and
        // filter choice to 0.
        rotations = new int[this.sCount];
        filterIndexes = new int[this.sCount];
        this.touchImageViews = new PorterShapeImageView[this.sCount];
        for (int posit = 0; posit < this.sCount; posit++) {

            this.rotations[posit] = 0;
            this.filterIndexes[posit] = 0;
            this.touchImageViews[posit] = (PorterShapeImageView) frameView.findViewById(this.touchImageIds[posit]);
        }
        mainImage = frameView.findViewById(R.id.mainImage);

        // Glide loads the frame image asynchronously, so mainImage may still be empty while the
        // rest of the slots are filled.
        Glide.with(activity).load(imageUrl).into(mainImage);
        backImage.setImageBitmap(backgroundBitmap);
        String locketMaskDir = PrefUtils.getString(activity, "LocketPath");

        for (int i = 0; i < sCount; i++) {
            // Slot i reads its mask from LocketPath/<locketName>_s<i+1>.png, for example
            // locket_1_s1.png for slot 0 of locket_1. createFromPath returns null when that file
            // can't be read.
            touchImageViews[i].setShape(Drawable.createFromPath(locketMaskDir + File.separator + locketName + "_s" + (i + 1) + ".png"));
            touchImageViews[i].setImageBitmap(bitmaps.get(i));
            // The tag is the photo path that drag-and-drop later uses to find this slot's index.
            touchImageViews[i].setTag(selectedImagePaths.get(i));
            touchImageViews[i].setOnClickListener(this);
            Log.i("LocketImageActivity", "ShapePath - " + locketMaskDir + File.separator + locketName + "_s" + (i + 1) + ".png");
        }
        // The views are newly inflated, so long-click and drag listeners must be attached again on
        // every load.
        setupDragListeners();
    }

    /**
     * Toggles the quick action bar for slot idx and rebinds its seven buttons on every call. The
     * handlers read selectedIndex when clicked, so they act on the slot opened most recently.
     * Closing the bar also hides the filter strip.
     */
    public void showSlotMenu(View view, int idx) {
        selectedIndex = idx;

        if (quickLayout.getVisibility() == View.GONE) {
            quickLayout.setVisibility(View.VISIBLE);
            Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            // The slide animation is shortened to 30 ms, so the bar appears almost at once.
            slide.setDuration(30);
            quickLayout.setAnimation(slide);
            quickLayout.animate();
            slide.start();
        } else {
            if (lllocketfilter.getVisibility() == View.VISIBLE) {
                lllocketfilter.setVisibility(View.GONE);
            }
            quickLayout.setVisibility(View.GONE);

        }

        ImageView close = (ImageView) findViewById(R.id.imgcancel);
        ImageView replaceImage = (ImageView) findViewById(R.id.imgreplace);
        ImageView apply_filter = (ImageView) findViewById(R.id.imgfilter);
        ImageView rotate = (ImageView) findViewById(R.id.imgrotate);
        ImageView flipHorizontal = (ImageView) findViewById(R.id.imgflipH);
        ImageView flipVertical = (ImageView) findViewById(R.id.imgFlipV);
        ImageView crop = (ImageView) findViewById(R.id.imgcrop);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickLayout.setVisibility(View.GONE);
                Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
                slide.setDuration(30);
                quickLayout.setAnimation(slide);
                quickLayout.animate();
                slide.start();
                if (stickerPanelOpen) {
                    lllocketfilter.setVisibility(View.VISIBLE);
                } else {
                    lllocketfilter.setVisibility(View.GONE);
                }
            }
        });

        apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters load on the first use only. Choosing one calls onFilterSelected, which
                // runs FilterTask for selectedIndex.
                if (filterItems.size() == 0) {
                    filterItems = EditorResourceUtils.getEffects();
                    filterAdapter = new FilterAdapter(activity, filterItems);
                    rvFilter.setAdapter(filterAdapter);
                }
                if (lllocketfilter.getVisibility() == View.GONE) {
                    lllocketfilter.setVisibility(View.VISIBLE);
                }
            }
        });

        // Opens the image picker for the current slot; onActivityResult case 259 swaps in the
        // chosen photo.
        replaceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImageSelection();
                quickLayout.setVisibility(View.GONE);
                if (lllocketfilter.getVisibility() == View.VISIBLE) {
                    lllocketfilter.setVisibility(View.GONE);
                }
            }
        });

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lllocketfilter.getVisibility() == View.VISIBLE) {
                    lllocketfilter.setVisibility(View.GONE);
                    lllocketfilter.startAnimation(slideDownAnim);
                }
                // The slot must be showing a BitmapDrawable, whether the original, a filtered
                // result or a crop, or the cast below fails.
                Drawable image = touchImageViews[selectedIndex].getDrawable();

                BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getCurrent();
                // A 90° turn swaps the sides: a 400x300 bitmap becomes 300x400.
                if (rotateDrawable(bitmapDrawable) != null) {
                    touchImageViews[selectedIndex].setImageBitmap(rotateDrawable(bitmapDrawable));
                }
                // The stored bitmap turns too, so a filter applied later keeps the rotation.
                bitmaps.set(selectedIndex, rotateDrawable(new BitmapDrawable(getResources(), bitmaps.get(selectedIndex))));
            }
        });


        flipHorizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lllocketfilter.getVisibility() == View.VISIBLE) {
                    lllocketfilter.setVisibility(View.GONE);
                    lllocketfilter.startAnimation(slideDownAnim);
                }
                flipSelectedHorizontal();
            }
        });
        flipVertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lllocketfilter.getVisibility() == View.VISIBLE) {
                    lllocketfilter.setVisibility(View.GONE);
                    lllocketfilter.startAnimation(slideDownAnim);
                }
                flipSelectedVertical();
            }
        });

        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cropper receives the bitmap currently displayed, including any filter,
                // through the static AppUtils.cachedBitmap. The result comes back as request 260
                // in FrameCropActivity.croppedBitmap.
                rotations[selectedIndex] += 90;
                AppUtils.cachedBitmap = ((BitmapDrawable) touchImageViews[selectedIndex].getDrawable().getCurrent()).getBitmap();
                Intent intent = new Intent(activity, FrameCropActivity.class);
                startActivityForResult(intent, 260);

            }
        });


    }

    /**
     * Shows or hides the shared picker panel that holds the locket, background and symbol lists.
     */
    public void setFrameVisibility(int visibility) {
        this.llRvFrame.setVisibility(visibility);
    }

    /**
     * Commits the edit field to a text sticker. If currentSticker is set it is updated in place;
     * otherwise a new sticker is built from the static style settings in TextEditorFragment.
     * viewBG is sized to the field's measured size so that a tiled background can be drawn into a
     * bitmap of the same size, and then it goes back to wrap_content. Empty text adds nothing but
     * still closes the panel.
     */
    public void addTextSticker(View view) {
        bottomTabLayout.getTabAt(4).setSelected(false);
        View viewBG = findViewById(R.id.viewBG);
        String textString = addTxtEditText.getText().toString();
        int width1 = addTxtEditText.getMeasuredWidth();
        int height1 = addTxtEditText.getMeasuredHeight();
        RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) viewBG.getLayoutParams();
        rparams.height = height1;
        rparams.width = width1;
        viewBG.setLayoutParams(rparams);
        viewBG.requestLayout();
        // Empty text skips all sticker changes. The panel still closes below.
        if (!addTxtEditText.getText().toString().equals("")) {
            if (currentSticker != null) {
                currentSticker.setText(textString);
                currentSticker.setTypeface(addTxtEditText.getTypeface());
                currentSticker.setTextColor(addTxtEditText.getCurrentTextColor());
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                // Without a background the sticker keeps the transparent drawable, and the opacity
                // setting is not applied.
                if (TextEditorFragment.backgroundEnabled) {
                    // When backgroundColorUnset is nonzero, backgroundColor is used as a drawable
                    // resource id whose bitmap is tiled across viewBG. viewBG is then drawn into a
                    // bitmap the size of the field.
                    if (TextEditorFragment.backgroundColorUnset != 0) {
                        Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), TextEditorFragment.backgroundColor);
                        BitmapDrawable tiledBackground = new BitmapDrawable(getResources(), patternBitmap);
                        tiledBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBG.setBackgroundDrawable(tiledBackground);
                        // createBitmap needs a positive size, so the edit field must already have
                        // been measured when this runs.
                        Bitmap b = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(c);
                        drawable = new BitmapDrawable(getResources(), b);
                    } else {
                        // Otherwise backgroundColor is a colour, applied to stroke_rect through a
                        // LightingColorFilter that uses the colour as both multiply and add
                        // factor, and then scaled to the field's size.
                        Drawable drawable1 = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        drawable1.setColorFilter(new LightingColorFilter(TextEditorFragment.backgroundColor, TextEditorFragment.backgroundColor));
                        int width = drawable1.getIntrinsicWidth();
                        // Intrinsic size is -1 for drawables without one, and createBitmap rejects
                        // 0 or less, so each side falls back to 1 pixel.
                        width = width > 0 ? width : 1;
                        int height = drawable1.getIntrinsicHeight();
                        height = height > 0 ? height : 1;
                        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        drawable1.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable1.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bm, width1, height1, true));
                    }
                    // Opacity is a percentage mapped to 0–255: 50 gives round(127.5) = 128, and
                    // 100 gives 255.
                    drawable.setAlpha(Math.round((TextEditorFragment.backgroundOpacity / 100.0f) * 255));
                }
                // An existing sticker copies typeface, colour and alpha from the input, which
                // onStickerClicked loaded from the sticker itself.
                currentSticker.setDrawable(drawable);
                currentSticker.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
                currentSticker.setAlpha(addTxtEditText.getPaint().getAlpha());
                currentSticker.resizeText();
            } else {
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.transparent_background);
                if (TextEditorFragment.backgroundEnabled) {
                    if (TextEditorFragment.backgroundColorUnset != 0) {
                        Bitmap patternBitmap = BitmapFactory.decodeResource(getResources(), TextEditorFragment.backgroundColor);
                        BitmapDrawable tiledBackground = new BitmapDrawable(getResources(), patternBitmap);
                        tiledBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBG.setBackgroundDrawable(tiledBackground);
                        Bitmap b = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(b);
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(c);
                        drawable = new BitmapDrawable(getResources(), b);
                    } else {
                        Drawable drawable1 = activity.getResources().getDrawable(R.drawable.stroke_rect);
                        drawable1.setColorFilter(new LightingColorFilter(TextEditorFragment.backgroundColor, TextEditorFragment.backgroundColor));
                        int width = drawable1.getIntrinsicWidth();
                        width = width > 0 ? width : 1;
                        int height = drawable1.getIntrinsicHeight();
                        height = height > 0 ? height : 1;
                        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        drawable1.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable1.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bm, width1, height1, true));
                    }
                    drawable.setAlpha(Math.round((TextEditorFragment.backgroundOpacity / 100.0f) * 255));
                }
                // The sticker is added before its typeface, shadow and colour are set, and
                // stickerView.invalidate below redraws it with those settings.
                newSticker = new TextSticker(activity);
                newSticker.setDrawable(drawable);
                newSticker.setText(textString);
                newSticker.resizeText();
                stickerView.addSticker(newSticker);
                currentSticker = newSticker;
                // Typeface and text colour are applied only when the style pages set them.
                // Otherwise the sticker keeps its own defaults.
                if (TextEditorFragment.selectedTypeface != null)
                    currentSticker.setTypeface(TextEditorFragment.selectedTypeface);
                currentSticker.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
                if (TextEditorFragment.textColorUnset == 0)
                    currentSticker.setTextColor(TextEditorFragment.textColor);
                // Text opacity uses the same percent-to-alpha mapping as the background, for
                // example 100 gives 255.
                currentSticker.setAlpha(Math.round((TextEditorFragment.textOpacity / 100.0f) * 255));
            }
            stickerView.invalidate();
            // Marks a text sticker as in progress, so the next Text tab click keeps currentSticker
            // instead of resetting the style.
            StickerView.textStickerActive = true;
            viewBG.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewBG.requestLayout();
        }
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.setVisibility(View.GONE);
            // The keyboard is open only on page 1, so it is hidden only there. The pager then
            // returns to the Style page for the next opening.
            if (textStickerPager.getCurrentItem() == 1) {
                TextEditorFragment.hideKeyboard(inputMethodManager, addTxtEditText);
            }
            textStickerPager.setCurrentItem(2);
        }
    }

    /**
     * The three lists share llRvFrame, and each tab handler shows at most one of them.
     */
    public void setPanelVisibility(int locketVisibility, int backgroundVisibility, int symbolVisibility) {
        this.locketLayout.setVisibility(locketVisibility);
        this.bgLayout.setVisibility(backgroundVisibility);
        this.symbolLayout.setVisibility(symbolVisibility);
    }

    /**
     * Swaps in the locket at position while keeping the same photos in the same slot order.
     * loadFrameImages resets per-slot rotations and filter choices, and since bitmaps holds
     * unfiltered images, any filter shown before disappears.
     */
    @Override
    public void onLocketSelected(int position) {
        mainFrameLayout.removeAllViews();
        locketName = locketItems.get(position).getName();
        layoutId = getResources().getIdentifier(locketItems.get(position).getName(), "layout", this.getPackageName());
        shapeType = locketItems.get(position).getType();
        imageUrl = locketItems.get(position).getImageUrl();

        loadFrameImages();

    }

    /**
     * Tells showAdsThenShare whether to open the share screen or finish. The save dialog's share
     * button sets it, and it is cleared once used.
     */
    boolean shareRequested = false;

    /**
     * Does nothing unless an ad has loaded. Otherwise it shows the spinner, and one second later
     * dismisses it, either starts ShareActivity with savedPath (when sharing was requested) or
     * finishes the activity, and then shows the ad.
     */
    public void showAdsThenShare() {
        if (mInterstitialAd != null) {
            adsDialog.show();
            // show the ad after one second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogChecked(adsDialog);
                    try {
                        if (shareRequested) {
                            shareRequested = false;
                            Intent intent = new Intent(activity, ShareActivity.class);
                            intent.putExtra(AppUtils.storePathKey, savedPath);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The ad is shown after the share screen has been started or finish has been
                    // called, with this activity as its host.
                    mInterstitialAd.show(LocketImageActivity.this);
                }
            }, 1000);
        }
    }

    @Override
    public void onStickerSelected(int idx) {
        // Adds the chosen light-leak drawable as a sticker and closes the grid, so each pick adds
        // one sticker.
        Drawable drawable = ContextCompat.getDrawable(this, stickerItems.get(idx).getResId());
        DrawableSticker sticker = new DrawableSticker(drawable);
        stickerView.addSticker(sticker);
        hideStickerPanel();
    }

    /**
     * Lets the user long-press a slot and drop it on another to swap their photos. The dragged
     * view travels as the drag's local state, so each target can tell which slot it came from.
     */
    public void setupDragListeners() {
        for (int i = 0; i < touchImageViews.length; i++) {
            touchImageViews[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.startDrag(ClipData.newPlainText("test", "drag:"),
                            new DragShadowBuilder(v), v, 0);
                    return true;
                }
            });

            touchImageViews[i].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    final PorterShapeImageView draggedView = (PorterShapeImageView) event.getLocalState();
                    final PorterShapeImageView targetView = (PorterShapeImageView) v;
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // A slot refuses its own drag, so dropping a photo back on its source
                            // does nothing.
                            return draggedView != targetView;
                        case DragEvent.ACTION_DRAG_ENTERED:
                        case DragEvent.ACTION_DRAG_EXITED:
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                        case DragEvent.ACTION_DRAG_ENDED:
                            break;
                        case DragEvent.ACTION_DROP:
                            // swap the images of the two slots
                            final String targetPath = targetView.getTag().toString();
                            final String draggedPath = draggedView.getTag().toString();
                            Log.i("TagPosition", "path-" + checkIndex(targetPath)
                                    + " path1-" + checkIndex(draggedPath));

                            targetView.setTag(draggedPath);
                            draggedView.setTag(targetPath);
                            int targetIndex = checkIndex(targetPath);
                            int draggedIndex = checkIndex(draggedPath);
                            Collections.swap(bitmaps, targetIndex, draggedIndex);
                            Collections.swap(selectedImagePaths, targetIndex, draggedIndex);
                            draggedView.setImageBitmap(bitmaps.get(draggedIndex));
                            targetView.setImageBitmap(bitmaps.get(targetIndex));
                            // Rotation counters for both swapped paths go back to 0 on a
                            // background thread, after the swap, so they are looked up at their
                            // new indexes.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < selectedImagePaths.size(); i++) {
                                        if (selectedImagePaths.get(i).equals(targetPath)
                                                || selectedImagePaths.get(i).equals(draggedPath))
                                            rotations[i] = 0;
                                    }

                                }
                            });
                            break;
                        default:
                            return false;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Mirrors left to right. createBitmap maps the scaled result back into positive coordinates,
     * so the size does not change. Returns null when the drawable holds no bitmap.
     */
    public Bitmap flipHorizontalDrawable(BitmapDrawable bd) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        Bitmap bitmap = bd.getBitmap();
        if (bitmap == null) return null;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Same mirror for a raw bitmap, with no null check, so the caller must pass a bitmap. Here it
     * is always the stored bitmaps entry.
     */
    public Bitmap flipHorizontalBitmap(Bitmap bd) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bd, 0, 0, bd.getWidth(), bd.getHeight(), matrix, false);
    }

    /**
     * The displayed image (which may be filtered) and the stored unfiltered bitmap are flipped
     * separately, so a filter chosen later still sees the flip.
     */
    public void flipSelectedHorizontal() {
        Drawable image = touchImageViews[selectedIndex].getDrawable();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getCurrent();
        if (flipHorizontalDrawable(bitmapDrawable) != null) {
            touchImageViews[selectedIndex].setImageBitmap(flipHorizontalDrawable(bitmapDrawable));
        }
        bitmaps.set(selectedIndex, flipHorizontalBitmap(bitmaps.get(selectedIndex)));
    }

    /**
     * Mirrors top to bottom with the same size-preserving createBitmap call. Returns null for a
     * drawable without a bitmap.
     */
    public Bitmap flipVerticalDrawable(BitmapDrawable bd) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap bitmap = bd.getBitmap();
        if (bitmap == null) return null;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Vertical mirror for a raw bitmap, with no null check.
     */
    public Bitmap flipVerticalBitmap(Bitmap bd) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bd, 0, 0, bd.getWidth(), bd.getHeight(), matrix, false);
    }

    /**
     * Same pattern as flipSelectedHorizontal, along the vertical axis.
     */
    public void flipSelectedVertical() {
        Drawable image = touchImageViews[selectedIndex].getDrawable();
        BitmapDrawable bitmapDrawable = (BitmapDrawable) image.getCurrent();

        if (flipVerticalDrawable(bitmapDrawable) != null) {
            touchImageViews[selectedIndex].setImageBitmap(flipVerticalDrawable(bitmapDrawable));
        }
        bitmaps.set(selectedIndex, flipVerticalBitmap(bitmaps.get(selectedIndex)));
    }

    /**
     * Adds the symbol as a drawable sticker. The symbol panel stays open, so several symbols can
     * be added in a row.
     */
    @Override
    public void onSymbolSelected(int position) {
        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), symbolItems.get(position).getResId());
        Drawable d = new BitmapDrawable(getResources(), bitmap);
        DrawableSticker sticker = new DrawableSticker(d);
        stickerView.addSticker(sticker);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 259:
                // The new path is read from AppUtils.pickedImagePath. Path, tag, bitmap and rotation
                // for the slot are all updated together so that drag-and-drop and filters see the
                // replaced image. A file that can't be decoded changes nothing.
                try {
                    Compressor bitmapLoader = new Compressor(activity);
                    bitmapLoader.setQuality(0);
                    Bitmap bit = bitmapLoader.compressToBitmap(new File(AppUtils.pickedImagePath));
                    selectedImagePaths.set(selectedIndex, AppUtils.pickedImagePath);
                    touchImageViews[selectedIndex].setImageBitmap(bit);
                    rotations[selectedIndex] = 0;

                    touchImageViews[selectedIndex].setTag(selectedImagePaths.get(selectedIndex));
                    bitmaps.set(selectedIndex, bit);
                    backImage.setImageBitmap(backgroundBitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case 260:
                // The crop result arrives through a static field, and null leaves the slot as it
                // was. The tag is written again with the unchanged path.
                if (FrameCropActivity.croppedBitmap != null) {
                    touchImageViews[selectedIndex].setImageBitmap(FrameCropActivity.croppedBitmap);
                    bitmaps.set(selectedIndex, FrameCropActivity.croppedBitmap);
                    touchImageViews[selectedIndex].setTag(selectedImagePaths.get(selectedIndex));
                }
                break;
            // A new locket from the library: the view is cleared, sCount and the name come from
            // static fields of LibraryLoketAdapterimages, and the database row supplies the id,
            // shape, layout id and frame image url. The locket list is rebuilt before
            // loadFrameImages inflates the new layout.
            case 263: {
                mainFrameLayout.removeAllViews();
                locketName = LibraryLoketAdapterimages.selectedLocketName;
                shapeType=LibraryLoketAdapterimages.selectedLocketType;
                sCount = LibraryLoketAdapterimages.selectedImageCount;

                PhotoFrameDatabase db = new PhotoFrameDatabase(activity);
                LocketItem locketItem = db.getLocketByLayout(locketName);
                int locketId = locketItem.getId();
                shapeType = locketItem.getType();
                layoutId = getResources().getIdentifier(locketName, "layout", this.getPackageName());
                imageUrl = locketItem.getImageUrl();
                locketItems.clear();
                locketItems = db.getDownloadedLockets(sCount);
                locketAdapter = new LocketAdapter(activity, locketItems, locketId);
                locketRecycler.setAdapter(locketAdapter);
                locketAdapter.notifyDataSetChanged();
                db.close();
                loadFrameImages();
            }
            break;
            case 264: {

                // Glide shows the picked background straight away from bgImageClick.
                // reloadBackgrounds then refreshes the list with bgClickId marked and decodes
                // bgPath into backgroundBitmap for later layout loads.
                String bgImageClick = data.getStringExtra("bgclickname");
                int bgClickId = data.getIntExtra("bgClickId", 0);
                PhotoFrameDatabase mDB = new PhotoFrameDatabase(activity);
                BackgroundItem bgItem = mDB.getBackgroundByImage(bgImageClick);
                bgPath=bgItem.getImage();
                mDB.close();
                Glide.with(getApplicationContext()).load(bgImageClick).into(backImage);
                reloadBackgrounds(bgClickId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        if (llRvFrame.getVisibility() == View.VISIBLE) {
            llRvFrame.startAnimation(slideDownAnim);
            llRvFrame.setVisibility(View.GONE);
        } else if (textFullLayout.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        } else if (stickerFulllayout.getVisibility() == View.VISIBLE) {
            hideStickerPanel();
        } else if (quickLayout.getVisibility() == View.VISIBLE) {
            quickLayout.setVisibility(View.GONE);
        } else {
            // After a save the activity leaves without asking. When an ad has loaded,
            // showAdsThenShare finishes it, since shareRequested is false on this path.
            if (saving) {
                if (mInterstitialAd!=null){
                    showAdsThenShare();
                    return;
                }
                finish();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            builder.setTitle(getResources().getString(R.string.alert_Title_text));
            builder.setMessage(getResources().getString(R.string.alert_Supporting_text));
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            //when user click on save button
            builder.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveImage();
                }
            });
            // The dialog can't be dismissed by tapping outside or pressing back, so one of the
            // three buttons must be chosen.
            builder.setCancelable(false);
            builder.show();
            return;
        }
        deselectTabs();

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int requestCode;
        switch (view.getId()) {
            case R.id.bgllDownloadMore:
                intent = new Intent(getApplicationContext(), LibraryFrameActivityforBg.class);
                requestCode = 264;
                break;
            case R.id.llDownloadlocketMore:
                intent = new Intent(getApplicationContext(), LibraryLocketActivity.class);
                requestCode = 263;
                break;
            case R.id.touchImageView1:
                showSlotMenu(view, 0);
                setFrameVisibility(View.GONE);
                deselectTabs();
                return;
            case R.id.touchImageView2:
                deselectTabs();
                showSlotMenu(view, 1);
                setFrameVisibility(View.GONE);
                return;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locket_image);

        adsDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        databaseHelper = new PhotoFrameDatabase(activity);

        locketRecycler = findViewById(R.id.rvLocket);



        setupToolbar();
        initViews();
        setupBottomTabs();
        loadLocketFrames();
        setupClickListeners();

        setupTextStickerTabs();

        setPanelVisibility(View.GONE, View.GONE, View.GONE);
        loadInterstitialAd();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause() {
        // Page 1 is the keyboard tab; the keyboard is hidden on pause and shown again on resume only
        // while the text panel is open on that page.
        if (textFullLayout.getVisibility() == View.VISIBLE && textStickerPager.getCurrentItem() == 1) {
            TextEditorFragment.hideKeyboard(inputMethodManager, addTxtEditText);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (textFullLayout.getVisibility() == View.VISIBLE && textStickerPager.getCurrentItem() == 1) {
            TextEditorFragment.showKeyboard(inputMethodManager, addTxtEditText);
        }
        super.onResume();
        //update Locket list
        PhotoFrameDatabase db = new PhotoFrameDatabase(activity);
        LocketItem locketItem = db.getLocketByLayout(locketName);
        locketItems.clear();
        locketItems = db.getDownloadedLockets(sCount);
        locketAdapter = new LocketAdapter(activity, locketItems, locketItem.getId());
        locketRecycler.setAdapter(locketAdapter);
        locketAdapter.notifyDataSetChanged();
        db.close();

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onFilterSelected(int position) {
        filterIndexes[selectedIndex] = position;
        new FilterTask().execute();
    }


    /**
     * Reloads the background list from the database with bgClickId marked, and decodes bgPath into
     * backgroundBitmap. backImage itself is not set here; request 264 has already loaded it
     * through Glide.
     */
    public void reloadBackgrounds(int bgClickId) {
        backgroundItems.clear();
        backgroundItems = databaseHelper.getDownloadedBackgrounds();
        backgroundAdapter = new BackgroundAdapter(activity, backgroundItems, bgClickId);
        rvBakeground.setAdapter(backgroundAdapter);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        backgroundBitmap = BitmapFactory.decodeFile(bgPath, options);
    }

    @Override
    public void onBackgroundSelected(int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        backgroundBitmap = BitmapFactory.decodeFile(backgroundItems.get(position).getImage(), options);
        backImage.setImageBitmap(backgroundBitmap);
    }

    /**
     * Filters the selected slot off the main thread behind a spinner that can't be cancelled. The
     * stored unfiltered bitmap is the input and the result is only displayed, never written back
     * to bitmaps, so choosing a second filter starts again from the original photo instead of
     * stacking effects.
     */
    public class FilterTask extends AsyncTask<Void, Integer, Void> {
        public Bitmap bitmap = null;
        ProgressDialog pd;

        @Override
        protected Void doInBackground(Void... unused) {
            // selectedIndex is read on the worker thread when the task runs, not when the filter
            // was tapped.
            gpuImageFilter.setFilter(EditorResourceUtils.createEffectFilter(filterIndexes[selectedIndex], activity));
            bitmap = gpuImageFilter.getBitmapWithFilterApplied(bitmaps.get(selectedIndex));
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            this.pd.dismiss();
            touchImageViews[selectedIndex].setImageBitmap(this.bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.pd = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            this.pd.setMessage("Applying Filter...");
            this.pd.setIndeterminate(false);
            this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.pd.setCancelable(false);
            this.pd.setCanceledOnTouchOutside(false);
            this.pd.show();
        }
    }

    /**
     * Turns the bitmap 90° clockwise. createBitmap shifts the rotated image back into view, so a w
     * x h input comes out h x w. Returns null when the drawable holds no bitmap.
     */
    public Bitmap rotateDrawable(BitmapDrawable bd) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap bitmap = bd.getBitmap();
        if (bitmap == null) return null;
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Path returned by the gallery save. It is passed to ShareActivity, and saveImage treats null
     * as a failed save.
     */
    String savedPath = "";

    /**
     * Captures captureLayout from its drawing cache, scales it so the shorter dimension is at
     * least about 1000 px where needed, and writes it to the gallery. On success it shows a dialog
     * whose share button opens ShareActivity, first showing the interstitial when one has loaded.
     * Stickers are locked during the capture and unlocked at the end.
     */
    public void saveImage() {
        saving = true;
        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap bmp = captureLayout.getDrawingCache();

        // Worked cases: a 600x900 capture has ratio 0.667, so the target is 667x1000. A 900x600
        // capture has ratio 1.5, so the target is 1000x667. A capture at least 1000 px wide keeps
        // its size.
        float ratio = (float) bmp.getWidth() / (float) bmp.getHeight();
        int finalWidth = 1000;
        int finalHeight = 1000;
        // scale up captures narrower than 1000px, keeping the aspect ratio
        if (bmp.getWidth() >= 1000) {
            finalWidth = bmp.getWidth();
            finalHeight = bmp.getHeight();
        } else {
            if (bmp.getWidth() < bmp.getHeight()) {
                finalWidth = Math.round(1000 * ratio);
            } else {
                finalHeight = Math.round(1000 / ratio);
            }
        }
        Matrix matrix = new Matrix();
        // The scale factors turn the capture into finalWidth x finalHeight, and createBitmap with
        // filtering smooths the enlargement.
        matrix.postScale(((float) finalWidth) / ((float) bmp.getWidth()), ((float) finalHeight) / ((float) bmp.getHeight()));
        Bitmap scaledBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        savedPath = BitmapUtils.saveBitmapToGallery(activity, scaledBitmap, getResources().getString(R.string.save_image_name_1));
        // Nothing was written: the editor stays unsaved and says so instead of showing the dialog.
        if (savedPath == null) {
            saving = false;
            stickerView.setLocked(false);
            Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(R.layout.custom_dialog_save);
        saveDialog = builder.create();
        saveDialog.setCancelable(true);
        saveDialog.setCanceledOnTouchOutside(false);
        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }
        // The button is looked up after show(), once the dialog has inflated the custom layout.
        shareButton = saveDialog.findViewById(R.id.btnrateus);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissDialogChecked(saveDialog);
                // With a loaded ad, sharing is deferred to showAdsThenShare, which opens
                // ShareActivity one second later and then shows the ad.
                if (mInterstitialAd!=null){
                    shareRequested = true;
                    showAdsThenShare();
                } else {
                    try {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra(AppUtils.storePathKey, savedPath);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                }
            }
        });

        if (stickerView.isLocked()) {
            stickerView.setLocked(false);
        }
    }

    /**
     * Clears only the first selected tab, checking 0 to 4 in order. The toggle handlers select
     * tabs individually, so more than one may be selected at a time.
     */
    public void deselectTabs() {
        if (bottomTabLayout.getTabAt(0).isSelected()) {
            bottomTabLayout.getTabAt(0).setSelected(false);
        } else if (bottomTabLayout.getTabAt(1).isSelected()) {
            bottomTabLayout.getTabAt(1).setSelected(false);
        } else if (bottomTabLayout.getTabAt(2).isSelected()) {
            bottomTabLayout.getTabAt(2).setSelected(false);
        } else if (bottomTabLayout.getTabAt(3).isSelected()) {
            bottomTabLayout.getTabAt(3).setSelected(false);
        } else if (bottomTabLayout.getTabAt(4).isSelected()) {
            bottomTabLayout.getTabAt(4).setSelected(false);
        }
    }

    /**
     * Closes the sticker grid and clears the Sticker tab's flag, so the tab state matches the
     * hidden grid.
     */
    public void hideStickerPanel() {
        bottomTabLayout.getTabAt(3).setSelected(false);
        stickerFulllayout.setVisibility(View.GONE);
        stickerFulllayout.startAnimation(slideDownAnim);
    }

    /**
     * Hides the keyboard only when the Keyboard page is showing, then returns the pager to the
     * Style page for the next opening.
     */
    public void hideTextPanel() {
        if (textStickerPager.getCurrentItem() == 1) {
            TextEditorFragment.hideKeyboard(inputMethodManager, addTxtEditText);
        }
        textFullLayout.setVisibility(View.GONE);
        textStickerPager.setCurrentItem(2, true);
    }


}
