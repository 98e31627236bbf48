/*
 * Drives the text-styling tabs of a pager: each instance reads its tab position from its
 * arguments, inflates a matching layout, and wires controls that restyle one EditText found in the
 * host activity's layout. Tab 2 picks a font. Tab 3 handles the background toggle, text and
 * background opacity, and text and background colors. Tab 4 picks a shadow preset and a shadow
 * color. Chosen values live in static fields, so the separate tab instances and the static helpers
 * such as applyTextStyle share them. onCreateView must run before onViewCreated because it sets
 * tabType, which selects the setup method.
 */
package editor.text.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.etiennelawlor.discreteslider.library.ui.DiscreteSlider;
import com.caltemex.couple.photo.frames.editor.Adapter.FontAdapter;
import com.caltemex.couple.photo.frames.editor.Adapter.TextColorAdapter;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Stickerview.FontProvider;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.RecyclerItemTouchListener;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.zcw.togglebutton.ToggleButton;

import common.util.DisplayUtils;
import editor.text.model.ShadowOffset;

import java.util.ArrayList;
import java.util.List;

public class TextEditorFragment extends Fragment {

    /**
     * Assigned when the opacity tab is set up and null until then, which is why applyTextStyle
     * checks it before switching it off.
     */
    public static ToggleButton backgroundToggle;
    /**
     * Mirrors the toggle state; the background color gallery checks it before painting a picked
     * color onto the EditText.
     */
    public static boolean backgroundEnabled = false;
    /**
     * Holds a palette color once one is picked; while backgroundColorUnset is non-zero, the toggle
     * handler passes this value to decodeResource as a resource id instead.
     */
    public static int backgroundColor = 0;
    // Non-zero while the background is drawn from a drawable resource instead of a picked color
    public static int backgroundColorUnset = 1;
    public static int textColor = 0;
    /**
     * Set to 0 when a text color is picked from the palette; nothing here sets it back to 1.
     */
    public static int textColorUnset = 1;
    /**
     * Percent values from the seek bars, mapped to alpha by round(value / 100 * 255), so 100 gives
     * 255 and 50 gives 128.
     */
    public static int textOpacity = 100;
    public static int backgroundOpacity = 100;
    /**
     * Current shadow applied to the EditText; the shadow slider updates it, and each run of
     * buildTickLabels overwrites it from the selected preset.
     */
    public static int shadowRadius = 2;
    public static int shadowDx = 2;
    public static int shadowDy = 2;
    public static int shadowColor = R.color.colorPrimary;
    public static FontAdapter fontAdapter;
    public static Typeface selectedTypeface;
    /**
     * Tab position read in onCreateView; 2, 3 and 4 select the font, opacity/color and shadow
     * setups.
     */
    int tabType;
    RecyclerView fontList;
    FontProvider fontProvider;
    List<String> fontNames;
    LinearLayoutManager fontLayoutManager;
    EditText editText;
    DiscreteSlider shadowSlider;
    RelativeLayout tickLabelLayout;
    /**
     * Kept when tabType matches no case in onCreateView, so unknown positions inflate the empty
     * layout.
     */
    int layoutId = R.layout.fragment_empty;
    /**
     * Ten shadow presets filled by setupShadowTab; slider positions index into this list directly.
     */
    ArrayList<ShadowOffset> shadowOffsets = new ArrayList<>();
    /**
     * Starts on the fifth preset, and buildTickLabels shows only the label for this tick.
     */
    int selectedShadowIndex = 4;

    /**
     * Enables the field and makes it focusable before requesting focus, since a disabled or
     * unfocusable view cannot take focus; SHOW_FORCED then opens the soft keyboard for it.
     * Restores the four flags hideKeyboard clears.
     */
    public static void showKeyboard(final InputMethodManager inputMethodManager, final EditText editText) {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Disables the field first, hides the keyboard through the field's window token, then drops
     * focus; the field takes no touch focus again until showKeyboard runs.
     */
    public static void hideKeyboard(final InputMethodManager inputMethodManager, final EditText editText) {
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Resets the EditText to the default look: background toggle off, white hint, black shadow,
     * cursor at the end and the bundled font1 typeface. backgroundEnabled is cleared first, so the
     * later check on that flag takes the transparent path before the final alpha comes from
     * backgroundOpacity.
     */
    public static void applyTextStyle(EditText addTxtEditText, Activity mContext) {
        backgroundEnabled = false;
        if (TextEditorFragment.backgroundToggle != null) {
            TextEditorFragment.backgroundToggle.setToggleOff();
        }
        addTxtEditText.setHintTextColor(Color.WHITE);
        addTxtEditText.setShadowLayer(8, 6, 6, Color.BLACK);
        // Passing the text length to setSelection places the cursor after the last character.
        addTxtEditText.setSelection(addTxtEditText.length());
        addTxtEditText.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font1.ttf"));
        if (!TextEditorFragment.backgroundEnabled) {
            addTxtEditText.setBackgroundColor(Color.TRANSPARENT);
        } else if (TextEditorFragment.backgroundColorUnset != 0) {
            return;
        } else {
            addTxtEditText.setBackgroundColor(TextEditorFragment.backgroundColor);
            addTxtEditText.getBackground().setAlpha(Math.round((((float) TextEditorFragment.backgroundOpacity) / 100.0f) * 255.0f));
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), TextEditorFragment.backgroundColor);
            BitmapDrawable bdrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            bdrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            addTxtEditText.setBackground(bdrawable);
        }
        // Applies the alpha to whichever background was set above; at the default opacity of 100
        // this is 255.
        addTxtEditText.getBackground().setAlpha(Math.round((((float) TextEditorFragment.backgroundOpacity) / 100.0f) * 255.0f));
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks the EditText up in the activity rather than in this fragment's view, so every tab
        // edits the same field; if the id is missing or is not an EditText, editText stays unset.
        View viewById = getActivity().findViewById(R.id.addTxtEditText);
        if (viewById instanceof EditText) {
            EditText editText = (EditText) viewById;
            this.editText = editText;
        }
        // Tabs 0 and 1 get no setup, since their layout is empty.
        if (this.tabType == 2) {
            setupFontTab(view);
        }
        if (this.tabType == 3) {
            setupOpacityTab(view);
        }
        if (this.tabType == 4) {
            setupShadowTab(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tab position stored in the pager item's arguments selects the layout
        this.tabType = FragmentPagerItem.getPosition(getArguments());
        switch (this.tabType) {
            case 0:
            case 1:
                this.layoutId = R.layout.fragment_empty;
                break;
            case 2:
                this.layoutId = R.layout.fragment_text1;
                break;
            case 3:
                this.layoutId = R.layout.fragment_text2;
                break;
            case 4:
                this.layoutId = R.layout.fragment_text3;
                break;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(this.layoutId, container, false);
    }

    /**
     * Lists FontProvider's font names vertically. A tap looks up the typeface for that name, marks
     * the row selected in the shared adapter and applies it to the EditText. selectedTypeface is
     * reset to font1 each time the tab is built, matching applyTextStyle's default.
     */
    public void setupFontTab(View view) {
        TextEditorFragment.selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf");
        this.fontList = view.findViewById(R.id.recyclerViewFont);
        this.fontLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.fontList.setLayoutManager(this.fontLayoutManager);
        this.fontProvider = new FontProvider(getActivity().getResources());
        this.fontNames = this.fontProvider.getFontNames();
        fontAdapter = new FontAdapter(getActivity(), this.fontNames, this.fontProvider);
        this.fontList.setAdapter(fontAdapter);
        // Clicks arrive through a touch listener rather than through the adapter, and the adapter
        // position is used as an index into fontNames.
        this.fontList.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), new RecyclerItemTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Typeface selectedTypeface = TextEditorFragment.this.fontProvider.getTypeface(TextEditorFragment.this.fontNames.get(position));
                TextEditorFragment.fontAdapter.setSelectedPosition(position);
                TextEditorFragment.selectedTypeface = selectedTypeface;
                TextEditorFragment.this.editText.setTypeface(selectedTypeface);
            }
        }));
    }

    /**
     * Wires the background toggle, two opacity seek bars and two color galleries; they all write
     * the shared statics, so a value chosen here carries over into the other tabs and into
     * applyTextStyle.
     */
    public void setupOpacityTab(View view) {
        backgroundToggle = view.findViewById(R.id.toggleButton);
        // Starts off to match the initial false value of backgroundEnabled.
        backgroundToggle.setToggleOff();
        backgroundToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                TextEditorFragment.backgroundEnabled = on;
                // Three cases: off clears the background to transparent; on before any background
                // color is picked tiles the drawable named by backgroundColor; on after a pick
                // fills with that color. In each case the stored background opacity is reapplied
                // afterwards.
                if (!on) {
                    TextEditorFragment.this.editText.setBackgroundColor(Color.TRANSPARENT);
                } else if (TextEditorFragment.backgroundColorUnset != 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(TextEditorFragment.this.getResources(), TextEditorFragment.backgroundColor);
                    BitmapDrawable bdrawable = new BitmapDrawable(TextEditorFragment.this.getResources(), bitmap);
                    bdrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    TextEditorFragment.this.editText.setBackground(bdrawable);
                } else {
                    TextEditorFragment.this.editText.setBackgroundColor(TextEditorFragment.backgroundColor);
                }
                TextEditorFragment.this.editText.getBackground().setAlpha(Math.round((((float) TextEditorFragment.backgroundOpacity) / 100.0f) * 255.0f));
            }
        });
        TextView textOpacityLabel = view.findViewById(R.id.txtOpacity);
        ((SeekBar) view.findViewById(R.id.textOpacitySeekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textOpacityLabel.setText(String.valueOf(progress));
                TextEditorFragment.textOpacity = progress;
                // Rebuilds the text alpha from the current text colors, so progress 40 gives
                // round(0.4 * 255) = 102. The hint takes the text colors rather than its own, so
                // both end up with the same color and alpha.
                TextEditorFragment.this.editText.setTextColor(TextEditorFragment.this.editText.getTextColors().withAlpha(Math.round((((float) progress) / 100.0f) * 255.0f)));
                TextEditorFragment.this.editText.setHintTextColor(TextEditorFragment.this.editText.getTextColors().withAlpha(Math.round((((float) progress) / 100.0f) * 255.0f)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        TextView backgroundOpacityLabel = view.findViewById(R.id.bgOpacity);
        ((SeekBar) view.findViewById(R.id.textOpacityBGSeekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextEditorFragment.backgroundOpacity = progress;
                backgroundOpacityLabel.setText(String.valueOf(progress));
                // Changes only the alpha of the current background drawable; the color or tiled
                // image stays as it is.
                TextEditorFragment.this.editText.getBackground().setAlpha(Math.round((((float) progress) / 100.0f) * 255.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each palette position indexes the same getColorPalette list the adapter shows.
        TextColorAdapter adapter = new TextColorAdapter(getActivity(), EditorResourceUtils.getColorPalette(), 1);
        final Gallery textColorGallery = view.findViewById(R.id.recyclerViewTxtColor);
        textColorGallery.setAdapter(adapter);
        // Initial highlight positions differ per gallery: text uses 0, background 2 and shadow 1.
        textColorGallery.setSelection(0);
        textColorGallery.setSpacing(1);
        textColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Marks the text color as picked and stores it, then reapplies the stored text
                // opacity, because setTextColor with a palette color replaces any earlier alpha.
                TextEditorFragment.textColorUnset = 0;
                TextEditorFragment.textColor = EditorResourceUtils.getColorPalette().get(pos);
                TextEditorFragment.this.editText.setTextColor(EditorResourceUtils.getColorPalette().get(pos));
                TextEditorFragment.this.editText.setTextColor(TextEditorFragment.this.editText.getTextColors().withAlpha(Math.round((((float) TextEditorFragment.textOpacity) / 100.0f) * 255.0f)));
                TextEditorFragment.this.editText.setHintTextColor(EditorResourceUtils.getColorPalette().get(pos));
                TextEditorFragment.this.editText.setHintTextColor(TextEditorFragment.this.editText.getTextColors().withAlpha(Math.round((((float) TextEditorFragment.textOpacity) / 100.0f) * 255.0f)));
                adapter.setSelectedPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        TextColorAdapter adapter1 = new TextColorAdapter(getActivity(), EditorResourceUtils.getColorPalette(), 1);
        final Gallery backgroundColorGallery = view.findViewById(R.id.recyclerViewTxtBGColor);
        backgroundColorGallery.setAdapter(adapter1);
        backgroundColorGallery.setSelection(2);
        backgroundColorGallery.setSpacing(1);
        backgroundColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // The picked color is always stored but painted only while the toggle is on; when
                // it is off, the toggle handler applies it once switched on.
                TextEditorFragment.backgroundColorUnset = 0;
                TextEditorFragment.backgroundColor = EditorResourceUtils.getColorPalette().get(pos);
                if (TextEditorFragment.backgroundEnabled) {
                    TextEditorFragment.this.editText.setBackgroundColor(TextEditorFragment.backgroundColor);
                    TextEditorFragment.this.editText.getBackground().setAlpha(Math.round((((float) TextEditorFragment.backgroundOpacity) / 100.0f) * 255.0f));
                }
                adapter1.setSelectedPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds ten shadow presets, maps slider positions to them, delays building the tick labels
     * until the label row has been measured, and wires the shadow color gallery. Both the slider
     * and the gallery call setShadowLayer with all four static shadow values, so changing one
     * keeps the others.
     */
    public void setupShadowTab(View view) {
        this.shadowSlider = view.findViewById(R.id.discreteSlider);
        this.tickLabelLayout = view.findViewById(R.id.tickMarkLabelsRelativeLayout);
        // Slider position n selects entry n, so the list must hold at least as many entries as the
        // slider has ticks.
        this.shadowOffsets.add(new ShadowOffset(0, -20, -20));
        this.shadowOffsets.add(new ShadowOffset(8, 0, 0));
        this.shadowOffsets.add(new ShadowOffset(8, 0, -6));
        this.shadowOffsets.add(new ShadowOffset(8, 6, -6));
        this.shadowOffsets.add(new ShadowOffset(8, 6, 0));
        this.shadowOffsets.add(new ShadowOffset(8, 6, 6));
        this.shadowOffsets.add(new ShadowOffset(8, 0, 6));
        this.shadowOffsets.add(new ShadowOffset(8, -6, 6));
        this.shadowOffsets.add(new ShadowOffset(8, -6, 0));
        this.shadowOffsets.add(new ShadowOffset(8, -6, -6));
        this.shadowSlider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int value) {
                TextEditorFragment.shadowRadius = TextEditorFragment.this.shadowOffsets.get(value).getRadius();
                TextEditorFragment.shadowDx = TextEditorFragment.this.shadowOffsets.get(value).getDx();
                TextEditorFragment.shadowDy = TextEditorFragment.this.shadowOffsets.get(value).getDy();
                TextEditorFragment.this.selectedShadowIndex = value;
                TextEditorFragment.this.editText.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
                // Shows only the label above the chosen tick and gives every label the new shadow,
                // including shadowColor, so the visible sample previews the result.
                int childCount = TextEditorFragment.this.tickLabelLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    TextView shadowEfectText = (TextView) TextEditorFragment.this.tickLabelLayout.getChildAt(i);
                    if (i == value) {
                        shadowEfectText.setVisibility(View.VISIBLE);
                    } else {
                        shadowEfectText.setVisibility(View.INVISIBLE);
                    }
                    shadowEfectText.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
                }
            }
        });
        // The measured width is zero before layout, so buildTickLabels waits for the first global
        // layout; the listener removes itself first so the labels are added only once.
        this.tickLabelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TextEditorFragment.this.tickLabelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                TextEditorFragment.this.buildTickLabels();
            }
        });
        final TextColorAdapter adapter = new TextColorAdapter(getActivity(), EditorResourceUtils.getColorPalette(), 1);
        final Gallery shadowColorGallery = view.findViewById(R.id.recyclerViewTxtShadow);
        shadowColorGallery.setAdapter(adapter);
        shadowColorGallery.setSelection(1);
        shadowColorGallery.setSpacing(1);
        shadowColorGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Only the color changes here; radius and offsets keep the slider's last choice.
                TextEditorFragment.shadowColor = EditorResourceUtils.getColorPalette().get(pos);
                TextEditorFragment.this.editText.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
                adapter.setSelectedPosition(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // Places one sample label above each slider tick; only the selected one is visible
    private void buildTickLabels() {
        // Needs at least two ticks, because the spacing divides by numTicks - 1, and at most ten,
        // the size of the label array below.
        int numTicks = this.shadowSlider.getTickMarkCount();
        float tickRadius = this.shadowSlider.getTickMarkRadius();
        // Subtracts 32dp of padding on each side and one tick diameter from the measured width,
        // then divides by the number of gaps. Example: width 1000px, each 32dp as 96px, radius 10
        // and ten ticks give (1000 - 192 - 20) / 9 = 87 after integer division.
        int tickDistance = (((this.tickLabelLayout.getMeasuredWidth() - (DisplayUtils.dpToPx(getContext(), 32) + DisplayUtils.dpToPx(getContext(), 32))) - ((int) (tickRadius + tickRadius))) / (numTicks - 1));
        String[] text = new String[]{"A", "A", "A", "A", "A", "A", "A", "A", "A", "A"};
        int tickLabelWidth = DisplayUtils.dpToPx(getContext(), 40);
        for (int i = 0; i < numTicks; i++) {
            TextView shadowEfectText = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tickLabelWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            shadowEfectText.setText(text[i]);
            shadowEfectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.Text_Normal_Color));
            shadowEfectText.setTextSize(35.0f);
            shadowEfectText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/font1.ttf"));
            shadowEfectText.setGravity(Gravity.CENTER);
            // Overwrites the shared shadow statics with the selected preset, writing the same
            // values on every pass.
            shadowRadius = this.shadowOffsets.get(this.selectedShadowIndex).getRadius();
            shadowDx = this.shadowOffsets.get(this.selectedShadowIndex).getDx();
            shadowDy = this.shadowOffsets.get(this.selectedShadowIndex).getDy();
            if (i == this.selectedShadowIndex) {
                shadowEfectText.setVisibility(View.VISIBLE);
            } else {
                shadowEfectText.setVisibility(View.INVISIBLE);
            }
            // Labels built here use the accent color for their shadow; the slider listener later
            // switches them to shadowColor.
            shadowEfectText.setShadowLayer(shadowRadius, shadowDx, shadowDy, ContextCompat.getColor(getActivity(), R.color.colorAccent));
            // The left margin centers the label on tick i by taking the tick center minus half the
            // label width. With the numbers above and 40dp as 120px, tick 0 gives 10 + 96 - 60 =
            // 46px and tick 1 gives 133px.
            params.setMargins((((int) tickRadius) + DisplayUtils.dpToPx(getContext(), 32)) + (tickDistance * i) - (tickLabelWidth / 2), 0, 0, 0);
            shadowEfectText.setLayoutParams(params);
            this.tickLabelLayout.addView(shadowEfectText);
        }
    }
}
