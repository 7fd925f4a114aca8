/*
 * Builds the editing panel for one text item's style: a preview of a separate copy of the text
 * view, a spinner choosing one of six style groups, a horizontal color picker, and a set of seek
 * bars rebuilt for each group. Each group selection clears the previous bars, refreshes the
 * preview text and height, creates new bars whose listeners write the copy's fields, and adds or
 * removes the color pattern button. The color picker and every bar listener read bars by index
 * from the shared seekBarLayouts list, so that list must hold only the current group's bars, in
 * creation order. The source view passed in is read for its style and text and is never written
 * here.
 */
package info.techno.textgramapp.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import info.techno.textgramapp.R;
import info.techno.textgramapp.color.ColorPatternLayout;
import info.techno.textgramapp.color.ColorPickerHorizontalView;
import info.techno.textgramapp.image.ThemeColor;

import java.util.ArrayList;

public class TextStyleLayout extends LinearLayout {

    private StylePreviewLayout previewLayout;
    private Spinner spinner;
    private ColorPickerHorizontalView colorScrollView;
    /**
     * One params object shared by every seek bar layout: full width, wrap height, weight 1.
     */
    private LayoutParams seekBarLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
    /**
     * The bars of the currently selected group, in the order they were created; listeners and the
     * color picker address them by index, e.g. for text color 0 red, 1 green, 2 blue, 3 alpha.
     */
    private ArrayList<SeekBarLayout> seekBarLayouts = new ArrayList<SeekBarLayout>();
    /**
     * Display density used to turn dp-like constants into pixels, e.g. 10 * 2.0 gives 20 px of
     * margin.
     */
    private float scale;
    /**
     * The preview copy that all edits apply to; it is package-visible, so the result can be read
     * back from this field.
     */
    TextImageView textImageView;
    private ColorPatternButton colorPatternButton;
    /**
     * The view passed to the constructor; used only as the source of the preview text in
     * getDesiredText.
     */
    private TextImageView originalTextImageView;

    /**
     * offsetX and offsetY position the background bitmap behind the preview and are passed on
     * unchanged to the color pattern dialog.
     */
    public TextStyleLayout(final Context context,TextImageView textImageView, final Bitmap backgroundBitmap,int offsetX,int offsetY) {
        super(context);
        this.originalTextImageView = textImageView;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        scale = dm.density;


        // Weight 10 against the parent's other children; the vertical content stacks preview,
        // spinner, color picker, then the group's bars.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 10));
        setOrientation(VERTICAL);
        setPadding((int)(6 * scale), 0, (int)(6 * scale), 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(0, (int)(10 * scale), 0, (int)(10 * scale));
        previewLayout = new StylePreviewLayout(context);
        previewLayout.setLayoutParams(layoutParams);
        previewLayout.setPadding(0, (int)(10 * scale), 0, (int)(10 * scale));
        if(backgroundBitmap != null){
            previewLayout.setBackgroundBitmap(backgroundBitmap);
            previewLayout.setBackgroundOffset(offsetX,offsetY);
        }

        // The preview gets its own TextImageView that copies the style fields from the given view,
        // and its own copy of the theme color. All edits here apply to these copies. The spinner is still null at this point, so
        // getDesiredText returns the first 6 characters.
        this.textImageView = new TextImageView(context, getDesiredText());
        // The preview always draws at size scale 1, whatever the source view's scale is.
        this.textImageView.setTextSizeScale(1);
        this.textImageView.setTextAlign(textImageView.getTextAlign());
        this.textImageView.setTextColor(textImageView.getTextColor());
        this.textImageView.setThemeTextColor(textImageView.getThemeTextColor().clone());
        this.textImageView.setFont(textImageView.getFont());
        this.textImageView.setStrokeWidthScale(textImageView.getStrokeWidthScale());
        this.textImageView.setStrokeColor(textImageView.getStrokeColor());
        this.textImageView.shadowRadius = textImageView.shadowRadius;
        this.textImageView.shadowX = textImageView.shadowX;
        this.textImageView.shadowY = textImageView.shadowY;
        this.textImageView.shadowColor = textImageView.shadowColor;
        this.textImageView.setBackgroundColor(textImageView.getBackgroundColor());
        this.textImageView.setBackgroundOffsetX(textImageView.getBackgroundOffsetX());
        this.textImageView.setBackgroundOffsetY(textImageView.getBackgroundOffsetY());
        this.textImageView.setBackgroundCornerRadius(textImageView.getBackgroundCornerRadius());
        this.textImageView.setLineSpacing(textImageView.getLineSpacing());
        this.textImageView.setKerning(textImageView.getKerning());
        this.textImageView.setCurvingAngle(textImageView.getCurvingAngle());

        // The preview copy is display only, so it takes no clicks, focus or touches.
        this.textImageView.setClickable(false);
        this.textImageView.setEnabled(false);
        this.textImageView.setFocusable(false);
        this.textImageView.setFocusableInTouchMode(false);
        previewLayout.addView(this.textImageView);
        addView(previewLayout);

        // The spinner item order fixes the group index used by both switches below, by
        // getDesiredText and by the color picker: 0 text color, 1 shadow, 2 stroke, 3 background,
        // 4 spacing, 5 curving.
        LayoutParams spinnerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        spinner = new Spinner(context);
        spinner.setLayoutParams(spinnerLayoutParams);
        ArrayAdapter<String> itemsAdapter  = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemsAdapter.add(context.getString(R.string.text_color));
        itemsAdapter.add(context.getString(R.string.shadow));
        itemsAdapter.add(context.getString(R.string.stroke));
        itemsAdapter.add(context.getString(R.string.background));
        itemsAdapter.add(context.getString(R.string.spacing));
        itemsAdapter.add(context.getString(R.string.curving));
        spinner.setAdapter(itemsAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The preview's existing params are changed in place; the requestLayout on the
                // text view below makes the new height take effect.
                LayoutParams layoutParams = (LayoutParams)previewLayout.getLayoutParams();
                switch (pos) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                        break;
                    default:
                        // Spacing and curving get a fixed preview height of 160 scaled units, e.g.
                        // 320 px at density 2.0, to leave room for two lines or a curved line.
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        display.getMetrics(dm);
                        scale = dm.density;
                        layoutParams.height = (int)(160 * scale);
                        break;
                }
                // getDesiredText depends on the selected group, so the preview text is recomputed
                // on every selection.
                TextStyleLayout.this.textImageView.setText(getDesiredText());
                TextStyleLayout.this.textImageView.requestLayout();
                // Old bars are removed from the view and the list cleared before new ones are
                // built, so the size checks in the bar listeners only match once the new group's
                // list is complete.
                for (SeekBarLayout seekBarLayout : seekBarLayouts) {
                    removeView(seekBarLayout);
                }
                seekBarLayouts.clear();
                switch (pos) {
                    case 0: {
                        TextStyleLayout.this.colorScrollView.setVisibility(View.VISIBLE);
                        int color = TextStyleLayout.this.textImageView.getTextColor();
                        // Each bar starts at the current channel of the preview's text color; the
                        // alpha bar is the one marked with Color.TRANSPARENT.
                        seekBarLayouts.add(createTextColorSeekBarLayout(context, Color.RED, Color.red(color)));
                        seekBarLayouts.add(createTextColorSeekBarLayout(context, Color.GREEN, Color.green(color)));
                        seekBarLayouts.add(createTextColorSeekBarLayout(context, Color.BLUE, Color.blue(color)));
                        seekBarLayouts.add(createTextColorSeekBarLayout(context, Color.TRANSPARENT, Color.alpha(color)));
                        break;
                    }
                    case 1: {
                        TextStyleLayout.this.colorScrollView.setVisibility(View.VISIBLE);
                        // Shadow bars map values to integer progress: radius times 8 (max 100
                        // gives up to 12.5), offsets times 6 plus 50, so progress 50 is zero
                        // offset and 80 is an offset of 5.0.
                        seekBarLayouts.add(createShadowSeekBarLayout(context, R.string.alpha, Color.alpha(TextStyleLayout.this.textImageView.shadowColor), 255, 10));
                        seekBarLayouts.add(createShadowSeekBarLayout(context, R.string.radius, (int)(TextStyleLayout.this.textImageView.shadowRadius * 8), 100, 10));
                        seekBarLayouts.add(createShadowSeekBarLayout(context, R.string.x, (int)(TextStyleLayout.this.textImageView.shadowX * 6) + 50, 100, 1));
                        seekBarLayouts.add(createShadowSeekBarLayout(context, R.string.y, (int)(TextStyleLayout.this.textImageView.shadowY * 6) + 50, 100, 1));
                        break;
                    }
                    case 2: {
                        TextStyleLayout.this.colorScrollView.setVisibility(View.VISIBLE);
                        seekBarLayouts.add(createStrokeSeekBarLayout(context, R.string.alpha, Color.alpha(TextStyleLayout.this.textImageView.getStrokeColor()), 255));
                        seekBarLayouts.add(createStrokeSeekBarLayout(context, R.string.width, TextStyleLayout.this.textImageView.getStrokeWidthScale(), 8));
                        break;
                    }
                    case 3: {
                        TextStyleLayout.this.colorScrollView.setVisibility(View.VISIBLE);
                        seekBarLayouts.add(createBackgroundSeekBarLayout(context, R.string.alpha, Color.alpha(TextStyleLayout.this.textImageView.getBackgroundColor()), 255));
                        // Background values are stored as fractions and shown times 100, e.g. an
                        // offset of 0.35 starts the width bar at 35; the maxima allow width up to
                        // 3.0, height up to 1.0 and corner up to 0.5.
                        seekBarLayouts.add(createBackgroundSeekBarLayout(context, R.string.width, (int)(TextStyleLayout.this.textImageView.getBackgroundOffsetX() * 100), 300));
                        seekBarLayouts.add(createBackgroundSeekBarLayout(context, R.string.height, (int)(TextStyleLayout.this.textImageView.getBackgroundOffsetY() * 100), 100));
                        seekBarLayouts.add(createBackgroundSeekBarLayout(context, R.string.corner, (int)(TextStyleLayout.this.textImageView.getBackgroundCornerRadius() * 100), 50));
                        break;
                    }
                    case 4: {
                        TextStyleLayout.this.colorScrollView.setVisibility(View.GONE);
                        // The letter spacing bar exists only when character rendering is allowed;
                        // otherwise the list holds just the line bar.
                        if(TextImageView.IS_ALLOWED_CHARACTER_RENDERING){
                            // Kerning is encoded as value times 6 plus 50; max 200 allows kerning
                            // from about -8.3 to 25, the line bar with max 100 from about -8.3 to
                            // 8.3.
                            seekBarLayouts.add(createSpacingSeekBarLayout(context, R.string.letter, (int) (TextStyleLayout.this.textImageView.getKerning() * 6) + 50, 200));
                        }
                        seekBarLayouts.add(createSpacingSeekBarLayout(context, R.string.line, (int)(TextStyleLayout.this.textImageView.getLineSpacing() * 6) + 50, 100));
                        break;
                    }
                    case 5: {
                        TextStyleLayout.this.colorScrollView.setVisibility(View.GONE);
                        // Progress is the angle plus 360, so the 0..720 range covers angles -360
                        // to 360; the label is then rewritten to show the angle, e.g. progress 315
                        // shows "-45".
                        final SeekBarLayout seekBarLayout = createSeekBarLayout(context, R.string.angle, 0, TextStyleLayout.this.textImageView.getCurvingAngle() + 360, 720);
                        seekBarLayout.previewTextView.setText(String.format("%03d", TextStyleLayout.this.textImageView.getCurvingAngle()));
                        seekBarLayout.setStep(1);
                        seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Writes only while this group's single bar is the whole list, so
                                // a stray event during a rebuild is ignored.
                                if(seekBarLayouts.size() == 1){
                                    seekBarLayout.previewTextView.setText(String.format("%03d", progress - 360));
                                    TextStyleLayout.this.textImageView.setCurvingAngle(seekBarLayouts.get(0).seekBar.getProgress() - 360);
                                    TextStyleLayout.this.textImageView.requestLayout();
                                }
                            }
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                        seekBarLayouts.add(seekBarLayout);
                        break;
                    }
                }
                // Bars are appended after the color picker, so they appear below it in the panel.
                for (SeekBarLayout seekBarLayout: seekBarLayouts) {
                    addView(seekBarLayout);
                }
                // The pattern button exists only for the text color group and only when character
                // rendering is allowed. Any other group removes it; a repeated selection of the
                // text color group replaces it.
                if(pos == 0){
                    if(TextImageView.IS_ALLOWED_CHARACTER_RENDERING) {
                        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        layoutParams1.setMargins(0, (int) (6 * scale), 0, (int) (6 * scale));
                        removeView(colorPatternButton);
                        colorPatternButton = new ColorPatternButton(context);
                        colorPatternButton.setLayoutParams(layoutParams1);
                        colorPatternButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The dialog edits the preview copy directly, with the same
                                // background bitmap and offsets as this panel.
                                final ColorPatternLayout colorPatternLayout = new ColorPatternLayout(context, TextStyleLayout.this.textImageView , backgroundBitmap, offsetX, offsetY);
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                                alertBuilder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Done takes the dialog's theme color for the preview and
                                        // gives the button its own clone, because setThemeColor
                                        // forces style and direction on the object it receives.
                                        ThemeColor clonedColor = colorPatternLayout.getThemeColor();
                                        TextStyleLayout.this.textImageView.setThemeTextColor(clonedColor);
                                        TextStyleLayout.this.textImageView.invalidate();
                                        colorPatternButton.setThemeColor(clonedColor.clone());
                                        colorPatternButton.invalidate();
                                    }
                                });
                                // Save is given no listener here; its real handler is attached in
                                // onShow, because a click listener set on the shown button
                                // replaces the builder's default, so Save stores colors without
                                // closing the dialog.
                                alertBuilder.setNeutralButton(R.string.save, null);
                                alertBuilder.setNegativeButton(R.string.cancel, null);
                                alertBuilder.setView(colorPatternLayout);
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                colorPatternLayout.saveCurrentColors();
                                            }
                                        });
                                    }
                                });
                                alertDialog.show();

                            }
                        });
                        if(TextStyleLayout.this.textImageView.getThemeTextColor().isActive() && TextStyleLayout.this.textImageView.getThemeTextColor().getColors().size() > 0){
                            colorPatternButton.setThemeColor(TextStyleLayout.this.textImageView.getThemeTextColor().clone());
                        }

                        addView(colorPatternButton);
                    }
                }else{
                    // Leaving the text color group drops the button and its reference, so the next
                    // selection of group 0 builds a fresh one.
                    if(colorPatternButton != null){
                        removeView(colorPatternButton);
                        colorPatternButton = null;
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        addView(spinner);

        // A swatch click sets the RGB of the current group's color while keeping that group's
        // alpha bar value; it relies on every swatch having a ColorDrawable background.
        colorScrollView = new ColorPickerHorizontalView(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = v.getBackground();
                int color = ((ColorDrawable)drawable).getColor();
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                SeekBar seekBar;
                int alpha;
                switch (spinner.getSelectedItemPosition()) {
                    case 0: {
                        // In the text color group the alpha bar is the fourth one; an alpha of 0
                        // is raised to 255 so the picked color is visible.
                        seekBar = seekBarLayouts.get(3).seekBar;
                        alpha = seekBar.getProgress();
                        if (alpha == 0) {
                            seekBar.setProgress(255);
                            alpha = 255;
                        }
                        // Each setProgress call fires the bar listener, which rebuilds the color
                        // and deactivates the theme pattern; the setTextColor below then writes
                        // the final value.
                        seekBarLayouts.get(0).seekBar.setProgress(r);
                        seekBarLayouts.get(1).seekBar.setProgress(g);
                        seekBarLayouts.get(2).seekBar.setProgress(b);
                        TextStyleLayout.this.textImageView.setTextColor(Color.argb(alpha, r, g, b));
                        break;
                    }
                    case 1: {
                        // For shadow the alpha bar is first; a zero alpha becomes 200 rather than
                        // fully opaque.
                        seekBar = seekBarLayouts.get(0).seekBar;
                        alpha = seekBar.getProgress();
                        if (alpha == 0) {
                            seekBar.setProgress(200);
                            alpha = 200;
                        }
                        TextStyleLayout.this.textImageView.shadowColor = Color.argb(alpha, r, g, b);
                        break;
                    }
                    case 2: {
                        // Setting stroke alpha or width here fires the stroke listener, which
                        // writes the old RGB; the setStrokeColor below replaces it with the picked
                        // color.
                        seekBar = (seekBarLayouts.get(0)).seekBar;
                        alpha = seekBar.getProgress();
                        if (alpha == 0) {
                            seekBar.setProgress(255);
                            alpha = 255;
                        }
                        seekBar = seekBarLayouts.get(1).seekBar;
                        // A zero stroke width is raised to 3 so the new stroke color can be seen.
                        if (seekBar.getProgress() == 0) {
                            seekBarLayouts.get(1).seekBar.setProgress(3);
                        }
                        TextStyleLayout.this.textImageView.setStrokeColor(Color.argb(alpha, r, g, b));
                        break;
                    }
                    case 3: {
                        // In the background group the alpha bar is first; a zero alpha becomes
                        // 255.
                        seekBar = seekBarLayouts.get(0).seekBar;
                        alpha = seekBar.getProgress();
                        if (alpha == 0) {
                            seekBar.setProgress(255);
                            alpha = 255;
                        }
                        TextStyleLayout.this.textImageView.setBackgroundColor(Color.argb(alpha, r, g, b));
                        break;
                    }
                }

                // Spacing and curving fall through without a change, since the picker is hidden in
                // those groups; the redraw happens for any group.
                TextStyleLayout.this.textImageView.invalidate();
            }
        });
        addView(colorScrollView);
        // The selection listener dereferences colorScrollView, so the first selection is made once
        // it exists; a host may deliver the callback synchronously inside setSelection.
        spinner.setSelection(0);
    }

    /**
     * Picks the preview text from the source view. Spacing shows the first two lines cut to 6
     * characters, each ending in a newline, e.g. "Hello World","Hi" gives "Hello \nHi\n". Curving
     * shows the whole text with newlines as spaces, cut to 20 characters. Every other case, or an
     * empty result, uses the first 6 characters of the full text with newlines turned into spaces.
     */
    private String getDesiredText ()
    {
        String desiredText = "";
        if (spinner != null) {
            switch (spinner.getSelectedItemPosition()) {
                case 4: //spacing
                {
                    // An empty line array leaves the result empty, so the fallback below applies.
                    if (this.originalTextImageView.text.length > 0)
                    {
                        ArrayList<String> items = new ArrayList<String>();
                        items.add(this.originalTextImageView.text[0]);
                        // With only one line, a second line is supplied from "Sample Text", cut to
                        // "Sample".
                        if (this.originalTextImageView.text.length > 1)
                            items.add(this.originalTextImageView.text[1]);
                        else
                            items.add("Sample Text");
                        for (String item : items)
                        {
                            String description = item.length() > 6 ? item.substring(0, 6) : item;
                            desiredText += description + "\n";
                        }
                    }
                    break;
                }
                case 5: //curving
                {
                    if (this.originalTextImageView.text.length > 0)
                    {
                        desiredText = this.originalTextImageView.getText().replace("\n", " ");
                        if (desiredText.length() > 20)
                            desiredText = desiredText.substring(0, 20);
                    }
                    break;
                }
            }
        }
        // Reached when the spinner is not yet set, for groups 0 to 3, or when the chosen group
        // produced nothing.
        if (desiredText.length() == 0)
        {
            String fullText = this.originalTextImageView.getText();
            desiredText = fullText.length() > 6 ? fullText.substring(0, 6) : fullText;
            desiredText = desiredText.replaceAll("\n", " ");
        }
        return desiredText;
    }

    /**
     * Builds one of the four text color bars, each ranging 0..255 and moving in steps of 5.
     */
    private SeekBarLayout createTextColorSeekBarLayout(final Context context, final int progressColor, int progress){
        // Only the alpha bar gets a text label; the given color also becomes the bar's background
        // tint.
        final SeekBarLayout seekBarLayout = createSeekBarLayout(context, progressColor == Color.TRANSPARENT ? R.string.alpha : 0, progressColor, progress, 255);
        seekBarLayout.setStep(5);
        seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs only when all four color bars exist, since it reads indexes 0 to 3; any bar
                // movement turns off the theme pattern and rebuilds the ARGB color from all four
                // bars, e.g. 255,255,0,0 in alpha,red,green,blue order gives opaque red.
                if(seekBarLayouts.size() == 4){
                    TextStyleLayout.this.textImageView.getThemeTextColor().setActive(false);
                    seekBarLayout.previewTextView.setText(String.format("%03d", progress));
                    TextStyleLayout.this.textImageView.setTextColor(Color.argb(seekBarLayouts.get(3).seekBar.getProgress(), seekBarLayouts.get(0).seekBar.getProgress(), seekBarLayouts.get(1).seekBar.getProgress(), seekBarLayouts.get(2).seekBar.getProgress()));
                    TextStyleLayout.this.textImageView.invalidate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBarLayout;
    }

    /**
     * Builds one of the four shadow bars with a caller-chosen step; the listener decodes all four
     * bars at once.
     */
    private SeekBarLayout createShadowSeekBarLayout(final Context context, final int labelTextId, int progress, int max, final int step){
        final SeekBarLayout seekBarLayout = createSeekBarLayout(context, labelTextId, 0, progress, max);
        seekBarLayout.setStep(step);
        seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(seekBarLayouts.size() == 4){
                    seekBarLayout.previewTextView.setText(String.format("%03d", progress));
                    // The alpha bar changes only the alpha of the shadow color; its RGB comes from
                    // the color picker.
                    TextStyleLayout.this.textImageView.shadowColor = Color.argb(seekBarLayouts.get(0).seekBar.getProgress(), Color.red(TextStyleLayout.this.textImageView.shadowColor), Color.green(TextStyleLayout.this.textImageView.shadowColor), Color.blue(TextStyleLayout.this.textImageView.shadowColor));
                    // Decodes the encodings used when the bars were built: radius is progress / 8,
                    // offsets are (progress - 50) / 6, e.g. progress 20 gives radius 2.5 and
                    // progress 38 gives offset -2.0.
                    TextStyleLayout.this.textImageView.shadowRadius = (seekBarLayouts.get(1).seekBar.getProgress() * 1.0f / 8);
                    TextStyleLayout.this.textImageView.shadowX = (seekBarLayouts.get(2).seekBar.getProgress() - 50) * 1.0f / 6;
                    TextStyleLayout.this.textImageView.shadowY = (seekBarLayouts.get(3).seekBar.getProgress() - 50) * 1.0f / 6;
                    TextStyleLayout.this.textImageView.invalidate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBarLayout;
    }

    /**
     * Builds one of the two stroke bars, alpha 0..255 and width 0..8, moving in steps of 1.
     */
    private SeekBarLayout createStrokeSeekBarLayout(final Context context, final int labelTextId, int progress, int max){
        final SeekBarLayout seekBarLayout = createSeekBarLayout(context, labelTextId, 0, progress, max);
        seekBarLayout.setStep(1);
        seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Acts only when both stroke bars exist; the alpha bar keeps the stroke's RGB, and
                // the width bar value becomes the width scale directly.
                if(seekBarLayouts.size() == 2){
                    seekBarLayout.previewTextView.setText(String.format("%03d", progress));
                    int color = TextStyleLayout.this.textImageView.getStrokeColor();
                    TextStyleLayout.this.textImageView.setStrokeColor(Color.argb(seekBarLayouts.get(0).seekBar.getProgress(), Color.red(color), Color.green(color), Color.blue(color)));
                    TextStyleLayout.this.textImageView.setStrokeWidthScale(seekBarLayouts.get(1).seekBar.getProgress());
                    TextStyleLayout.this.textImageView.invalidate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBarLayout;
    }

    /**
     * Builds one of the four background bars; the listener writes color alpha, both offsets and
     * corner radius together.
     */
    private SeekBarLayout createBackgroundSeekBarLayout(final Context context, final int labelTextId, int progress, int max){
        final SeekBarLayout seekBarLayout = createSeekBarLayout(context, labelTextId, 0, progress, max);
        seekBarLayout.setStep(1);
        seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(seekBarLayouts.size() == 4){
                    seekBarLayout.previewTextView.setText(String.format("%03d", progress));
                    int color = TextStyleLayout.this.textImageView.getBackgroundColor();
                    TextStyleLayout.this.textImageView.setBackgroundColor(Color.argb(seekBarLayouts.get(0).seekBar.getProgress(), Color.red(color), Color.green(color), Color.blue(color)));
                    // Progress is divided by 100 to get the stored fraction, e.g. 150 on the width
                    // bar gives an offset of 1.5.
                    TextStyleLayout.this.textImageView.setBackgroundOffsetX(seekBarLayouts.get(1).seekBar.getProgress() / 100F);
                    TextStyleLayout.this.textImageView.setBackgroundOffsetY(seekBarLayouts.get(2).seekBar.getProgress() / 100F);
                    TextStyleLayout.this.textImageView.setBackgroundCornerRadius(seekBarLayouts.get(3).seekBar.getProgress() / 100F);
                    // Offsets change the view's measured size, so a new layout is requested as
                    // well as a redraw.
                    TextStyleLayout.this.textImageView.requestLayout();
                    TextStyleLayout.this.textImageView.invalidate();
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBarLayout;
    }

    /**
     * Builds a spacing bar whose label shows progress minus 50, the spacing value times 6, e.g.
     * progress 62 shows "012" for spacing 2.0.
     */
    private SeekBarLayout createSpacingSeekBarLayout(final Context context, final int labelTextId, int progress, int max){
        final SeekBarLayout seekBarLayout = createSeekBarLayout(context, labelTextId, 0, progress, max);
        seekBarLayout.previewTextView.setText(String.format("%03d", progress - 50));
        seekBarLayout.setStep(1);
        seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the other groups there is no size check: each spacing bar updates only
                // its own value, chosen by its label id.
                int value = progress - 50;
                seekBarLayout.previewTextView.setText(String.format("%03d", value));
                if(labelTextId == R.string.letter)
                    TextStyleLayout.this.textImageView.setKerning(value * 1.0F / 6);
                else
                    TextStyleLayout.this.textImageView.setLineSpacing(value * 1.0F / 6);
                // Kerning and line spacing change the text's size, so only a layout pass is
                // requested.
                TextStyleLayout.this.textImageView.requestLayout();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBarLayout;
    }

    /**
     * Creates the bar with its label, tint, range and start value; the label starts as the raw
     * progress padded to three digits, e.g. 7 shows "007".
     */
    private SeekBarLayout createSeekBarLayout(Context context, int labelTextId, int color, int progress, int max){
        SeekBarLayout seekBarLayout = new SeekBarLayout(context, labelTextId, seekBarLayoutParams);
        seekBarLayout.setPadding(0, 0, 0, 0);
        seekBarLayout.seekBar.setBackgroundColor(color);
        seekBarLayout.seekBar.setMax(max);
        // Progress is set before any listener is attached, so building a bar writes nothing to the
        // preview.
        seekBarLayout.seekBar.setProgress(progress);
        seekBarLayout.previewTextView.setText(String.format("%03d", progress));
        return seekBarLayout;
    }

    /**
     * A button that draws the current color pattern as a horizontal gradient behind its label and
     * opens the pattern dialog when clicked.
     */
    public class ColorPatternButton extends Button {

        private RectF drawRect = new RectF();
        public ThemeColor themeColor;


        public ColorPatternButton(Context context){
            super(context);
            setText(R.string.create_color_pattern);
            setTextColor(Color.WHITE);
            // A dark shadow layer is drawn behind the white label text.
            setShadowLayer(4 , 1 , 1 , 0xff101010);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The gradient fills the button's full bounds before the normal button drawing, so the
            // label is drawn on top; with no theme color only the normal button is drawn.
            if(themeColor != null) {
                drawRect.left = 0; drawRect.top = 0; drawRect.right = this.getWidth(); drawRect.bottom = this.getHeight();
                themeColor.drawOnCanvas(canvas, drawRect);
            }
            super.onDraw(canvas);
        }

        /**
         * Mutates the given object: style and direction are forced to the horizontal gradient.
         * Callers pass clones.
         */
        public void setThemeColor(ThemeColor themeColor){
            this.themeColor = themeColor;
            this.themeColor.setStyle(ThemeColor.GradientStyleNormal);
            this.themeColor.setDirection(ThemeColor.PatternDirectionHorizontal);
        }

    }
}
