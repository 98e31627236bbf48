/*
 * Runs the photo-frame editor screen: the chosen images are decoded into per-slot bitmaps and
 * placed into shaped image views inside an inflated frame layout. Each image can then be rotated,
 * flipped, cropped, filtered, replaced or swapped by dragging, while symbol, sticker and text
 * overlays are added to a shared sticker view. A slot index ties together framePaths,
 * frameBitmaps, rotations, filterIndices and frameImageViews, and selectedIndex names the slot the
 * quick menu acts on. onCreate must build the bottom tabs, then the views, then the frame, because
 * later steps read fields the earlier ones set. Saving captures the capture layout into a gallery
 * image, and sharing or leaving may then pass through an interstitial ad.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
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
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Adapter.FilterAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.FrameAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForDoubleimages;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForSingleImage;
import com.caltemex.couple.photo.frames.editor.Adapter.StickerAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.SymbolAdapter;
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

import com.caltemex.couple.photo.frames.editor.Model.FilterItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.StickerItem;
import com.caltemex.couple.photo.frames.editor.Model.LightLeakItem;
import editor.text.ui.EmptyFragment;
import editor.text.ui.TextEditorFragment;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements the listener interfaces of the frame, symbol, sticker and filter adapters, each of
 * which is built with this activity as its context. The callbacks below act on the current frame
 * layout and on the slot held in selectedIndex.
 */
public class FrameActivity extends AppCompatActivity implements View.OnClickListener,
        FrameAdapter.OnFrameSelectedListener,
        SymbolAdapter.OnSymbolSelectedListener,
        StickerAdapter.OnStickerSelectedListener,
        FilterAdapter.OnFilterSelectedListener {

    /**
     * Static, so one StickerView reference is shared by every instance of this activity, and
     * initViews replaces it each time an instance is created.
     */
    public static StickerView stickerView;
    /**
     * Number of image slots, taken from the size of the saved path list; touchImageIds has two
     * entries, so the frame code here handles at most two images.
     */
    int imageCount;
    /**
     * Frame shape read from the frame database: 0 lays out a square frame and 1 a frame two-thirds
     * as wide as it is tall, as sized in showFrameView.
     */
    int frameType;
    RelativeLayout mainFrameLayout, topLayer, captureLayout;
    GPUImage gpuImage;
    CustomViewPager textViewPager;
    TextSticker newTextSticker;
    StickerAdapter stickerAdapter;
    FilterAdapter filterAdapter;
    SymbolAdapter symbolAdapter;
    /**
     * Array of indices for effects selected for each ImageView
     */
    int[] filterIndices;
    InputMethodManager inputMethodManager;
    EditText textEditText;
    LinearLayout textFullLayout;
    LinearLayout downloadMoreLayout, quickLayout;
    /**
     * Bitmaps of the images placed in the frame
     */
    ArrayList<Bitmap> frameBitmaps;
    LinearLayout frameListLayout, filterLayout;
    /**
     * ImageView showing the frame image and the button closing the sticker panel
     */
    ImageView mainImageView, stickerCloseButton;
    /**
     * rotation for images
     */
    int[] rotations;
    /**
     * Frames shown in the frame strip; onFrameSelected indexes this list by position, so it must
     * be the list the current adapter was built from.
     */
    ArrayList<FrameItem> frameItems = new ArrayList<>();
    ArrayList<FilterItem> filterItems = new ArrayList<>();

    Animation slideUpAnimation, slideDownAnimation;
    SpotsDialog spotsDialog;
    /**
     * Set only by the share button while an ad is loaded; showInterstitialThenShare clears it and
     * opens the share screen instead of finishing.
     */
    boolean shareAfterAd = false;
    /**
     * Array of touchImageIds
     */
    int[] touchImageIds = new int[]{
            R.id.touchImageView1,
            R.id.touchImageView2
    };
    View symbolLayout;
    View frameContainer;
    /**
     * Path of the preview image of the current frame
     */
    String framePreviewPath;
    /**
     * Inflated layout of the current frame
     */
    View frameView;
    /**
     * Views in the playground
     */
    PorterShapeImageView[] frameImageViews;
    /**
     * FrameAdapter for the Horizontal frameRecyclerView
     */
    FrameAdapter frameThumbAdapter;
    /**
     * RecyclerViews holding the filter, frame and symbol previews
     */
    RecyclerView filterRecyclerView, frameRecyclerView, symbolRecyclerView;
    SmartTabLayout bottomTabLayout;
    /**
     * Top layer width and height in dp
     */
    int topLayerWidthDp, topLayerHeightDp;
    /**
     * Frame width and height in dp
     */
    int frameWidthDp, frameHeightDp;
    /**
     * Layout Params sizing the capture layout
     */
    RelativeLayout.LayoutParams captureLayoutParams;
    Button shareButton;
    AlertDialog saveDialog;
    /**
     * Horizontal layoutManagers for the preview lists
     */
    LinearLayoutManager symbolLayoutManager, frameLayoutManager, filterLayoutManager;
    RecyclerView stickerRecyclerView;
    /**
     * Slot the quick-edit menu acts on; the menu listeners read it when clicked, and
     * onActivityResult and FilterTask read it later, so it must still name the same slot when
     * those results arrive.
     */
    int selectedIndex;
    RelativeLayout stickerFullLayout;
    /**
     * Filled from EditorResourceUtils.getLightLeaks the first time the Sticker tab opens.
     */
    ArrayList<LightLeakItem> stickerItems = new ArrayList<>();

    /**
     * The activity itself, kept as a field so anonymous listeners and the nested task can pass it
     * as a Context without writing FrameActivity.this.
     */
    Activity hostActivity = this;
    /**
     * Layout resource id found from frameName by getIdentifier, which yields 0 when no layout has
     * that name; showFrameView inflates it.
     */
    int layoutResId;
    /**
     * Name of the current frame, used as the database lookup key, as the layout resource name and
     * as the prefix of the shape mask files such as frameName_s1.png.
     */
    String frameName;
    /**
     * Image file paths, one per slot in slot order; replacing an image overwrites one entry and
     * drag and drop swaps two, and each slot view's tag holds the same string so a dropped view
     * can be matched back to its index.
     */
    ArrayList<String> framePaths = new ArrayList<>();
    /**
     * Filled from EditorResourceUtils.getMemes the first time the Symbol tab opens.
     */
    ArrayList<StickerItem> symbolItems = new ArrayList<>();

    /**
     * Null until an ad loads and null again once it has been dismissed or has failed to show, so
     * each loaded ad is shown at most once; the save and back flows test it for null.
     */
    private InterstitialAd interstitialAd;
    /**
     * Becomes true at the start of saveFrame and is reset only if writing the image fails; once
     * true, the back key skips the exit dialog and leaves, through the ad when one is loaded.
     */
    private boolean saveRequested = false;
    /**
     * Text sticker the text panel edits: set when a text sticker is clicked or added, cleared on
     * deselection or when the Text tab opens before any text sticker exists; while it is not null,
     * addTextSticker updates it instead of creating a new one.
     */
    TextSticker selectedTextSticker = null;
    /**
     * Path of the saved image
     */
    String savedImagePath = "";
    /**
     * Read by the quick menu's cancel button to decide whether the filter strip is shown again
     * after the menu closes.
     */
    boolean filterWasVisible = false;

    /**
     * Method to add click listeners
     */
    private void bindClickListeners() {
        // The save label and the sticker panel's close icon are wired here; stickerCloseButton
        // must already be set by initViews, which onCreate runs first.
        findViewById(R.id.txtSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFrame();
            }
        });

        stickerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideStickerPanel();
            }
        });

    }

    /**
     * Method to initialise the views defined in the layout
     */

    private void initViews() {

        // Paths must already be stored in preferences under selectedImgList; their count decides
        // the default frame name used when the intent names none.
        framePaths = PrefUtils.getStringList(hostActivity, "selectedImgList");
        imageCount = framePaths.size();
        if (imageCount == 1) {
            // getExtras is dereferenced directly, so the launching intent has to carry extras; the
            // default frame names differ for one image and for two.
            frameName = getIntent().getExtras().getString("currentFrameName", "love_1_1");
        } else {
            frameName = getIntent().getExtras().getString("currentFrameName", "love_2_1");
        }

        // Provisional value: loadFrames replaces it with the type stored in the database for
        // frameName.
        frameType = getIntent().getExtras().getInt("currentFrametype", 0);

        topLayer = (RelativeLayout) findViewById(R.id.topLayer);

        captureLayout = (RelativeLayout) findViewById(R.id.captureLayout);
        /**
         * Initialising mainFrameLayout for hosting frameViews
         */
        mainFrameLayout = (RelativeLayout) findViewById(R.id.mainFrameLayout);
        /**
         * Initialising the RecyclerView to hold the frame previews
         */
        frameLayoutManager = new LinearLayoutManager(
                hostActivity, LinearLayoutManager.HORIZONTAL, false);
        frameContainer = findViewById(R.id.framelayout);
        frameRecyclerView = (RecyclerView) findViewById(R.id.rvFrame);
        frameRecyclerView.setLayoutManager(frameLayoutManager);
        stickerView = (StickerView) findViewById(R.id.stickerView);
        frameListLayout = (LinearLayout) findViewById(R.id.llRvlFrame);

        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        downloadMoreLayout = (LinearLayout) findViewById(R.id.llDownloadMore);
        downloadMoreLayout.setOnClickListener(this);

        RelativeLayout bottomTextLayout = (RelativeLayout) findViewById(R.id.bottomTextLayout);
        /**
         * Initialising the RecyclerView to hold the filter previews
         */
        filterLayoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView = (RecyclerView) findViewById(R.id.rvfilter);
        filterRecyclerView.setLayoutManager(filterLayoutManager);

        symbolLayout = findViewById(R.id.symbollyout);
        symbolRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_symbol);
        symbolLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        symbolRecyclerView.setLayoutManager(symbolLayoutManager);
        filterLayout = (LinearLayout) findViewById(R.id.llfilter);
        quickLayout = (LinearLayout) findViewById(R.id.quickLayout);
        // The quick menu stays hidden until an image slot is tapped.
        quickLayout.setVisibility(View.GONE);
        stickerRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_Sticker);
        // Stickers are listed four per row.
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        stickerCloseButton = (ImageView) findViewById(R.id.stickerCross);
        stickerFullLayout = (RelativeLayout) findViewById(R.id.stickerFullLayout);

        // Stickers start unlocked and constrained, and the static textStickerActive flag is
        // cleared so the first Text tab click resets the text style.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        StickerView.textStickerActive = false;


    }

    /**
     * Method to initialize the text panel and sticker view on text panel
     */
    private void initTextPanel() {
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        textEditText = (EditText) findViewById(R.id.addTxtEditText);
        textFullLayout = (LinearLayout) findViewById(R.id.textFullLayout);

        //Viewpager for text manipulation
        ViewGroup bottomtexttab = (ViewGroup) findViewById(R.id.tabTextSticker);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.viewpager_text_sticker, bottomtexttab, true);

        textViewPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        final SmartTabLayout textTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        textTabLayout.setDividerColors(ContextCompat.getColor(hostActivity, R.color.divider_color_text));
        // Swiping is turned off, so the text pager changes page only through its tabs or
        // setCurrentItem.
        textViewPager.setPagingEnabled(false);
        final LayoutInflater tabInflater = LayoutInflater.from(textTabLayout.getContext());
        // Tab views are built by position: 0 is a cancel icon with no label, then Keyboard, Style,
        // Color and Advance; any other position throws, so the tab set must match the five pages
        // added below.
        textTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = tabInflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView imageView = (TintableImageView) view.findViewById(R.id.imgtextdialogIcon);
                TextView txt = (TextView) view.findViewById(R.id.txttextDialog);
                switch (position) {
                    case 0:
                        imageView.setImageResource(R.drawable.ic_t_cancel);
                        txt.setVisibility(View.GONE);
                        break;
                    case 1:
                        imageView.setImageResource(R.drawable.ic_t_keyboard);
                        txt.setText("Keyboard");
                        break;
                    case 2:
                        imageView.setImageResource(R.drawable.ic_t_style);
                        txt.setText("Style");
                        break;
                    case 3:
                        imageView.setImageResource(R.drawable.ic_t_color);
                        txt.setText("Color");
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.ic_t_advance);
                        txt.setText("Advance");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return view;
            }
        });
        // All five pages are the same TextEditorFragment class, one behind each tab above.
        FragmentPagerItems pages = new FragmentPagerItems(hostActivity);
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        FragmentPagerItemAdapter textadapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        textViewPager.setAdapter(textadapter);

        textTabLayout.setViewPager(textViewPager);
        // The panel starts on the Style page, index 2, which is also where closeTextPanel and
        // addTextSticker return it.
        textViewPager.setCurrentItem(2, true);

        textViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 1 is the keyboard page, so arriving there opens the soft keyboard and
                // moving to any other page hides it.
                if (position == 1) {
                    TextEditorFragment.showKeyboard(inputMethodManager,
                            textEditText);
                } else {
                    TextEditorFragment.hideKeyboard(inputMethodManager,
                            textEditText);
                }
                // Page 0 is the cancel tab: it clears the Text tab selection and closes the panel,
                // and closeTextPanel moves the pager back to page 2, which fires this listener
                // once more. bottomTabLayout must exist here, so initBottomTabs has to run before
                // this method.
                if (position == 0) {

                    bottomTabLayout.getTabAt(3).setSelected(false);
                    closeTextPanel();
                }
            }
        });


        //Updating the text fields on stickerview
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Clicking a text sticker loads its text, typeface, colour and alpha into the edit
                // box and opens the Style page, so the next addTextSticker call edits this sticker
                // rather than adding a new one.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    textEditText.setText(selectedTextSticker.getText()
                            .toString());
                    textEditText.setTypeface(selectedTextSticker.getTypeface());
                    textEditText.setTextColor(selectedTextSticker.getTextColor());
                    textEditText.getPaint().setAlpha(selectedTextSticker.getAlpha());
                    textViewPager.setCurrentItem(2, true);
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerDeselected(Sticker sticker) {
                // Only deselecting a text sticker clears the selection; after that, addTextSticker
                // makes a new sticker.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = null;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerRemoveRequested(Sticker sticker) {
                // Remove requests are honoured only for text stickers; for other kinds this
                // listener does nothing.
                if (sticker instanceof TextSticker) {
                    stickerView.removeSticker(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }
        });
    }

    /**
     * Method to set the tool bar
     */

    private void initToolbar() {
        // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which runs
        // the same logic as the back key.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Photo Frame");

    }

    /**
     * Builds the bottom bar with four tabs (Frame, Symbol, Sticker, Text) over empty pages; only
     * the tab click listener does work, and each tab's selected state stands for whether its panel
     * is open.
     */
    private void initBottomTabs() {

        ViewGroup bottomtab = (ViewGroup) findViewById(R.id.tabFrameBottom);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.custom_frame_bottom_tab,
                bottomtab, true);


        CustomViewPager bottomTabViewPager = (CustomViewPager) findViewById(R.id.viewFramePagerBottom);
        bottomTabLayout = (SmartTabLayout) findViewById(R.id.viewPagerFrameBottomTab);
        // Swiping is off, so the empty pages never move and the tabs act as plain buttons.
        bottomTabViewPager.setPagingEnabled(false);
        bottomTabLayout.setDividerColors(ContextCompat.getColor(hostActivity, R.color.colorPrimary));

        final LayoutInflater tabInflater = LayoutInflater.from(bottomTabLayout.getContext());

        bottomTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View view = tabInflater.inflate(R.layout.custom_tab_bottom_single_item, container, false);

                ImageView imageView = (TintableImageView) view.findViewById(R.id.img_collage);
                TextView txt = (TextView) view.findViewById(R.id.textView);

                switch (position) {
                    case 0:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_frame));
                        txt.setText("Frame");
                        break;
                    case 1:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_symbol));
                        txt.setText("Symbol");
                        break;
                    case 2:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
                        txt.setText("Sticker");
                        break;
                    case 3:
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
                        txt.setText("Text");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);

                }

                return view;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(hostActivity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));

        pages.add(FragmentPagerItem.of("Fragment_Empty", EmptyFragment.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        bottomTabViewPager.setAdapter(adapter);
        bottomTabLayout.setViewPager(bottomTabViewPager);
        bottomTabLayout.setSelected(false);

        // No tab starts selected, so the first click on any tab opens its panel.
        bottomTabLayout.getTabAt(0).setSelected(false);
        bottomTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int i) {

                // Frame and Symbol toggle: a click on a selected tab hides the shared
                // frameListLayout, and a click on an unselected one slides it up with only that
                // tab's list showing. Sticker and Text only open their panels; hideStickerPanel
                // and closeTextPanel close them.
                switch (i) {

                    case 0:
                        if (!bottomTabLayout.getTabAt(i).isSelected()) {
                            bottomTabLayout.getTabAt(i).setSelected(true);
                            frameListLayout.startAnimation(slideUpAnimation);
                            frameListLayout.setVisibility(View.VISIBLE);
                            // The first value applies to the frame list and the second to the
                            // symbol list.
                            setPanelVisibility(View.VISIBLE, View.GONE);
                            stickerFullLayout.setVisibility(View.GONE);

                        } else {
                            bottomTabLayout.getTabAt(i).setSelected(false);
                            frameListLayout.setVisibility(View.GONE);
                            setPanelVisibility(View.GONE, View.GONE);


                        }
                        break;

                    case 1:

                        if (!bottomTabLayout.getTabAt(i).isSelected()) {
                            // Symbols and their adapter are built on the first opening only; if
                            // the load returns nothing, size stays 0 and the load repeats on the
                            // next opening.
                            if (symbolItems.size() == 0) {
                                symbolItems = EditorResourceUtils.getMemes();
                                symbolAdapter = new SymbolAdapter(hostActivity, symbolItems);
                                symbolRecyclerView.setAdapter(symbolAdapter);
                            }


                            bottomTabLayout.getTabAt(i).setSelected(true);
                            frameListLayout.startAnimation(slideUpAnimation);
                            frameListLayout.setVisibility(View.VISIBLE);
                            setPanelVisibility(View.GONE, View.VISIBLE);
                            stickerFullLayout.setVisibility(View.GONE);

                        } else {
                            bottomTabLayout.getTabAt(i).setSelected(false);
                            frameListLayout.setVisibility(View.GONE);
                            setPanelVisibility(View.GONE, View.GONE);

                        }
                        break;
                    case 2:

                        // Sticker items and their adapter are likewise built on first use only.
                        if (stickerItems.size() == 0) {
                            stickerItems = EditorResourceUtils.getLightLeaks();
                            stickerAdapter = new StickerAdapter(hostActivity, stickerItems);
                            stickerRecyclerView.setAdapter(stickerAdapter);
                        }
                        bottomTabLayout.getTabAt(i).setSelected(true);
                        frameListLayout.setVisibility(View.GONE);
                        stickerFullLayout.setVisibility(View.VISIBLE);
                        break;


                    case 3:
                        bottomTabLayout.getTabAt(i).setSelected(true);

                        textFullLayout.setVisibility(View.VISIBLE);
                        // Until a text sticker has been added, opening the Text tab resets the
                        // edit box style and drops any sticker selection, so the next Add creates
                        // a new sticker.
                        if (!StickerView.textStickerActive) {
                            TextEditorFragment.applyTextStyle(textEditText,
                                    hostActivity);
                            selectedTextSticker = null;
                        }
                        frameListLayout.setVisibility(View.GONE);
                        stickerFullLayout.setVisibility(View.GONE);

                        break;

                    default:
                        break;
                }
            }


        });

    }


    /**
     * Returns the slot index of path among the first imageCount entries of framePaths, or 0 when
     * no entry matches; with the same path in both slots, both lookups give 0. For framePaths
     * [a.jpg, b.jpg], b.jpg gives 1.
     */
    private int indexOfFramePath(String path) {
        for (int i = 0; i < imageCount; i++)
            if (framePaths.get(i).equals(path)) return i;

        return 0;
    }

    /**
     * Looks up the starting frame, fills the frame list, decodes each selected image into
     * frameBitmaps and then inflates the frame; initViews must already have set framePaths,
     * imageCount, frameName and the views.
     */
    private void loadFrames() {

        PhotoFrameDatabase db = new PhotoFrameDatabase(hostActivity);
        FrameItem frame = db.getFrameByLayout(frameName);
        // The database type overrides the intent extra read in initViews.
        frameType = frame.getType();
        layoutResId = getResources().getIdentifier(frameName, "layout", getPackageName());
        framePreviewPath = frame.getImage();
        frameItems.clear();
        // onResume, which runs after onCreate, replaces this adapter with one built from
        // getDownloadedFrames(imageCount).
        frameItems = db.getDownloadedFrames(1);
        frameThumbAdapter = new FrameAdapter(hostActivity, frameItems, frame.getId());
        frameRecyclerView.setAdapter(frameThumbAdapter);

        frameThumbAdapter.notifyDataSetChanged();
        db.close();


        // One GPUImage instance is shared by every FilterTask run.
        gpuImage = new GPUImage(hostActivity);

        // Initialising filterIndices with for corresponding ImageViews
        filterIndices = new int[1];
        frameBitmaps = new ArrayList<Bitmap>(imageCount);
        // If a file fails to decode, the error is printed and its slot gets an empty bitmap, so
        // frameBitmaps keeps one entry for each path, in the same order.
        for (int i = 0; i < imageCount; i++) {
            try {
                // Each file is decoded through Compressor into its own bitmap; frameBitmaps holds
                // these unfiltered bases, and filters are later rendered from them rather than
                // from what the view shows.
                Compressor compressor = new Compressor(hostActivity);
                compressor.setQuality(0);
                frameBitmaps.add(compressor.compressToBitmap(new File(framePaths.get(i))));
            } catch (
                    Exception e) {
                e.printStackTrace();
                frameBitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            }
        }

        // Displaying the frame view with default settings after loading the background images
        showFrameView();
    }

    /**
     * Requests one interstitial using the ad unit id from string resources; the callbacks only set
     * or clear interstitialAd.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getResources().getString(R.string.admob_frame_save_interstitial_ads),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // Clearing the field on dismissal and on failure keeps
                        // showInterstitialThenShare from showing an ad that has already been used.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Method to display the Image Selection Activity for replacing the
     * selected image
     */
    private void openImagePicker() {

        // Asks for one image; the result returns with request code 259, and the chosen path is
        // then read from AppUtils.pickedImagePath.
        Intent intent = new Intent(hostActivity, FrameImageSelctionAcivity.class);
        intent.putExtra("noOfImage", "1");
        intent.putExtra("secondarySelection", false);
        startActivityForResult(intent, 259);

    }

    /**
     * Method to inflate the current frame layout into mainFrameLayout and fill
     * its image views with the selected images
     */


    private void showFrameView() {

        // Adding the selected frame to the mainFrameLayout
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with mainFrameLayout as parent for its layout params but attached by hand;
        // callers that switch frames call removeAllViews first, so only one frame view is present.
        frameView = inflater.inflate(layoutResId, mainFrameLayout, false);
        mainFrameLayout.addView(frameView);
        // The size of topLayer is known only after layout, so the capture area is sized in a
        // one-shot listener that removes itself first. Type 0 gives a square whose side is the
        // smaller dimension; type 1 keeps the full height and uses height / 1.5 as width. For a
        // 360 x 540 dp top layer, type 0 gives 360 x 360 dp and type 1 gives 360 x 540 dp.
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                topLayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                topLayerWidthDp = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                topLayerHeightDp = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);

                // Any other frameType leaves frameWidthDp and frameHeightDp at their earlier
                // values, which are 0 before the first frame is sized.
                if (frameType == 0) {
                    if (topLayerWidthDp >= topLayerHeightDp) {
                        frameWidthDp = topLayerHeightDp;
                        frameHeightDp = topLayerHeightDp;
                    } else {
                        frameWidthDp = topLayerWidthDp;
                        frameHeightDp = topLayerWidthDp;
                    }
                } else if (frameType == 1) {
                    frameWidthDp = (int) ((double) topLayerHeightDp / 1.5);
                    frameHeightDp = topLayerHeightDp;
                }
                // applyDimension returns a float that the cast truncates: 333 dp at density 2.625
                // is 874.125, giving 874 px.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidthDp,
                        hostActivity.getResources().getDisplayMetrics());


                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameHeightDp,
                        hostActivity.getResources().getDisplayMetrics());
                captureLayoutParams = new RelativeLayout.LayoutParams(width, height);
                captureLayout.setLayoutParams(captureLayoutParams);
            }
        });
        /**
         * Initialising rotation values and extracting all the ImageViews from
         * frame
         */
        rotations = new int[imageCount];
        // Every frame switch resets each slot's rotation and filter choice to 0 and looks up the
        // slot views again in the new layout; slot i uses touchImageIds[i], so the layout must
        // contain that id for each slot in use.
        frameImageViews = new PorterShapeImageView[imageCount];
        filterIndices = new int[imageCount];
        for (int i = 0; i < imageCount; i++) {
            rotations[i] = 0;
            filterIndices[i] = 0;
            // extracting ImageViews
            frameImageViews[i] = (PorterShapeImageView) frameView.findViewById(touchImageIds[i]);

        }
        /**
         * Extracting the ImageView for displaying frames
         */
        mainImageView = (ImageView) frameView.findViewById(R.id.mainImage);
        // Glide loads the frame's preview image into mainImage asynchronously, so it may appear
        // after the slot images.
        Glide.with(hostActivity)
                .load(framePreviewPath)
                .into(mainImageView);

        // Shape masks are files in the folder saved under FramePath, named frameName plus _s and
        // the 1-based slot number, such as love_1_1_s1.png for the only slot of the single-image
        // default.
        String frameFolderPath = PrefUtils.getString(hostActivity, "FramePath");
        /**
         * Setting shape drawables for the corresponding frameImageViews and the
         * background bitmaps
         */
        for (int i = 0; i < imageCount; i++) {
            frameImageViews[i].setShape(Drawable.createFromPath(frameFolderPath + File.separator + frameName + "_s" + (i + 1) + ".png"));


            // Views show the stored bitmaps, so a frame switch drops any filter visible before it
            // while keeping rotations, flips and crops, which were written into frameBitmaps; the
            // tag holds the path the drop handler matches.
            frameImageViews[i].setImageBitmap(frameBitmaps.get(i));
            frameImageViews[i].setTag(framePaths.get(i));
            frameImageViews[i].setOnClickListener(this);

            Log.i("FrameActivity", "ShapePath - " + frameFolderPath + File.separator + frameName + "_s" + (i + 1) + ".png");
        }

        // Drag listeners are bound after the views exist and after their tags hold the paths that
        // the drop handler looks up.
        bindDragListeners();

    }


    /**
     * Method to display the quick menu
     *
     * @param v  the view from which the click was made
     * @param index the index of the view
     */
    public void showEditMenu(View v, int index) {
        // Each call toggles the quick menu and binds fresh listeners to its buttons; the listeners
        // read selectedIndex when clicked, so they act on the slot passed most recently.
        selectedIndex = index;
        // Opening runs a 30 ms slide-up; closing also hides the filter strip so it never stays up
        // without the menu.
        if (quickLayout.getVisibility() == View.GONE) {
            quickLayout.setVisibility(View.VISIBLE);
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            mAnimation.setDuration(30);
            quickLayout.setAnimation(mAnimation);
            quickLayout.animate();
            mAnimation.start();
        } else {
            if (filterLayout.getVisibility() == View.VISIBLE)
                filterLayout.setVisibility(View.GONE);
            quickLayout.setVisibility(View.GONE);

        }
        //Event Listeners for clicks on quick effects menu

        ImageView cancelEffects = (ImageView) findViewById(R.id.imgcancel);
        ImageView replaceFrameImage = (ImageView) findViewById(R.id.imgreplace);
        ImageView imgfilter = (ImageView) findViewById(R.id.imgfilter);
        ImageView imgrotate = (ImageView) findViewById(R.id.imgrotate);
        ImageView imgflipH = (ImageView) findViewById(R.id.imgflipH);
        ImageView imgFlipV = (ImageView) findViewById(R.id.imgFlipV);
        ImageView imgcrop = (ImageView) findViewById(R.id.imgcrop);

        //Event Listener for cancel Image.
        cancelEffects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the cancel icon shows the filter strip again only when
                // filterWasVisible is true.
                quickLayout.setVisibility(View.GONE);
                Animation mAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_down);
                mAnimation.setDuration(30);
                quickLayout.setAnimation(mAnimation);
                quickLayout.animate();
                mAnimation.start();
                if (filterWasVisible) {
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    filterLayout.setVisibility(View.GONE);
                }

            }
        });


        //Event listener for Filter Image
        imgfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Effects and their adapter are loaded on the first press only; the strip is then
                // shown if hidden.
                if (filterItems.size() == 0) {
                    filterItems = EditorResourceUtils.getEffects();
                    filterAdapter = new FilterAdapter(hostActivity, filterItems);
                    filterRecyclerView.setAdapter(filterAdapter);
                }
                if (filterLayout.getVisibility() == View.GONE) {
                    filterLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        //Event listener for replace Image
        replaceFrameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker result returns through onActivityResult with code 259 and lands in
                // the slot held in selectedIndex.
                openImagePicker();
                quickLayout.setVisibility(View.GONE);
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);

                }


            }
        });

        //Event listener for rotate Image
        imgrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnimation);
                }

                // Like a flip, a rotation is also written back to frameBitmaps, so a filter
                // applied later keeps it.
                Drawable dr = frameImageViews[selectedIndex].getDrawable();


                // Rotate Image.
                if (rotateDrawable90((BitmapDrawable) dr.getCurrent()) != null) {
                    // The view gets a rotated copy of what it shows, filter included, while the
                    // next line turns the stored base; both turn 90 degrees clockwise into new
                    // bitmaps, so 400 x 300 becomes 300 x 400.
                    frameImageViews[selectedIndex].setImageBitmap((rotateDrawable90((BitmapDrawable) dr.getCurrent())));
                }
                frameBitmaps.set(selectedIndex, rotateDrawable90(new BitmapDrawable(getResources(), frameBitmaps.get(selectedIndex))));

            }
        });
        //Event listener for flip horizontal
        imgflipH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnimation);
                }

                // flipHorizontal mirrors both the shown bitmap and the stored base of the slot in
                // selectedIndex.
                flipHorizontal();


            }
        });

        //Event Listeners for flip vertical.
        imgFlipV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    filterLayout.setVisibility(View.GONE);
                    filterLayout.startAnimation(slideDownAnimation);
                }

                flipVertical();


            }
        });

        //Event Listeners for crop for single View.
        imgcrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                rotations[selectedIndex] += 90;
                // The crop screen receives the bitmap now shown, filter included, through the
                // static AppUtils.cachedBitmap, and its result returns with code 260.
                AppUtils.cachedBitmap = ((BitmapDrawable) frameImageViews[selectedIndex].getDrawable().getCurrent()).getBitmap();
                Intent intent = new Intent(hostActivity, FrameCropActivity.class);
                startActivityForResult(intent, 260);
            }
        });
    }


    /**
     * Method to set the visibility of the frame list panel
     *
     * @param visibility the visibility to be applies to the frameList
     */
    public void setFrameListVisibility(int visibility) {
        frameListLayout.setVisibility(visibility);
    }

    /**
     * Overriding onActivityResult to take actions when an image is chosen,
     * cropped, or a frame is picked from the library
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Cancelled or failed results change nothing. Each code below pairs with a
        // startActivityForResult call in this class: 259 replaces an image, 260 crops one, and 261
        // and 262 bring a frame from the library for one or two images.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 259:
                // The replacement path is taken from AppUtils.pickedImagePath, not from the returned
                // intent. The new image resets that slot's rotation and becomes the base for later
                // filters. A file that can't be decoded changes nothing.
                Compressor compressor = null;
                try {

                    compressor = new Compressor(hostActivity);
                    compressor.setQuality(0);
                    Bitmap selImage = compressor.compressToBitmap(new File(AppUtils.pickedImagePath));
                    // The path is stored only after decoding succeeds, so a failed decode keeps
                    // the old path, bitmap and tag together.
                    framePaths.set(selectedIndex, AppUtils.pickedImagePath);


                    frameImageViews[selectedIndex].setImageBitmap(selImage);
                    rotations[selectedIndex] = 0;

                    frameImageViews[selectedIndex].setTag(framePaths.get(selectedIndex));
                    frameBitmaps.set(selectedIndex, selImage);

                } catch (
                        Exception e) {
                    e.printStackTrace();
                }

                break;

            case 260:
                // The crop screen hands its result through the static croppedBitmap, and null
                // means nothing is applied; the cropped bitmap becomes the slot's base, so later
                // filters and flips start from it.
                if (FrameCropActivity.croppedBitmap != null) {

                    frameImageViews[selectedIndex].setImageBitmap(FrameCropActivity.croppedBitmap);
                    frameBitmaps.set(selectedIndex, FrameCropActivity.croppedBitmap);
                    frameImageViews[selectedIndex].setTag(framePaths.get(selectedIndex));
                }
                break;

            case 261:
                // The frame chosen in the single-image library arrives through static fields on
                // its adapter; the frame views are cleared and rebuilt around the existing
                // frameBitmaps. onResume, which runs after onActivityResult, builds the frame list
                // once more.
                mainFrameLayout.removeAllViews();
                frameName = LibraryFrameAdapterForSingleImage.selectedFrameName;
                frameType = LibraryFrameAdapterForSingleImage.selectedFrameType;
                imageCount = LibraryFrameAdapterForSingleImage.selectedImageCount;


                PhotoFrameDatabase db = new PhotoFrameDatabase(hostActivity);
                FrameItem frame = db.getFrameByLayout(frameName);
                // As in loadFrames, the database type overrides the one read from the adapter.
                frameType = frame.getType();
                layoutResId = getResources().getIdentifier(frameName, "layout", getPackageName());
                framePreviewPath = frame.getImage();
                frameItems.clear();
                frameItems = db.getDownloadedFrames(imageCount);
                frameThumbAdapter = new FrameAdapter(hostActivity, frameItems, frame.getId());
                frameRecyclerView.setAdapter(frameThumbAdapter);
                frameThumbAdapter.notifyDataSetChanged();
                db.close();
                showFrameView();
                break;
            case 262:
                // Same steps as code 261, reading the two-image library adapter's static fields
                // instead.
                mainFrameLayout.removeAllViews();
                frameName = LibraryFrameAdapterForDoubleimages.selectedFrameName;
                frameType = LibraryFrameAdapterForDoubleimages.selectedFrameType;
                imageCount = LibraryFrameAdapterForDoubleimages.selectedImageCount;


                PhotoFrameDatabase db2 = new PhotoFrameDatabase(hostActivity);
                FrameItem frame2 = db2.getFrameByLayout(frameName);
                frameType = frame2.getType();
                layoutResId = getResources().getIdentifier(frameName, "layout", getPackageName());
                framePreviewPath = frame2.getImage();
                frameItems.clear();
                frameItems = db2.getDownloadedFrames(imageCount);
                frameThumbAdapter = new FrameAdapter(hostActivity, frameItems, frame2.getId());
                frameRecyclerView.setAdapter(frameThumbAdapter);
                frameThumbAdapter.notifyDataSetChanged();
                db2.close();
                showFrameView();
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Overriding onBackPressed to close open panels, or to show the ad or the
     * exit dialog when the user presses the back key
     */

    @Override
    public void onBackPressed() {
        // Back closes at most one thing per press, in this order: frame or symbol list, sticker
        // panel, text panel, filter strip, quick menu. With none open, a saved image lets the
        // screen close, through the ad when one is loaded; otherwise a dialog offers Yes to leave,
        // No to stay or Save.
        if (frameListLayout.getVisibility() == View.VISIBLE) {
            frameListLayout.startAnimation(slideDownAnimation);
            frameListLayout.setVisibility(View.GONE);

        } else if (stickerFullLayout.getVisibility() == View.VISIBLE) {
            hideStickerPanel();

        } else if (textFullLayout.getVisibility() == View.VISIBLE) {

            closeTextPanel();
        } else if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.startAnimation(slideDownAnimation);
            filterLayout.setVisibility(View.GONE);
        } else if (quickLayout.getVisibility() == View.VISIBLE) {
            quickLayout.setVisibility(View.GONE);
        } else if (saveRequested) {
            // With shareAfterAd unset, showInterstitialThenShare finishes the activity after its
            // delay.
            if (interstitialAd != null) {
                showInterstitialThenShare();
            } else {
                finish();
            }
            return;
        }

        else
        {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity, R.style.MyDialogTheme);
            alertDialog.setTitle(getResources().getString(R.string.alert_Title_text));
            alertDialog.setMessage(getResources().getString(R.string.alert_Supporting_text));
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            // Save dismisses the dialog and runs saveFrame, which sets saveRequested, so the next
            // back press leaves without this dialog.
            alertDialog.setNeutralButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveFrame();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
            return;
        }

        // Reached only after a panel was closed above; clears whichever bottom tab was marked
        // open.
        deselectBottomTab();

    }

    /**
     * Slot clicks open the quick menu for slot 0 or 1, hide the list panel and clear the tab
     * selection; the download-more row opens the frame library that matches imageCount.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.touchImageView1:
                showEditMenu(view, 0);
                setFrameListVisibility(View.GONE);
                deselectBottomTab();
                break;
            case R.id.touchImageView2:
                deselectBottomTab();
                showEditMenu(view, 1);
                setFrameListVisibility(View.GONE);
                break;
            case R.id.llDownloadMore:
                Intent in;
                int requestCode;
                if (imageCount == 1) {
                    in = new Intent(getApplicationContext(), LibraryFrameActivityforonemage.class);
                    // The library screen is started with CLEAR_TOP, and its choice returns as code
                    // 261 here or 262 below.
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("noOfImage", imageCount);

                    requestCode = 261;
                } else {
                    in = new Intent(getApplicationContext(), LibraryFrameActivityforTwoimages.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    in.putExtra("noOfImage", imageCount);

                    requestCode = 262;
                }
                startActivityForResult(in, requestCode);

                break;
            default:
                break;
        }
    }

    /**
     * Overriding onCreate to set up the activity layout, the panels, the frames
     * and the interstitial ad
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frame);

        // Order matters below: initViews sets the paths and views that loadFrames uses, loadFrames
        // builds frameView before anything reads it, bindClickListeners needs stickerCloseButton
        // from initViews, and initTextPanel uses bottomTabLayout from initBottomTabs.
        spotsDialog = new SpotsDialog(hostActivity, "Showing ADS...", R.style.Custom);
        // Initialise the views in the layout
        // Bottom tab
        initBottomTabs();

        // rest of the view ids
        initViews();

        // Loading the frames to choose from
        loadFrames();

        // Initialising the toolbar
        initToolbar();

        // Adding click listeners
        bindClickListeners();

        //setting text panel to false
        StickerView.textStickerActive = false;
        initTextPanel();
        frameListLayout.setVisibility(View.GONE);
        // Both lists in the bottom panel start hidden; the Frame and Symbol tabs show them.
        setPanelVisibility(View.GONE, View.GONE);
        // The ad is requested at once, so it may be loaded by the time a save or back press checks
        // for it.
        loadInterstitialAd();



    }

    /**
     * Overriding onOptionsItemSelected for the toolbar back button
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow runs the full back logic, so it closes open panels first rather
        // than leaving at once.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    /**
     * Overriding onPause to provide actions that are to be done when the
     * activity is not in focus
     */
    @Override
    protected void onPause() {

        // The keyboard belongs only to page 1 of an open text panel, so it is hidden on pause and
        // shown again on resume only in that state.
        if (textFullLayout.getVisibility() == View.VISIBLE && textViewPager.getCurrentItem() == 1) {
            TextEditorFragment.hideKeyboard(inputMethodManager, textEditText);
        }
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Overriding onResume to provide actions that are to be done when the
     * activity is back in focus
     */
    @Override
    protected void onResume() {
        if (textFullLayout.getVisibility() == View.VISIBLE && textViewPager.getCurrentItem() == 1) {
            TextEditorFragment.showKeyboard(inputMethodManager, textEditText);
        }
        super.onResume();
        // Runs after onCreate and after each returned result, rebuilding the frame list for the
        // current imageCount and marking the current frame's id; frameName must match a database
        // entry, since getId is called on the lookup result.
        PhotoFrameDatabase db = new PhotoFrameDatabase(hostActivity);
        FrameItem frame = db.getFrameByLayout(frameName);
        frameItems.clear();
        frameItems = db.getDownloadedFrames(imageCount);
        frameThumbAdapter = new FrameAdapter(hostActivity, frameItems, frame.getId());
        frameRecyclerView.setAdapter(frameThumbAdapter);
        frameThumbAdapter.notifyDataSetChanged();
        db.close();


    }

    /**
     * Replaces the layout with the frame chosen from the frame list
     */
    @Override
    public void onFrameSelected(int position) {
        // A frame switch keeps the images: only layout, type and preview change, and showFrameView
        // refills the slots from frameBitmaps and resets rotations and filter choices; position
        // indexes frameItems.
        mainFrameLayout.removeAllViews();
        frameName = frameItems.get(position).getName();
        layoutResId = getResources().getIdentifier(frameItems.get(position).getName(), "layout", getPackageName());
        frameType = frameItems.get(position).getType();
        framePreviewPath = frameItems.get(position).getImage();
        showFrameView();
    }


    /**
     * Applies the chosen filter to the selected image
     *
     * @param position index of the chosen filter
     */
    @Override
    public void onFilterSelected(int position) {



        // The index is stored per slot and FilterTask renders it from that slot's unfiltered base,
        // so picking a second filter replaces the first rather than stacking on it.
        filterIndices[selectedIndex] = position;
        new FilterTask().execute();

    }

    /**
     * Rotate drawable by 90 degree
     */
    public Bitmap rotateDrawable90(BitmapDrawable bitmapDrawable) {
        // Returns a new bitmap turned 90 degrees clockwise with width and height swapped, or null
        // when the drawable holds no bitmap; the source bitmap is not changed.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap ratedBitmap = bitmapDrawable.getBitmap();
        if (ratedBitmap == null)
            return null;
        Bitmap rotateBitmap = Bitmap.createBitmap(ratedBitmap, 0, 0, ratedBitmap.getWidth(), ratedBitmap.getHeight(), matrix, false);
        return rotateBitmap;


    }


    /**
     * Method to save the framed image, scaled to at least 1000 px wide, and
     * show the save dialog
     */

    public void saveFrame() {
        // Marked first, so back after a save skips the exit dialog; reset below if the write
        // fails.
        saveRequested = true;

        // The sticker view is locked while the capture is taken and unlocked again at the end of
        // this method.
        if (!stickerView.isLocked()) {
            stickerView.setLocked(true);
        }

        // The image is the drawing cache of captureLayout, the area sized in showFrameView, so
        // whatever that layout contains lands in the saved file.
        captureLayout.setDrawingCacheEnabled(true);
        Bitmap frameFullScreenshot = captureLayout.getDrawingCache();
        // Captures at least 1000 px wide keep their size. A narrower portrait capture gets height
        // 1000 and a width from the ratio; any other narrower one gets width 1000 and a height
        // from the ratio. 720 x 1080 gives ratio 0.667 and so 667 x 1000; 900 x 600 gives ratio
        // 1.5 and so 1000 x 667.
        float ratio = (float) frameFullScreenshot.getWidth() / (float) frameFullScreenshot.getHeight();
        int minSize = 1000;
        int width = minSize;
        int height = minSize;
        if (frameFullScreenshot.getWidth() >= minSize) {
            width = frameFullScreenshot.getWidth();
            height = frameFullScreenshot.getHeight();
        } else if (frameFullScreenshot.getWidth() < frameFullScreenshot.getHeight()) {
            width = Math.round(minSize * ratio);
        } else {
            height = Math.round(minSize / ratio);
        }

        Matrix matrix = new Matrix();

        // RESIZE THE BIT MAP
        matrix.postScale((float) width / (float) frameFullScreenshot.getWidth(), (float) height / (float) frameFullScreenshot.getHeight());

        // The scale factors are target over source on each axis, such as 1000 / 900 and 667 / 600,
        // both about 1.11, and filtering is on for the scaled copy.
        Bitmap bitmap = Bitmap.createBitmap(frameFullScreenshot, 0, 0, frameFullScreenshot.getWidth(), frameFullScreenshot.getHeight(), matrix, true);
        // The returned path is kept in savedImagePath, which the share screen receives later.
        savedImagePath = BitmapUtils.saveBitmapToGallery(hostActivity, bitmap, getResources().getString(R.string.save_image_name_1));
        // Nothing was written: the editor stays unsaved and says so instead of showing the dialog.
        if (savedImagePath == null) {
            saveRequested = false;
            stickerView.setLocked(false);
            Toast.makeText(hostActivity, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }


        // The dialog's layout supplies the share button looked up below.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.custom_dialog_save);

        saveDialog = builder.create();
        saveDialog.setCancelable(true);
        saveDialog.setCanceledOnTouchOutside(false);
        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }

        // findViewById on the dialog works only once show has installed its content, so this
        // lookup must stay after the show call; the button opens the share screen with
        // savedImagePath, through the ad first when one is loaded.
        shareButton = (Button) saveDialog.findViewById(R.id.btnrateus);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dismissDialogChecked(saveDialog);
                if (interstitialAd != null) {
                    shareAfterAd = true;
                    showInterstitialThenShare();
                } else {
                    try {
                        Intent i = new Intent(hostActivity, ShareActivity.class);
                        i.putExtra(AppUtils.storePathKey, savedImagePath);
                        startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);

                    }
                }


            }
        });



        if (stickerView.isLocked()) {
            stickerView.setLocked(false);
        }
    }

    /**
     * Shows or hides the two lists inside the bottom list panel; the callers show or hide
     * frameListLayout itself.
     */
    public void setPanelVisibility(int frameContainerVisibility, int symbolVisibility) {

        frameContainer.setVisibility(frameContainerVisibility);
        symbolLayout.setVisibility(symbolVisibility);
    }


    /**
     * Shows a waiting dialog, then after 1000 ms dismisses it, opens the share screen or finishes
     * depending on shareAfterAd, and shows the interstitial; when no ad is loaded it does nothing
     * at all.
     */
    public void showInterstitialThenShare() {
        if (interstitialAd != null) {
            spotsDialog.show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogChecked(spotsDialog);
                    try {
                        // The flag is cleared before sharing, so a later back-key ad finishes
                        // instead of sharing again.
                        if (shareAfterAd) {
                            shareAfterAd = false;
                            Intent i = new Intent(hostActivity, ShareActivity.class);
                            i.putExtra(AppUtils.storePathKey, savedImagePath);
                            startActivity(i);
                        } else {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    interstitialAd.show(FrameActivity.this);
                }
            }, 1000);

        }

    }

    /**
     * Adds the chosen sticker to the sticker view and closes the sticker panel; position indexes
     * stickerItems, the list its adapter was built from.
     */
    @Override
    public void onStickerSelected(int position) {

        Drawable drawable = ContextCompat.getDrawable(this, stickerItems.get(position).getResId());
        stickerView.addSticker(new DrawableSticker(drawable));
        hideStickerPanel();
    }

    /**
     * Lets the images in the frame be swapped by dragging one onto another
     */
    public void bindDragListeners() {
        // A long press starts a drag carrying the pressed view as local state; dropping it on
        // another slot swaps the two slots' bitmaps and paths. With framePaths [a, b] and slot 0
        // dropped on slot 1, targetPath is b at index 1 and draggedPath a at index 0; after both
        // swaps frameBitmaps is [bmpB, bmpA] and framePaths [b, a], so the target view shows bmpA
        // and the dragged view bmpB.
        for (int index = 0; index < frameImageViews.length; index++) {
            frameImageViews[index].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ClipData data = ClipData.newPlainText("test", "drag:");
                    view.startDrag(data, new DragShadowBuilder(view), view, 0);
                    return true;
                }
            });
            frameImageViews[index].setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent event) {
                    PorterShapeImageView draggedView = (PorterShapeImageView) event.getLocalState();
                    PorterShapeImageView targetView = (PorterShapeImageView) view;
                    switch (event.getAction()) {
                        // Returning false for the view that started the drag opts it out of
                        // further events for this drag, so an image cannot be dropped on itself.
                        case DragEvent.ACTION_DRAG_STARTED:
                            if (draggedView == targetView)
                                return false;
                            else
                                break;
                        case DragEvent.ACTION_DRAG_LOCATION:
                        case DragEvent.ACTION_DRAG_ENTERED:
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            break;
                        case DragEvent.ACTION_DROP:
                            final String targetPath = targetView.getTag().toString();
                            final String draggedPath = draggedView.getTag().toString();
                            Log.i("TagPosition", "path-" + indexOfFramePath(targetPath) + " " + "path1-" + indexOfFramePath(draggedPath));
                            // Tags are swapped with the images so each view's tag keeps naming the
                            // path of the bitmap it now shows.
                            targetView.setTag(draggedPath);
                            draggedView.setTag(targetPath);
                            Collections.swap(frameBitmaps, indexOfFramePath(targetPath), indexOfFramePath(draggedPath));
                            Collections.swap(framePaths, indexOfFramePath(targetPath), indexOfFramePath(draggedPath));
                            // Both views show the stored bases, so a filter visible on either
                            // image before the drop is not carried over.
                            targetView.setImageBitmap(frameBitmaps.get(indexOfFramePath(draggedPath)));
                            draggedView.setImageBitmap(frameBitmaps.get(indexOfFramePath(targetPath)));
                            // Rotation counters for both paths are zeroed on a background thread,
                            // matched by path after the swap.
                            AsyncTask.execute(new Runnable() {

                                @Override
                                public void run() {

                                    for (int i = 0; i < framePaths.size(); i++) {
                                        if (framePaths.get(i).equals(targetPath) || framePaths.get(i).equals(draggedPath)) {
                                            rotations[i] = 0;
                                        }
                                    }
                                }
                            });

                        // The drop case continues into this one and returns true, which reports
                        // the drop as handled.
                        case DragEvent.ACTION_DRAG_ENDED:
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
     * Mirrors left to right into a new bitmap of the same size, or returns null when the drawable
     * holds no bitmap.
     */
    public Bitmap flipHorizontalDrawable(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return flippedBitmap;

    }

    /**
     * Same left-to-right mirror for a bare bitmap, which must be non-null.
     */
    public Bitmap flipHorizontalBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return flippedBitmap;

    }

    /**
     * Flips the selected slot: the view gets a mirrored copy of what it shows, filter included,
     * when that drawable has a bitmap, and the stored base is mirrored on its own; the view's
     * drawable must be a BitmapDrawable, as setImageBitmap makes it.
     */
    public void flipHorizontal() {
        Drawable dr = frameImageViews[selectedIndex].getDrawable();
        if (flipHorizontalDrawable((BitmapDrawable) dr.getCurrent()) != null)
            frameImageViews[selectedIndex].setImageBitmap(flipHorizontalDrawable((BitmapDrawable) dr.getCurrent()));

        // Like a rotation, a flip is also written back to frameBitmaps, so it survives a later
        // filter.
        frameBitmaps.set(selectedIndex, flipHorizontalBitmap(frameBitmaps.get(selectedIndex)));

    }

    /**
     * Mirrors top to bottom into a new bitmap of the same size, or returns null when the drawable
     * holds no bitmap.
     */
    public Bitmap flipVerticalDrawable(BitmapDrawable bitmapDrawable) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return flippedBitmap;
    }

    /**
     * Top-to-bottom mirror of a bare bitmap, which must be non-null.
     */
    public Bitmap flipVerticalBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return flippedBitmap;

    }

    /**
     * Vertical counterpart of flipHorizontal, flipping the shown copy first and the stored base
     * second.
     */
    public void flipVertical() {
        Drawable dr = frameImageViews[selectedIndex].getDrawable();
        if (flipVerticalDrawable((BitmapDrawable) dr.getCurrent()) != null)
            frameImageViews[selectedIndex].setImageBitmap(flipVerticalDrawable((BitmapDrawable) dr.getCurrent()));

        frameBitmaps.set(selectedIndex, flipVerticalBitmap(frameBitmaps.get(selectedIndex)));

    }


    /**
     * Hides the sticker panel with a slide-down and clears the Sticker tab's selected mark.
     */
    public void hideStickerPanel() {
        bottomTabLayout.getTabAt(2).setSelected(false);
        stickerFullLayout.setVisibility(View.GONE);
        stickerFullLayout.startAnimation(slideDownAnimation);
    }

    /**
     * Hides the keyboard only if its page is showing, closes the panel and returns the pager to
     * the Style page so the next opening starts there; callers clear the Text tab selection
     * themselves.
     */
    public void closeTextPanel() {

        if (textViewPager.getCurrentItem() == 1) {
            TextEditorFragment.hideKeyboard(inputMethodManager,
                    textEditText);
        }
        textFullLayout.setVisibility(View.GONE);
        textViewPager.setCurrentItem(2, true);
    }


    /**
     * Clears only the lowest-numbered selected tab of the four, and changes nothing when none is
     * selected; with tabs 2 and 3 both marked, only tab 2 is cleared.
     */
    public void deselectBottomTab() {
        int i = 0;
        if (bottomTabLayout.getTabAt(0).isSelected()) {
            i = 0;
        }
        else if (bottomTabLayout.getTabAt(1).isSelected()) {
            i = 1;
        }
        else if (bottomTabLayout.getTabAt(2).isSelected()) {
            i = 2;
        }
        else if (bottomTabLayout.getTabAt(3).isSelected()) {
            i = 3;
        }
        else {
            return;
        }
        bottomTabLayout.getTabAt(i).setSelected(false);
    }

    /**
     * Adds a text sticker, or updates selectedTextSticker when one is set, from the edit box and
     * the static style values in TextEditorFragment, then closes the text panel. Empty text adds
     * nothing but still closes the panel. viewBG is sized to the edit box while backgrounds are
     * built and set back to wrap_content afterwards.
     */
    public void addTextSticker(View view) {
        bottomTabLayout.getTabAt(3).setSelected(false);



        View bg = findViewById(R.id.viewBG);
        String txt = textEditText.getText().toString();
        // The edit box's measured size sets the background bitmap size, so it has to be laid out
        // with a non-zero size, since createBitmap rejects a zero width or height.
        int width = textEditText.getMeasuredWidth();
        int height = textEditText.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bg.getLayoutParams();
        params.height = height;
        params.width = width;
        bg.setLayoutParams(params);
        bg.requestLayout();
        if (!textEditText.getText().toString().equals("")) {

            // An existing sticker takes its typeface and colour from the edit box rather than from
            // the fragment's static values.
            if (selectedTextSticker != null) {
                selectedTextSticker.setText(txt);
                selectedTextSticker.setTypeface(
                        textEditText.getTypeface());
                selectedTextSticker.setTextColor(
                        textEditText.getCurrentTextColor());


                Drawable txtbg = ContextCompat.getDrawable(hostActivity, R.drawable.transparent_background);
                // With a background on and backgroundColorUnset at 0, stroke_rect is tinted by a
                // LightingColorFilter using backgroundColor as both multiply and add, drawn at its
                // intrinsic size of at least 1 x 1 and scaled to the edit box size. Otherwise
                // backgroundColor serves as a drawable resource id whose image is tiled onto
                // viewBG and drawn into a bitmap of that size.
                if (TextEditorFragment.backgroundEnabled) {
                    if (TextEditorFragment.backgroundColorUnset == 0) {
                        Drawable d = getResources().getDrawable(R.drawable.stroke_rect);
                        d.setColorFilter(new LightingColorFilter(TextEditorFragment.backgroundColor, TextEditorFragment.backgroundColor));
                        int w = d.getIntrinsicWidth();
                        w = w > 0 ? w : 1;
                        int h = d.getIntrinsicHeight();
                        h = h > 0 ? h : 1;
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmap);
                        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        d.draw(canvas);
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        txtbg = new BitmapDrawable(getResources(), bitmap);
                    }

                    else {

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TextEditorFragment.backgroundColor);
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bg.setBackgroundDrawable(drawable);
                        Bitmap b2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b2);
                        bg.layout(bg.getLeft(), bg.getTop(), bg.getRight(), bg.getBottom());
                        bg.draw(canvas);
                        txtbg = new BitmapDrawable(getResources(), b2);

                    }
                    // Opacity is a percentage mapped to an alpha from 0 to 255: 60 gives round(0.6
                    // x 255) = 153.
                    txtbg.setAlpha(Math.round((TextEditorFragment.backgroundOpacity / 100f) * 255));
                }
                selectedTextSticker.setDrawable(txtbg);
                selectedTextSticker.setShadowLayer(
                        TextEditorFragment.shadowRadius,
                        TextEditorFragment.shadowDx,
                        TextEditorFragment.shadowDy,
                        TextEditorFragment.shadowColor);

                selectedTextSticker.setAlpha(
                        textEditText.getPaint()
                                .getAlpha()
                );
                selectedTextSticker.resizeText();
            } else {

                // A new sticker gets its background through the same steps as the branch above.
                Drawable txtbg = ContextCompat.getDrawable(hostActivity, R.drawable.transparent_background);
                if (TextEditorFragment.backgroundEnabled) {
                    if (TextEditorFragment.backgroundColorUnset == 0) {
                        Drawable d = getResources().getDrawable(R.drawable.stroke_rect);
                        d.setColorFilter(new LightingColorFilter(TextEditorFragment.backgroundColor, TextEditorFragment.backgroundColor));
                        int w = d.getIntrinsicWidth();
                        w = w > 0 ? w : 1;
                        int h = d.getIntrinsicHeight();
                        h = h > 0 ? h : 1;
                        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmap);
                        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        d.draw(canvas);
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        txtbg = new BitmapDrawable(getResources(), bitmap);
                    }

                    else {

                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TextEditorFragment.backgroundColor);
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        bg.setBackgroundDrawable(drawable);
                        Bitmap b2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b2);
                        bg.layout(bg.getLeft(), bg.getTop(), bg.getRight(), bg.getBottom());
                        bg.draw(canvas);
                        txtbg = new BitmapDrawable(getResources(), b2);

                    }
                    txtbg.setAlpha(Math.round((TextEditorFragment.backgroundOpacity / 100f) * 255));
                }
                // The new sticker is added before its style is applied; typeface and colour change
                // only when TextEditorFragment holds a choice, and alpha comes from textOpacity,
                // so 50 gives round(127.5) = 128.
                newTextSticker = new TextSticker(this);
                newTextSticker.setDrawable(txtbg);
                newTextSticker.setText(txt);
                newTextSticker.resizeText();

                stickerView.addSticker(newTextSticker);
                selectedTextSticker = newTextSticker;
                if (null != TextEditorFragment.selectedTypeface)
                    selectedTextSticker.setTypeface(TextEditorFragment.selectedTypeface);

                selectedTextSticker.setShadowLayer(
                        TextEditorFragment.shadowRadius,
                        TextEditorFragment.shadowDx,
                        TextEditorFragment.shadowDy,
                        TextEditorFragment.shadowColor);
                if (0 == TextEditorFragment.textColorUnset)
                    selectedTextSticker.setTextColor(TextEditorFragment.textColor);

                selectedTextSticker.setAlpha(Math.round(
                        (TextEditorFragment.textOpacity / 100f) * 255));


            }
            stickerView.invalidate();
            // Marks that a text sticker exists, so later Text tab clicks keep the current edit box
            // style and selection.
            StickerView.textStickerActive = true;
            bg.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));

            bg.requestLayout();



        }

        // Closing here also moves the pager to page 2 and hides the keyboard if page 1 was
        // showing; the Text tab selection was already cleared at the top.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.setVisibility(View.GONE);

            if (textViewPager.getCurrentItem() == 1) {
                TextEditorFragment.hideKeyboard(inputMethodManager,
                        textEditText);
            }

            textViewPager.setCurrentItem(2);
        }

    }


    /**
     * Decodes the symbol's drawable resource and adds it as a sticker; unlike sticker selection,
     * the symbol list stays open afterwards.
     */
    @Override
    public void onSymbolSelected(int position) {
        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), symbolItems.get(position).getResId());
        BitmapDrawable symbolDrawable = new BitmapDrawable(getResources(), bitmap);
        stickerView.addSticker(new DrawableSticker(symbolDrawable));





    }


    /**
     * Renders the chosen effect for selectedIndex off the UI thread: onPreExecute shows a spinner
     * that cannot be cancelled, doInBackground sets the effect on the shared gpuImage and renders
     * it from the slot's base bitmap, and onPostExecute dismisses the spinner and shows the
     * result. The result goes only to the view, so frameBitmaps stays unfiltered.
     */
    public class FilterTask extends AsyncTask<Void, Integer, Void> {
        ProgressDialog progressDialog;

        public Bitmap filteredBitmap = null;

        @Override
        protected Void doInBackground(Void... voids) {

            // filterIndices[selectedIndex] was set by onFilterSelected just before execute was
            // called.
            gpuImage.setFilter(EditorResourceUtils.createEffectFilter(filterIndices[selectedIndex], hostActivity));
            filteredBitmap = gpuImage.getBitmapWithFilterApplied(frameBitmaps.get(selectedIndex));

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss(); //dismiss progressdialog

            frameImageViews[selectedIndex].setImageBitmap(filteredBitmap);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(hostActivity, R.style.MyAlertDialogStyle);
            progressDialog.setMessage("Applying Filter...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }


    }


}
