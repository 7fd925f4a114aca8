/*
 * Builds a color-pattern editor panel with a live text preview, a gradient-style spinner, a row of
 * five color slots next to a patterns button, a swatch strip and four 0–255 channel bars. Tapping
 * a slot loads its color into the bars. Moving a bar or picking a swatch writes the combined ARGB
 * color back into that slot and into the preview's theme color list, which getThemeColor returns
 * as the editor's result. Dragging a slot reorders the slots, and refreshColorSlotViews keeps the
 * list and the slots in step by packing the active colors into the leading slots. Saved patterns
 * are stored in SharedPreferences as one string, which is parsed once and then cached.
 */
package info.techno.textgramapp.color;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import info.techno.textgramapp.R;
import info.techno.textgramapp.image.ThemeColor;
import info.techno.textgramapp.preview.SeekBarLayout;
import info.techno.textgramapp.preview.StylePreviewLayout;
import info.techno.textgramapp.preview.TextImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Serves as the click listener for every ColorSlotView, so onClick below receives slot taps, and
 * it owns the slot list, the target slot, the preview and the four bars that the nested listeners
 * share.
 */
public class ColorPatternLayout extends LinearLayout implements View.OnClickListener {

	static final String TAG = "ColorPatternLayout";

	/**
	 * Lays out its children by hand: the patterns button followed by each slot in colorSlotViews
	 * order, with 2 px gaps, overriding where LinearLayout's own pass placed them.
	 */
	public class ColorSlotLayout extends LinearLayout {
		public ColorSlotLayout(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Letting LinearLayout lay out first gives each child a measured height, which the
			// code below reads before it moves the children.
			super.onLayout(changed, l, t, r, b);

			// slot size: the other button and the color slots share the width, capped by the slot height
			int spaceWidth = (int)(  ( this.getWidth() - 2 * colorSlotViews.size() )  *   1f  /  ( colorSlotViews.size() + 1 ) );
			// Expects at least one slot in colorSlotViews. Example: width 300 with five slots
			// gives (300 - 10) / 6 = 48; if the slots are only 40 high, each square becomes 40.
			if ( spaceWidth > colorSlotViews.get(0).getHeight() ) {
				spaceWidth = colorSlotViews.get(0).getHeight();
			}

			// center the row horizontally
			int colorSlotViewsWidth = (colorSlotViews.size() + 1) * spaceWidth + 2*colorSlotViews.size();
			// Six squares plus five 2 px gaps. With 48-wide squares that is 298, so startX is (300
			// - 298) * 0.5 = 1.
			int startX = (int) ( (this.getWidth() - colorSlotViewsWidth) * 0.5f );
			int startY = (int) ( (this.getHeight() - otherButton.getHeight()) * 0.5f );
			otherButton.layout(
					startX,
					startY,
					startX + spaceWidth,
					startY + otherButton.getHeight()
			);

			// layout() has just applied the new bounds, so getWidth here already returns
			// spaceWidth, not the width from the earlier pass.
			startX = startX + (otherButton.getWidth() + 2);
			for (ColorSlotView colorSlotView : colorSlotViews) {
				startY = (int) ( ( this.getHeight() - colorSlotView.getHeight() ) * 0.5f );
				colorSlotView.layout(
						startX,
						startY,
						startX + spaceWidth,
						startY + colorSlotView.getHeight()
				);
				startX = startX + (colorSlotView.getWidth() + 2);
			}

		}
	}

	private ColorSlotLayout slotLayout;
	private ImageButton otherButton;

	private ArrayList<ColorSlotView> colorSlotViews;
	/**
	 * A single color cell. It is active when it holds a color of the pattern, and empty slots draw
	 * a plus sign. It can be tapped to select it, long-pressed to clear it, or dragged sideways to
	 * reorder it.
	 */
	public class ColorSlotView extends View {
		final ColorPatternLayout colorPatternLayout;

		private Paint paint, strokePaint;
		private RectF drawRect;
		/**
		 * Tracks whether the slot counts toward the pattern, kept apart from the color because
		 * refreshColorSlotViews and the bars test this flag, not the alpha.
		 */
		private boolean active = false;
		/**
		 * offsetX is the raw X of the last touch event and downOffsetX the raw X at touch-down,
		 * used to measure the drag threshold.
		 */
		private int offsetX, downOffsetX;
		private boolean moving = false;

		/**
		 * Left edge the slot is dragged to, starting from getLeft at touch-down.
		 */
		public int currentX;

		@Override
		protected void onDraw(Canvas canvas) {

			// The filled swatch is inset 10 % on each side, and its corners are 8 % of the shorter
			// side.
			float horizontalPadding = (float) (this.getWidth() * 0.1);
			float verticalPadding = (float) (this.getHeight() * 0.1);

			float rx = (float) ( Math.min(this.getWidth(), this.getHeight()) * 0.08 );
			float ry = rx;


			// Example for a 40 x 100 slot: the swatch spans 4..36 by 10..90 with corner radius
			// 3.2.
			if ( this.isActive() ) {
				drawRect.left = horizontalPadding;
				drawRect.top = verticalPadding;
				drawRect.right = this.getWidth() - horizontalPadding;
				drawRect.bottom = this.getHeight() - verticalPadding;

				canvas.drawRoundRect( drawRect, rx, ry, paint );
			} else {
				// plus sign marking an empty slot
				if ( this.isSelected() ) {
					// The slot color and the plus-sign color share paint, so drawing an empty slot
					// leaves this gray as its stored color.
					paint.setColor( 0xFFFAFAFA );
				} else {
					paint.setColor( 0xFF565656 );
				}
				// For height 100 the bar thickness is 8, and the vertical bar runs from 36 to 64
				// and is centered across the width.
				float thickness = this.getHeight() * 0.08f;
				horizontalPadding = (this.getWidth() - thickness)*0.5f;
				verticalPadding = this.getHeight() * 0.36f;

				drawRect.left = horizontalPadding;
				drawRect.top = verticalPadding;
				drawRect.right = drawRect.left + thickness;
				drawRect.bottom = this.getHeight() - drawRect.top;

				canvas.drawRect( drawRect, paint );
				// The horizontal bar reuses the vertical bar's length (28 for height 100),
				// centered both ways, which gives a symmetric plus sign.
				drawRect.left = ( this.getWidth() - drawRect.height() ) * 0.5f;
				drawRect.top = ( this.getHeight() - thickness ) * 0.5f;
				drawRect.right = this.getWidth() - drawRect.left;
				drawRect.bottom = drawRect.top + thickness;
				canvas.drawRect( drawRect, paint );
			}

			// The border width is 20 % of the 8 % radius, truncated, so a 100 px shorter side
			// gives int(1.6) = 1.
			strokePaint.setStrokeWidth( (int)( rx * 0.2 ) );

			if ( this.isSelected() ) {
				strokePaint.setColor( 0xFFFAFAFA );
			} else {
				strokePaint.setColor( 0xFF565656 );
			}
			// The border rectangle is inset only 4 %, so it surrounds the 10 %-inset swatch, and
			// its corner radius is 12 % of the shorter side.
			horizontalPadding = ( float ) ( this.getWidth() * 0.04 );
			verticalPadding   = ( float ) ( this.getHeight() * 0.04 );
			drawRect.left   = horizontalPadding * 1f;
			drawRect.top    = verticalPadding * 1f;
			drawRect.right  = this.getWidth() - horizontalPadding;
			drawRect.bottom = this.getHeight() - verticalPadding;
			rx = ( float ) ( Math.min(this.getWidth(), this.getHeight()) * 0.12 );
			ry = rx;
			canvas.drawRoundRect( drawRect, rx, ry, strokePaint );
		}

		/**
		 * All five slots share one LayoutParams object and one click listener, which is the owning
		 * ColorPatternLayout.
		 */
		public ColorSlotView(final ColorPatternLayout colorPatternLayout, final Context context, int color, LinearLayout.LayoutParams layoutParams, OnClickListener onClickListener) {
			super( context );

			this.colorPatternLayout = colorPatternLayout;

			this.setLayoutParams( layoutParams );

			paint = new Paint();
			this.setColor ( color );
			// A slot built with a color of zero alpha, such as Color.TRANSPARENT, starts out
			// empty.
			this.setActive( Color.alpha( color ) > 0 );

			strokePaint = new Paint();
			strokePaint.setStyle( Paint.Style.STROKE );
			drawRect = new RectF();

			this.setOnClickListener( onClickListener );

			this.setOnLongClickListener( new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// Long-pressing an empty slot does nothing but still consumes the event.
					if ( !isActive() ) return true;

					// moving is set by the touch listener, so a press that has turned into a drag
					// does not open the remove dialog.
					if ( !moving ) {
						AlertDialog.Builder builder = new AlertDialog.Builder( context );
						builder.setPositiveButton( R.string.remove, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Clearing the color and the flag, then refreshing, shifts the
								// later colors one slot to the left, so the pattern keeps no gap.
								setColor( Color.TRANSPARENT );
								ColorSlotView.this.active = false;
								colorPatternLayout.refreshColorSlotViews();

								// Clicking the first slot runs onClick, which loads that slot into
								// the bars and closes the pattern list if it is open.
								if ( colorPatternLayout.colorSlotViews.size() > 0 ) {
									colorPatternLayout.colorSlotViews.get( 0 ).performClick();
								}
							}
						} );
						builder.setNegativeButton( R.string.cancel, null );
						builder.setTitle( R.string.remove );
						builder.setMessage( R.string.confirm_remove_color );
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}

					return true;
				}
			});

			this.setOnTouchListener( new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {

					// Raw screen X stays steady while the view itself moves, whereas view-relative
					// X would shift with each layout() below.
					int x = (int) motionEvent.getRawX();
					final int action = motionEvent.getAction();
					switch ( action & MotionEvent.ACTION_MASK ) {
						case MotionEvent.ACTION_DOWN: {
							moving = false;

							// Example: a touch-down at raw X 200 on a slot whose left is 50 sets
							// currentX 50 and both offsets to 200.
							currentX = ColorSlotView.this.getLeft();
							offsetX  = x;

							downOffsetX = x;

							break;
						}
						case MotionEvent.ACTION_UP: {
							// Consuming the up event of a drag keeps the view's own click handling
							// from selecting the slot. slotViewsDidChanged then settles the order.
							if (moving) {
								colorPatternLayout.slotViewsDidChanged();
								return true;
							}
							moving = false;
							break;
						}
						case MotionEvent.ACTION_MOVE: {

							// start dragging once the finger has moved more than 16 px
							if (moving || Math.abs(downOffsetX - x) > 16) {
								moving = true;

								// Continuing the example, a move to 220 passes the 16 px threshold
								// (20), so currentX = 50 - (200 - 220) = 70 and the slot shifts
								// right by 20.
								currentX -= (offsetX - x);
								ColorSlotView.this.layout(
										currentX,
										ColorSlotView.this.getTop(),
										currentX + ColorSlotView.this.getWidth(),
										ColorSlotView.this.getBottom()
								);
								offsetX = x;
								return true;
							}
							break;
						}
						default: {
							break;
						}
					}
					return false;
				}
			});
		}

		/**
		 * The color lives only in paint, so getColor returns whatever paint last held, including
		 * the colors onDraw sets for an empty slot.
		 */
		public void setColor(int color) {
			paint.setColor( color );
		}
		public int getColor() {
			return paint.getColor();
		}

		public boolean isActive() {
			return active;
		}
		public void  setActive(boolean active) {
			this.active = active;
		}
	}

	private ColorSlotView targetSlotView;

	private ColorPickerHorizontalView colorScrollView;

	private SeekBarLayout redSeekBar, greenSeekBar, blueSeekBar, alphaSeekBar;

	private TextImageView textImageView; //preview

	public ColorPatternLayout(final Context context, final TextImageView oldTextImageView, Bitmap bgBitmap, int bgOffsetX, int bgOffsetY) {
		super(context);

		// density converts the dp sizes used below into pixels, for example 6 dp becomes 12 px at
		// density 2.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		windowManager.getDefaultDisplay().getMetrics( displaymetrics );
		float density = displaymetrics.density;

		// Weight 10 vertically stacks the preview, the style spinner, the slot row, the swatch
		// strip and the bars.
		this.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 10 ) );
		this.setOrientation( LinearLayout.VERTICAL );
		int padding = (int) ( 6 * density );
		this.setPadding( padding, 0, padding, 0 );

		LinearLayout.LayoutParams layoutParams;

		layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1 );
		int vPadding = (int) ( 10 * density );
		layoutParams.setMargins( 0, vPadding, 0, vPadding );

		StylePreviewLayout stylePreviewLayout = new StylePreviewLayout( context );
		stylePreviewLayout.setLayoutParams( layoutParams );
		stylePreviewLayout.setPadding( 0, vPadding, 0, vPadding );
		if ( bgBitmap != null ) {
			stylePreviewLayout.setBackgroundBitmap( bgBitmap );
			stylePreviewLayout.setBackgroundOffset( bgOffsetX, bgOffsetY );
		}

		// The preview is a new TextImageView copying the old view's text and style, so the editor
		// does not work on the old view itself.
		textImageView = new TextImageView( context, oldTextImageView.getText() );
		textImageView.setTextSizeScale( 1.0f );
		textImageView.setTextAlign( oldTextImageView.getTextAlign() );
		// The clone is the theme the preview edits. setActive(true) makes the preview show the
		// pattern even if the source theme had it off.
		ThemeColor themeColor = oldTextImageView.getThemeTextColor().clone();
		themeColor.setActive( true );
		// An empty pattern gets a two-color character-by-character starter, so the slots and the
		// preview never begin blank.
		if ( themeColor.getColors().size() == 0 ) {
			// character by character, horizontal
			themeColor.setStyle( ThemeColor.GradientStyleCharacter );
			themeColor.setDirection( ThemeColor.PatternDirectionHorizontal );

			themeColor.getColors().add( 0xFFFF5500 );
			themeColor.getColors().add( 0xFFFA0055 );
		}
		textImageView.setThemeTextColor( themeColor );
		textImageView.setFont( oldTextImageView.getFont() );
		textImageView.setStrokeWidthScale( oldTextImageView.getStrokeWidthScale() );
		textImageView.setStrokeColor( oldTextImageView.getStrokeColor() );
		textImageView.shadowRadius = oldTextImageView.shadowRadius;
		textImageView.shadowX = oldTextImageView.shadowX;
		textImageView.shadowY = oldTextImageView.shadowY;
		textImageView.shadowColor = oldTextImageView.shadowColor;
		textImageView.setBackgroundColor( oldTextImageView.getBackgroundColor() );
		textImageView.setBackgroundOffsetX( oldTextImageView.getBackgroundOffsetX() );
		textImageView.setBackgroundOffsetY( oldTextImageView.getBackgroundOffsetY() );
		textImageView.setBackgroundCornerRadius( oldTextImageView.getBackgroundCornerRadius() );
		textImageView.setLineSpacing( oldTextImageView.getLineSpacing() );
		textImageView.setKerning( oldTextImageView.getKerning() );
		textImageView.setClickable( false );
		textImageView.setEnabled( false );
		textImageView.setFocusable( false );
		textImageView.setFocusableInTouchMode( false );

		stylePreviewLayout.addView( textImageView );
		this.addView( stylePreviewLayout );

		LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		padding = (int) ( 2 * density );
		int lPadding = (int) ( 12 * density );
		spinnerLayoutParams.setMargins( 0, padding, 0, lPadding );

		Spinner spinner = new Spinner( context );
		spinner.setLayoutParams( spinnerLayoutParams );

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapter.add( context.getString( R.string.grad_horizontal ) );
		arrayAdapter.add( context.getString( R.string.grad_vertical ) );
		arrayAdapter.add( context.getString( R.string.character_by_character ) );
		spinner.setAdapter( arrayAdapter );

		spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Spinner index to style and direction: 0 is the horizontal gradient, 1 the vertical
				// gradient, 2 character by character. The init switch below maps back the same way,
				// and shows GradientStyleSolid, which has no entry, as the gradient of its direction.
				switch( i ) {
					case 0: {
						textImageView.getThemeTextColor().setStyle( ThemeColor.GradientStyleNormal );
						textImageView.getThemeTextColor().setDirection( ThemeColor.PatternDirectionHorizontal );
						break;
					}
					case 1: {
						textImageView.getThemeTextColor().setStyle( ThemeColor.GradientStyleNormal );
						textImageView.getThemeTextColor().setDirection( ThemeColor.PatternDirectionVertical );
						break;
					}
					case 2: {
						textImageView.getThemeTextColor().setStyle( ThemeColor.GradientStyleCharacter );
						textImageView.getThemeTextColor().setDirection( ThemeColor.PatternDirectionHorizontal );
						break;
					}
					default: {
						break;
					}
				}
				textImageView.invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		} );

		//init
		switch ( themeColor.getStyle() ) {
			// Selects the spinner row that matches the theme's current style and direction. A
			// normal gradient with another direction leaves the selection unchanged.
			case ThemeColor.GradientStyleNormal: {
				switch ( themeColor.getDirection() ) {
					case ThemeColor.PatternDirectionHorizontal: {
						spinner.setSelection( 0 );
						break;
					}
					case ThemeColor.PatternDirectionVertical: {
						spinner.setSelection( 1 );
						break;
					}
					default: {
						break;
					}
				}
				break;
			}
			case ThemeColor.GradientStyleSolid: {
				spinner.setSelection( themeColor.getDirection() == ThemeColor.PatternDirectionVertical ? 1 : 0 );
				break;
			}
			case ThemeColor.GradientStyleCharacter: {
				spinner.setSelection( 2 );
				break;
			}
			default: {
				spinner.setSelection( 0 );
				break;
			}
		}

		this.addView( spinner );

		LinearLayout.LayoutParams layoutParams2;
		// layoutParams is reused here for the slot row, 52 dp tall. The buttons inside are 42 dp
		// wide.
		layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (int)(52 * density), 10 );

		slotLayout = new ColorSlotLayout( context );
		slotLayout.setLayoutParams( layoutParams );
		slotLayout.setOrientation( LinearLayout.HORIZONTAL );
		slotLayout.setGravity( Gravity.CENTER_HORIZONTAL );
		// This button toggles the preset and saved pattern list in place of the swatches and bars.
		layoutParams2 = new LinearLayout.LayoutParams( (int)(42 * density), (int)(42 * density), 1 );
		otherButton = new ImageButton( context );
		otherButton.setBackgroundColor( Color.TRANSPARENT );
		otherButton.setImageResource( R.drawable.button_others );
		otherButton.setLayoutParams(layoutParams2);
		padding = (int) ( 12 * density );
		otherButton.setPadding( padding, padding, padding, padding );
		otherButton.setScaleType( ImageView.ScaleType.FIT_CENTER );
		otherButton.setAdjustViewBounds( true );
		otherButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View view) {
				showColorListView();
			}
		} );
		slotLayout.addView( otherButton );
		// The slots share these params: 42 dp wide, full row height, and 2 dp margins that
		// onLayout replaces with its own 2 px gaps.
		layoutParams2 = new LinearLayout.LayoutParams( (int)(42 * density), LinearLayout.LayoutParams.MATCH_PARENT, 1 );
		padding = (int) ( 2 * density );
		layoutParams2.setMargins( padding, 0, padding, 0 );

		// The editor always has exactly five slots, and the pattern holds at most that many
		// colors.
		colorSlotViews = new ArrayList<ColorSlotView>();
		colorSlotViews.add( new ColorSlotView( this, context, Color.TRANSPARENT, layoutParams2, this ) );
		colorSlotViews.add( new ColorSlotView( this, context, Color.TRANSPARENT, layoutParams2, this ) );
		colorSlotViews.add( new ColorSlotView( this, context, Color.TRANSPARENT, layoutParams2, this ) );
		colorSlotViews.add( new ColorSlotView( this, context, Color.TRANSPARENT, layoutParams2, this ) );
		colorSlotViews.add( new ColorSlotView( this, context, Color.TRANSPARENT, layoutParams2, this ) );
		//init
		for ( int i = 0; i < themeColor.getColors().size(); i++ ) {
			// A theme holding more than five colors would throw IndexOutOfBoundsException here,
			// since get(i) runs past the last slot.
			colorSlotViews.get( i ).setColor( themeColor.getColors().get( i ) );
			colorSlotViews.get( i ).setActive( true );
		}

		// The first slot starts selected and is the one the bars edit.
		targetSlotView = colorSlotViews.get(0);
		targetSlotView.setSelected( true );

		for (ColorSlotView colorSlotView : colorSlotViews) {
			slotLayout.addView( colorSlotView );
		}

		this.addView(slotLayout);

		// Picking a swatch activates the target slot and moves the bars to the swatch's RGB. Each
		// bar change then rebuilds the slot color in onProgressChanged.
		colorScrollView = new ColorPickerHorizontalView( context, new OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( targetSlotView != null ) {
					targetSlotView.setActive( true );
				}

				// Expects every swatch view to have a ColorDrawable background, or this cast
				// throws ClassCastException.
				int color = ( (ColorDrawable) view.getBackground() ).getColor();

				int red = Color.red( color );
				int green = Color.green( color );
				int blue = Color.blue( color );

				// A swatch keeps the current alpha unless it is zero, in which case the color
				// becomes fully opaque.
				if ( alphaSeekBar.seekBar.getProgress() == 0 ) {
					alphaSeekBar.seekBar.setProgress( 255 );
				}

				redSeekBar.seekBar.setProgress( red );
				greenSeekBar.seekBar.setProgress( green );
				blueSeekBar.seekBar.setProgress( blue );
				textImageView.invalidate();
			}
		} );
		this.addView( colorScrollView );

		// The bars are created after the swatch strip but start from the first slot's color, so
		// they show the loaded pattern's first color at once.
		int color = targetSlotView.getColor();

		redSeekBar = createTextColorSeekBarLayout( context, Color.RED, Color.red( color ) );
		greenSeekBar = createTextColorSeekBarLayout( context, Color.GREEN, Color.green( color ) );
		blueSeekBar = createTextColorSeekBarLayout( context, Color.BLUE, Color.blue( color ) );
		// Color.TRANSPARENT here marks the alpha bar, which createTextColorSeekBarLayout uses to
		// give it a title and keep it out of the auto-opaque rule.
		alphaSeekBar = createTextColorSeekBarLayout( context, Color.TRANSPARENT, Color.alpha( color ) );

		this.addView( redSeekBar );
		this.addView( greenSeekBar );
		this.addView( blueSeekBar );
		this.addView( alphaSeekBar );
	}

	@Override
	public void onClick(View view) {

		// Only ColorSlotViews register this listener, so the cast holds for every call.
		targetSlotView = (ColorSlotView) view;

		// An empty slot loads all four bars as zero, and alpha 0 later signals that the first
		// channel change should make it opaque.
		int color = Color.TRANSPARENT;
		if ( targetSlotView.isActive() ) {
			color = targetSlotView.getColor();
		}

		// Each setProgress that changes a value runs onProgressChanged with the new target already
		// set, so an active target is rewritten from the bars step by step. After the alpha call
		// it holds its own color again.
		redSeekBar.seekBar.setProgress( Color.red( color ) );
		greenSeekBar.seekBar.setProgress( Color.green( color ) );
		blueSeekBar.seekBar.setProgress( Color.blue( color ) );
		alphaSeekBar.seekBar.setProgress( Color.alpha( color ) );

		for ( ColorSlotView colorSlotView : colorSlotViews ) {
			colorSlotView.setSelected( false );
		}

		targetSlotView.setSelected( true );
		textImageView.invalidate();

		// Choosing a slot closes the pattern list so the bars become visible again.
		hideColorListView();
	}

	/**
	 * Returns the preview's live ThemeColor, which reflects every slot, bar and style edit made so
	 * far.
	 */
	public ThemeColor getThemeColor() {
		return textImageView.getThemeTextColor();
	}

	public void saveCurrentColors() {
		// Flashes the patterns button from yellow to transparent over the animator's default
		// duration as feedback that the pattern was saved.
		final ValueAnimator colorAnimation = ValueAnimator.ofObject( new ArgbEvaluator(), 0xFFFADD00, Color.TRANSPARENT );
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				otherButton.setBackgroundColor((int) animator.getAnimatedValue());
			}

		});
		colorAnimation.start();
		// The colors are copied into a plain int array, so later edits to the preview do not
		// change the saved entry.
		ArrayList<Integer> colors = textImageView.getThemeTextColor().getColors();
		int[] intArray = new int[ colors.size() ];
		for( int i = 0; i < intArray.length; i++ ) {
			intArray[i] = colors.get( i );
		}
		// New patterns go to the front of the list, and identical patterns are not merged, so
		// saving twice stores two entries.
		getSavedColors().add( 0, intArray );
		saveColors();
	}

	static final String PREF_COLOR_PATTERN = "PREF_COLOR_PATTERN";
	/**
	 * Writes the whole cached list back under one preference key, using commit so the write
	 * completes before the method returns.
	 */
	private void saveColors() {
		ArrayList<int[]> colors = getSavedColors();
		// An empty list is stored as an empty string, which getSavedColors reads back as no
		// patterns.
		if ( colors == null || colors.size() == 0 ) {
			SharedPreferences sharedPreferences = getContext().getSharedPreferences( "COLOR", Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString( PREF_COLOR_PATTERN, "" );
			editor.commit();
			return;
		}

		// patterns separated by ':', colors within a pattern by ','
		StringBuffer stringBuffer = new StringBuffer();
		for( int i = 0; i < colors.size(); i++ ) {
			if ( i != 0 ) stringBuffer.append(":");

			// Colors are written as signed decimal ints. Example: [0xFFFF0000, 0xFF00FF00] and
			// [0xFF0000FF] become "-65536,-16711936:-16776961".
			int[] array = colors.get( i );
			for( int j = 0; j < array.length; j++ ) {
				if ( j != 0 ) stringBuffer.append(",");
				stringBuffer.append( Integer.toString( array[j] ) );
			}
		}

		String dataString = stringBuffer.toString();
		if ( dataString != null ) {
			SharedPreferences sharedPreferences = getContext().getSharedPreferences( "COLOR", Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString( PREF_COLOR_PATTERN, dataString );
			editor.commit();
		}
	}

	private ArrayList<int[]> savedColors;
	/**
	 * Loads the list on first use and then returns the same cached object, so callers that add or
	 * remove entries must call saveColors to persist the change.
	 */
	private ArrayList<int[]> getSavedColors() {

		if ( savedColors == null ) {
			savedColors = new ArrayList<int[]>();

			SharedPreferences sharedPreferences = getContext().getSharedPreferences( "COLOR", Context.MODE_PRIVATE );
			String dataString = sharedPreferences.getString( PREF_COLOR_PATTERN , null );

			// A missing or empty preference leaves the cache as an empty list, not null.
			if ( dataString != null && dataString.length() != 0 ) {
				String[] segments = dataString.split( ":" );
				for ( String segment : segments ) {
					// A segment that fails to parse, such as the empty segment left by saving a
					// pattern with no colors, is logged and dropped, while the other segments
					// still load.
					try {
						String[] items = segment.split( "," );
						int[] array = new int[ items.length ];
						for( int i = 0; i < items.length; i++ ) {
							array[ i ] = Integer.parseInt( items[ i ] );
						}
						savedColors.add( array );
					} catch (Exception exception) {
						Log.e("Color", exception.getMessage());
					}
				}
			}

		}

		return savedColors;
	}

	/**
	 * Builds new arrays and a new list on every call, so the adapter may clear or fill the list it
	 * gets without affecting later calls.
	 */
	private ArrayList<int[]> getDefaultColors() {
		int[][] colors = new int[][] {
				{0xFFDC2324, 0xFFE84D4D, 0xFFF47070},
				{0xFF003A75, 0xFF0F6DB1, 0xFF16B8ED},
				{0xFF006431, 0xFF00C361, 0xFF00FF80},
				{0xFFFBE400, 0xFFFCF85C, 0xFFFDFBB9},
				{0xFFFF4400, 0xFFCF2600, 0xFF8B2200},
				{0xFFFF005C, 0xFFFF7D00},
				{0xFF00239B, 0xFF00C4E1},
				{0xFF52ECC6, 0xFF5AC7FA},
				{0xFFEE4DB6, 0xFFC543FB},
				{0xFFC76DDF, 0xFFE3B7EF},
				{0xFF5AD327, 0xFFA3E785},
				{0xFFFF9400, 0xFFFF5E39},
				{0xFFD5CEC3, 0xFFE3DDC9},
				{0xFFDF162B, 0xFFEBB624},
				{0xFFFF007F, 0xFFFFFF7F},
				{0xFF00FF7F, 0xFF007EFF},
				{0xFFFF00BF, 0xFF2C0058},
				{0xFF2BB9FF, 0xFF045DA3},
				{0xFFC7C7C7, 0xFF252525},
				{0xFF898989, 0xFF252525},
				{0xFFFFE300, 0xFF9E0000},
				{0xFFEEFF1D, 0xFF00A7FF},
				{0xFFDE859D, 0xFF290B16},
				{0xFFFFFFD1, 0xFFC6FFFF},
				{0xFFFFFFB7, 0xFFC6FFA3},
				{0xFFFFC6D3, 0xFFFFFFC9},
				{0xFFE0FFFF, 0xFF00FFFF},
				{0xFFFFFF7F, 0xFFB2FF49, 0xFF00FF97},
				{0xFF95E595, 0xFF00E500, 0xFF00382D},
				{0xFFFF235C, 0xFFFF7800, 0xFFFFD000},
				{0xFFFF212A, 0xFFFFF802, 0xFF00CEE2},
				{0xFFFF8EBF, 0xFFFF007F, 0xFFFF0054},
				{0xFFDBA0AB, 0xFF721223, 0xFF2B1216},
				{0xFFFF7E1D, 0xFFFF633F, 0xFFBF0000},
				{0xFFBEE7D9, 0xFFF8F5D6, 0xFFFBDFC0},
				{0xFF0C0C0C, 0xFF3C3C3C, 0xFF595959},
				{0xFFFF0000, 0xFFFFFF00, 0xFF00FFFF, 0xFF00FF00},
				{0xFFFF3544, 0xFFFFEF64, 0xFF67FFFF, 0xFF3AFF87},
				{0xFFC2003F, 0xFFF1DA02, 0xFF67E1E0, 0xFF008847},
				{0xFFFF0073, 0xFFFFFF2B, 0xFF00EAFF, 0xFF00FF23},
				{0xFFB6FA00, 0xFFFFF300, 0xFFFF9C13, 0xFF00AEF0},
				{0xFFD94800, 0xFFC8C700, 0xFF8EC500, 0xFF009999},
		};
		// The list keeps the table's order, which is the order the pattern list shows.
		ArrayList<int[]> list = new ArrayList<int[]>( colors.length );
		for ( int[] color : colors ) {
			list.add( color );
		}
		return list;
	}

	/**
	 * Rebuilds the preview's color list from the active slots in slot order, then moves those
	 * colors into the leading slots. Example: active slots 1, 3 and 4 holding A, B and C become
	 * slots 1 to 3 holding A, B and C, with slots 4 and 5 empty.
	 */
	public void refreshColorSlotViews() {

		// collect the active slot colors, then lay them out again from the first slot
		textImageView.getThemeTextColor().getColors().clear();
		for ( ColorSlotView colorSlotView : colorSlotViews ) {
			if ( colorSlotView.isActive() ) {
				textImageView.getThemeTextColor().addColor( colorSlotView.getColor() );
			}
			// Every flag is cleared during collection, so the second loop alone decides which
			// slots end up active.
			colorSlotView.setActive( false );
		}

		// This is the same list object the preview draws from, so the slots follow it exactly.
		ArrayList<Integer> colors = textImageView.getThemeTextColor().getColors();
		for ( int i = 0; i < colorSlotViews.size(); i++ ) {
			if ( i <= colors.size() - 1 ) {
				colorSlotViews.get(i).setColor( colors.get( i ) );
				colorSlotViews.get(i).setActive( true );
			} else {
				colorSlotViews.get(i).setColor( Color.TRANSPARENT );
				colorSlotViews.get(i).setActive( false );
			}
			colorSlotViews.get(i).invalidate();
		}

		textImageView.invalidate();
	}

	/**
	 * Runs after a drag ends. The dragged slot's left edge decides its new place among the others.
	 */
	public void slotViewsDidChanged() {
		// reorder the slots by their current horizontal position
		Collections.sort(colorSlotViews, new Comparator<ColorSlotView>() {
			public int compare(ColorSlotView s1, ColorSlotView s2) {
				return Integer.valueOf(s1.getLeft()).compareTo(s2.getLeft());
			}
		});

		// Removing and then re-adding the children makes the row's child order match the sorted
		// list, and the row lays out again so onLayout snaps each slot into its place.
		for (ColorSlotView colorSlotView : colorSlotViews) {
			slotLayout.removeView( colorSlotView );
		}
		for (ColorSlotView colorSlotView : colorSlotViews) {
			slotLayout.addView( colorSlotView );
		}

		// Refreshing writes the colors into the preview in the new slot order.
		refreshColorSlotViews();
	}

	private LinearLayout colorPatternListLayout;
	/**
	 * Acts as a toggle: a second call closes the list. The list takes the place of the swatch
	 * strip and the four bars.
	 */
	private void showColorListView() {

		// colorPatternListLayout being non-null is what marks the list as open.
		if ( colorPatternListLayout != null ) {
			hideColorListView();
			return;
		}

		this.colorScrollView.setVisibility( GONE );
		this.redSeekBar.setVisibility( GONE );
		this.greenSeekBar.setVisibility( GONE );
		this.blueSeekBar.setVisibility( GONE );
		this.alphaSeekBar.setVisibility( GONE );

		final Context context = getContext();
		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 10 );

		colorPatternListLayout = new LinearLayout( context );
		colorPatternListLayout.setLayoutParams( layoutParams );
		colorPatternListLayout.setOrientation( LinearLayout.VERTICAL );

		// The adapter starts with the preset patterns, and the spinner below swaps its colors for
		// the saved ones.
		final ColorPatternAdapter colorAdapter = new ColorPatternAdapter( context, R.layout.color_pattern_list, getDefaultColors() );

		final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 420, 1 );
		layoutParams2.setMargins( 0, 20, 0, 20 );
		final ListView colorListView = new ListView( context );
		colorListView.setLayoutParams( layoutParams2 );
		colorListView.setAdapter( colorAdapter );
		colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// Choosing a pattern replaces the whole pattern: every slot is cleared first, so
				// no color from before remains.
				for (ColorSlotView colorSlotView : colorSlotViews) {
					colorSlotView.setColor(Color.TRANSPARENT);
					colorSlotView.setActive(false);
				}

				int[] colors = colorAdapter.colors.get(position);
				// Colors past the fifth are ignored, since there are only five slots.
				for (int i = 0; i < colors.length; i++) {
					if ( i <= colorSlotViews.size() - 1 ) {
						colorSlotViews.get(i).setColor(colors[i]);
						colorSlotViews.get(i).setActive(true);
					}
				}

				// Refreshing copies the new slot colors into the preview's list.
				refreshColorSlotViews();
			}
		});

		final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10 );
		layoutParams3.setMargins( 0, 0, 0, 12 );

		Spinner spinner = new Spinner( context );
		spinner.setLayoutParams( layoutParams3 );

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapter.add( context.getString( R.string.default_color_pattern ) );
		arrayAdapter.add( context.getString( R.string.my_color_pattern ) );
		spinner.setAdapter( arrayAdapter );

		spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Fills the adapter's own list in place, so the adapter keeps one list whether it
				// shows presets (row 0) or saved patterns (row 1).
				colorAdapter.colors.clear();
				ArrayList<int[]> colors = null;
				switch( i ) {
					case 0:
						colors = getDefaultColors();
						break;
					case 1:
						colors = getSavedColors();
						break;
				}
				if ( colors != null ) {
					for (int[] color : colors) {
						colorAdapter.colors.add(color);
					}
					colorAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Long-pressing a row asks to remove that pattern, but only while the saved list is shown.
		colorListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {

				// only saved patterns can be removed
				if ( spinner.getSelectedItemPosition() != 0 ) {
					AlertDialog.Builder builder = new AlertDialog.Builder( context );
					builder.setPositiveButton( R.string.remove, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// position indexes both the adapter and the saved list because the
							// adapter was filled from that same list in order.
							ArrayList<int[]> list = getSavedColors();
							// The bounds check skips the removal if the list no longer has that
							// position.
							if ( list.size() - 1 >= position ) {
								list.remove( position );

								saveColors();

								colorAdapter.colors.clear();
								for ( int[] colors : list ) {
									colorAdapter.colors.add( colors );
								}

								colorAdapter.notifyDataSetChanged();
							}

						}
					} );
					builder.setNegativeButton( R.string.cancel, null );
					builder.setTitle( R.string.remove );
					builder.setMessage( R.string.confirm_remove_color );
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}

				return true;
			}
		} );

		colorPatternListLayout.addView( colorListView );
		colorPatternListLayout.addView( spinner );

		this.addView( colorPatternListLayout );
	}
	/**
	 * Does nothing when the list is not shown. Otherwise it removes the list and shows the
	 * swatches and bars again.
	 */
	private void hideColorListView() {

		if ( colorPatternListLayout != null ) {
			removeView( colorPatternListLayout );
			colorPatternListLayout = null;

			colorScrollView.setVisibility( VISIBLE );
			redSeekBar.setVisibility( VISIBLE );
			greenSeekBar.setVisibility( VISIBLE );
			blueSeekBar.setVisibility( VISIBLE );
			alphaSeekBar.setVisibility( VISIBLE );
		}

	}

	/**
	 * progressColor is the bar background and marks the alpha bar when transparent.
	 * progressOrigin is the start value, from 0 to 255.
	 */
	private SeekBarLayout createTextColorSeekBarLayout(final Context context, int progressColor, int progressOrigin) {

		final SeekBarLayout seekBarLayout;

		LinearLayout.LayoutParams layoutParams;
		// Creates one 0–255 channel bar. Its change listener reads all four bars, so it works only
		// once redSeekBar, greenSeekBar, blueSeekBar and alphaSeekBar have all been assigned.
		layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1 );
		// a transparent background marks the alpha bar, which gets a title
		int title = 0;
		// The color bars pass 0 as the title, and only the alpha bar gets a string resource.
		if ( progressColor == Color.TRANSPARENT ) title = R.string.alpha;
		seekBarLayout = new SeekBarLayout( context, title, layoutParams );
		seekBarLayout.setPadding( 0, 0, 0, 0 );

		seekBarLayout.seekBar.setBackgroundColor( progressColor );

		seekBarLayout.seekBar.setMax( 255 );
		// The start value is set before the change listener is attached, so building a bar does
		// not write into any slot.
		seekBarLayout.seekBar.setProgress( progressOrigin );
		seekBarLayout.previewTextView.setText( String.format( "%03d", progressOrigin ) );
		seekBarLayout.setStep( 5 );

		// Touching a bar activates the target slot, so an empty slot starts taking part in the
		// pattern as soon as the user moves a bar.
		seekBarLayout.seekBar.setOnTouchListener( new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent arg) {
				if ( targetSlotView != null ) {
					targetSlotView.setActive( true );
				}
				// Returning false leaves the touch to the SeekBar, so dragging still works.
				return false;
			}
		} );

		seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// The preview text is zero-padded to three digits, for example progress 7 shows
				// "007".
				seekBarLayout.previewTextView.setText( String.format( "%03d", progress ) );

				// a color channel change on a fully transparent color makes it opaque
				int alpha = alphaSeekBar.seekBar.getProgress();
				if ( alpha == 0 && progressColor != Color.TRANSPARENT ) {
					// This setProgress fires onProgressChanged for the alpha bar itself, which
					// stops there because its progressColor is transparent.
					alphaSeekBar.seekBar.setProgress( 255 );
					alpha = 255;
				}

				// Combines all four bars, not only the one that changed.
				int color = Color.argb( alpha, redSeekBar.seekBar.getProgress(), greenSeekBar.seekBar.getProgress(), blueSeekBar.seekBar.getProgress() );

				// Only an active target is written. An empty slot is left unchanged until a touch
				// on a bar or a swatch pick activates it.
				if ( targetSlotView != null ) {
					if ( targetSlotView.isActive() ) {
						int previousColor = targetSlotView.getColor();
						targetSlotView.setColor( color );
						targetSlotView.invalidate();

						// i counts the active slots before the target, the order in which
						// refreshColorSlotViews collects them. A slot that has just become active
						// still holds its empty transparent color, not the color at i, so its first
						// change puts the color in at i and later ones set it. Example: with colors
						// [A, B, E] in slots 1, 2 and 5, filling slot 3 gives [A, B, C, E].
						int i = 0;
						for ( ColorSlotView colorSlotView : colorSlotViews ) {
							if ( colorSlotView.equals( targetSlotView ) ) {
								ArrayList<Integer> colors = textImageView.getThemeTextColor().getColors();
								if ( i <= colors.size() - 1 && colors.get( i ) == previousColor ) {
									colors.set( i, color );
								} else {
									colors.add( Math.min( i, colors.size() ), color );
								}
								break;
							}
							// Only active slots count toward the index, matching the order in
							// which refreshColorSlotViews packs the colors.
							if ( colorSlotView.isActive() ) i++;
						}
					}
				}
				// The preview is redrawn after every change, even when no slot was written, so the
				// channel values stay in step with what is shown.
				textImageView.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

		} );

		return seekBarLayout;
	}

}
