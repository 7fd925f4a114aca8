/*
 * Shows a picture scaled to fit and centred, with movable text overlays stacked above it, and lets
 * the user pick one overlay to edit through a floating toolbar. Adding or clicking an overlay sets
 * selectedTextImageView and builds the toolbar; its buttons open dialogs, a slider panel or a move
 * panel, and a touch on the bare layout clears the selection. onLayout places the picture, each
 * overlay at its stored currentX/currentY, any bottom panel and then the toolbar and slider around
 * the selection. updateImageView must run first, because addTextView ignores calls until a picture
 * is set.
 */
package info.techno.textgramapp.preview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import info.techno.textgramapp.R;
import info.techno.textgramapp.util.GraphicSize;

import java.util.ArrayList;
import java.util.EventListener;

public class PreviewLayout extends RelativeLayout implements TextImageView.TextImageViewEventListener {

	public static final String TAG = "PreviewLayout";

	public ImageView imageView;

	public Bitmap previewImageBitmap;

	/**
	 * The overlay that the toolbar, slider and panels act on, or null when none is selected. Every
	 * handler reads this field when it fires, not when it was created, so each handler follows
	 * later changes of selection.
	 */
	private TextImageView selectedTextImageView;

	private TextToolbar textToolbar;

	public FontDialog fontDialog;

	/**
	 * Holds at most one slider panel. The size and tilt buttons remove any existing one before
	 * creating their own.
	 */
	private SeekBarLayout seekBarLayout;
	/**
	 * A panel that onLayout centres horizontally against the bottom edge; only the move button
	 * sets it.
	 */
	private View additionalView;

	/**
	 * Overlays in drawing order, last one topmost; the click handler keeps this order matching the
	 * child view order.
	 */
	public ArrayList<TextImageView> textImageViews;
	private int baseWidth;
	private int baseHeight;

	public PreviewLayout(Context context) {
		super(context);

		this.textImageViews = new ArrayList<TextImageView>();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.imageView = new ImageView(context);
		this.imageView.setLayoutParams(params);
		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		this.addView(this.imageView);

		// Returning true consumes the whole gesture, so ACTION_UP is delivered here after
		// ACTION_DOWN.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Runs before the selection is cleared, because removeTextToolbar resets the
					// border and editing flag of whichever overlay is still selected.
					removeTextToolbar();
					selectedTextImageView = null;
					break;
				case MotionEvent.ACTION_UP:
					touchImageListener.onTouch(PreviewLayout.this);
					break;
				}
				return true;
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (this.previewImageBitmap != null) {
			// The picture's aspect ratio is fitted into this layout and the result is centred,
			// e.g. layout 1080x1920 with a fitted size of 1080x810 gives x 0 and y 555.
			GraphicSize size = GraphicSize.getScaledSize(this.getWidth(), this.getHeight(), GraphicSize.getAspect(this.previewImageBitmap.getWidth(), this.previewImageBitmap.getHeight()));
			int x = (int) ((this.getWidth() - size.getWidth()) * 0.5);
			int y = (int) ((this.getHeight() - size.getHeight()) * 0.5);
			this.imageView.layout(x, y, (int) (x + size.getWidth()), (int) (y + size.getHeight()));
		} else {
			// With no picture, the image view keeps its current size and is only centred.
			int x = (int) ((this.getWidth() - this.imageView.getWidth()) * 0.5);
			int y = (int) ((this.getHeight() - this.imageView.getHeight()) * 0.5);
			this.imageView.layout(x, y, x + imageView.getWidth(), y + imageView.getHeight());
		}

		if (this.textImageViews != null) {
			for (TextImageView textImageView : this.textImageViews) {
				// Overlays ignore layout rules and sit at their own currentX/currentY, keeping
				// their current size, so positions set by dragging or the move panel survive every
				// layout pass.
				textImageView.layout(textImageView.currentX, textImageView.currentY, textImageView.currentX + textImageView.getWidth(), textImageView.currentY + textImageView.getHeight());
			}
		}

		if (this.additionalView != null) {
			int x = (int) ((this.getWidth() - additionalView.getWidth()) * 0.5f);
			// Centred horizontally and flush with the bottom edge, e.g. width 1080 and panel
			// 600x200 in a layout 1920 high gives x 240, y 1720.
			int y = this.getHeight() - additionalView.getHeight();
			this.additionalView.layout(x, y, additionalView.getWidth() + x, additionalView.getHeight() + y);
		}

		// Placed last so it reads the final bounds of the selection and the slider.
		this.layoutTextToolbar();
	}

	/**
	 * Places the slider 12 px above the selection, clamped to the top edge, and the toolbar 12 px
	 * below the selection, clamped within the width. If the toolbar would pass the bottom it flips
	 * above the slider, or above the selection when there is no slider. Example: height 1000,
	 * selection top 700 and bottom 900, toolbar 150 high, no slider: y 912 overflows (1062 >
	 * 1000), so y becomes 700 - 150 - 12 = 538.
	 */
	protected void layoutTextToolbar() {
		if (this.textToolbar != null && this.selectedTextImageView != null) {
			if (this.seekBarLayout != null) {
				int seekBarY = this.selectedTextImageView.getTop() - this.seekBarLayout.getHeight() - 12;
				if (seekBarY < 0) {
					seekBarY = 0;
				}
				this.seekBarLayout.layout(0, seekBarY, this.seekBarLayout.getWidth(), seekBarY + this.seekBarLayout.getHeight());
			}

			int x = this.selectedTextImageView.getLeft();
			int y = this.selectedTextImageView.getBottom() + 12;
			if (x < 0) {
				x = 0;
			} else if (x + this.textToolbar.getWidth() > this.getWidth()) {
				x = this.getWidth() - this.textToolbar.getWidth();
			}
			if (y + this.textToolbar.getHeight() > this.getHeight()) {
				if (this.seekBarLayout != null) {
					y = this.seekBarLayout.getTop() - this.textToolbar.getHeight() - 12;
				} else {
					y = this.selectedTextImageView.getTop() - this.textToolbar.getHeight() - 12;
				}
				if (y < 0) {
					// If flipping above still goes off the top, the toolbar sits just below the
					// slider, which is clamped to y 0 by then, or at the top edge.
					y = this.seekBarLayout != null ? this.seekBarLayout.getHeight() : 0;
				}
			}
			this.textToolbar.layout(x, y, x + this.textToolbar.getWidth(), y + this.textToolbar.getHeight());
		}
	}

	/**
	 * Returns null when src is null. A mutable src is drawn on in place and returned; an immutable
	 * one is copied first, using ARGB_8888 when its config is unknown.
	 */
	public Bitmap getRenderedBitmap(Bitmap src) {
		if (src != null && this.textImageViews != null) {
			Bitmap bitmap = src;
			if (!src.isMutable()) {
				Bitmap.Config config = src.getConfig();
				if (config == null) {
					config = Bitmap.Config.ARGB_8888;
				}
				bitmap = src.copy(config, true);
			}
			Canvas baseCanvas = new Canvas(bitmap);

			// Maps displayed pixels to bitmap pixels, e.g. a 3000 px wide bitmap shown 1000 px
			// wide gives scale 3.
			float scale = bitmap.getWidth() * 1.0f / this.imageView.getWidth();
			for (int i = 0; i < this.textImageViews.size(); i++) {
				TextImageView indexedTextImageView = this.textImageViews.get(i);
				if (indexedTextImageView.text.length != 0) {
					// Overlay offsets are measured from the image view's corner, not from the
					// layout, so letterbox margins are left out before scaling.
					indexedTextImageView.drawOnCanvas(baseCanvas, scale, indexedTextImageView.getLeft() - this.imageView.getLeft(), indexedTextImageView.getTop() - this.imageView.getTop());
				}
			}
			return bitmap;
		}
		return null;
	}

	/**
	 * Swapping the picture also discards every overlay, the selection, the toolbar and any panels.
	 */
	public void updateImageView(Bitmap bitmap) {
		if (this.previewImageBitmap != null) {
			this.imageView.setImageBitmap(null);
			this.previewImageBitmap = null;
		}

		this.previewImageBitmap = bitmap;

		if (this.textImageViews != null) {
			for (int i = 0; i < this.textImageViews.size(); i++) {
				this.removeView(this.textImageViews.get(i));
			}
			this.textImageViews.clear();
			this.selectedTextImageView = null;
		}

		this.removeTextToolbar();

		this.imageView.setImageBitmap(this.previewImageBitmap);

		// Records the layout size at the moment the picture is set.
		this.baseWidth = this.getWidth();
		this.baseHeight = this.getHeight();
	}

	/**
	 * Ignored until a picture is set. Earlier overlays lose their border and editing flag, and the
	 * new overlay wraps its content, reports clicks and moves to this layout, goes on top and
	 * becomes the selection with a fresh toolbar.
	 */
	public void addTextView(String text, MyFont font, Paint.Align align) {
		if (this.previewImageBitmap != null) {
			if (this.textImageViews == null) {
				this.textImageViews = new ArrayList<TextImageView>();
			} else {
				for (TextImageView textImageView : this.textImageViews) {
					textImageView.setBackgroundResource(0);
					textImageView.isEditing = false;
				}
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextImageView textImageView = new TextImageView(this.getContext(), text);
			textImageView.setLayoutParams(params);
			textImageView.setTextImageViewEventListener(this);
			textImageView.setFont(font);
			textImageView.setTextAlign(align);

			this.addView(textImageView);
			this.textImageViews.add(textImageView);

			this.selectedTextImageView = textImageView;

			this.addTextToolbar();
		}
	}

	@Override
	public void onTextImageViewClick(TextImageView clickedTextImageView) {
		this.removeTextToolbar();

		if (this.selectedTextImageView == clickedTextImageView) {
			this.selectedTextImageView = null;
		} else {
			this.selectedTextImageView = clickedTextImageView;

			// bring the clicked view to the front
			if (this.textImageViews.size() > 0) {
				this.removeView(clickedTextImageView);
				this.addView(clickedTextImageView);
				this.textImageViews.remove(clickedTextImageView);
				this.textImageViews.add(clickedTextImageView);
			}

			this.addTextToolbar();
		}
	}

	@Override
	public void onTextImageViewMove(TextImageView movedTextImageView) {
		this.layoutTextToolbar();
	}

	/**
	 * Always discards any previous toolbar first; a new one is built only when something is
	 * selected, which gets the grey border and the editing flag.
	 */
	public void addTextToolbar() {
		this.removeTextToolbar();

		if (this.selectedTextImageView != null) {
			this.selectedTextImageView.isEditing = true;
			this.selectedTextImageView.setBackgroundResource(R.drawable.grey_border);

			this.textToolbar = new TextToolbar(this.getContext());

			this.textToolbar.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The toolbar is removed before the selection is cleared, for the same border
					// reset as on touch down.
					removeTextToolbar();

					removeView(PreviewLayout.this.selectedTextImageView);
					textImageViews.remove(PreviewLayout.this.selectedTextImageView);
					PreviewLayout.this.selectedTextImageView = null;
				}
			});

			this.textToolbar.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					removeToolbarTools();

					// The dialog opens with the selection's current text, font and alignment. On
					// completion a null text changes nothing, an empty text deletes the overlay,
					// and anything else is applied and remeasured.
					final TextInputDialog dialog = new TextInputDialog(PreviewLayout.this.getContext(), PreviewLayout.this.selectedTextImageView.getText(), PreviewLayout.this.selectedTextImageView.getFont(), PreviewLayout.this.selectedTextImageView.getTextAlign());
					dialog.setOnCompletionListener(new TextInputDialog.OnCompletionEventListener() {

						@Override
						public void onComplete(TextInputDialog source, String text, MyFont font, Paint.Align align) {

							if (text != null && PreviewLayout.this.selectedTextImageView != null) {
								if (text.length() == 0) {
									// empty text removes the view
									PreviewLayout.this.removeTextToolbar();

									PreviewLayout.this.removeView(PreviewLayout.this.selectedTextImageView);
									PreviewLayout.this.textImageViews.remove(PreviewLayout.this.selectedTextImageView);
									PreviewLayout.this.selectedTextImageView = null;
								} else {
									PreviewLayout.this.selectedTextImageView.setText(text);
									PreviewLayout.this.selectedTextImageView.setFont(font);
									PreviewLayout.this.selectedTextImageView.setTextAlign(align);
									PreviewLayout.this.selectedTextImageView.requestLayout();
								}
							}
						}

					});
					dialog.show();
				}
			});

			this.textToolbar.fontButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					removeToolbarTools();

					// Created once and reused for the life of this layout; its starting family
					// comes from the selection at first use, and its listener applies the chosen
					// font to whatever is selected at that time.
					if (fontDialog == null) {
						fontDialog = new FontDialog(PreviewLayout.this.getContext(), PreviewLayout.this.selectedTextImageView.getFont().getFamilyName());
						fontDialog.setOnSelectListener(new FontDialog.FontDialogSelectListener() {

							@Override
							public void onFontSelect(MyFont fontInfo) {
								if (selectedTextImageView != null) {
									selectedTextImageView.setFont(fontInfo);
									selectedTextImageView.requestLayout();
								}
							}
						});
					}
					fontDialog.show();
				}
			});

			this.textToolbar.sizeButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Pressing again toggles off: any slider is removed first, then a button that
					// was already selected is only deselected, and no slider is shown.
					if (seekBarLayout != null) {
						removeView(seekBarLayout);
						seekBarLayout = null;
					}
					if (textToolbar.sizeButton.isSelected()) {
						textToolbar.sizeButton.setSelected(false);
					} else {
						textToolbar.setButtonSelected(textToolbar.sizeButton);

						seekBarLayout = new SeekBarLayout(getContext(), R.string.size);
						seekBarLayout.setBackgroundColor(0x88000000);
						seekBarLayout.setStep(10);
						// Progress 50 stands for scale 1.0. The max lets the overlay's longer side
						// grow to 1.2 times the image view's longer side: image 1000x800, progress
						// 50, overlay longest side 200 gives 1200 * 50 / 200 = 300, i.e. scale
						// 6.0. If that comes out below the current progress, the max is raised to
						// the current progress instead.
						int progress = (int) (50 * selectedTextImageView.getCurrentTextSizeScale());
						int max = (int) (1.2f * Math.max(imageView.getWidth(), imageView.getHeight())) * progress / Math.max(selectedTextImageView.getWidth(), selectedTextImageView.getHeight());
						if (progress > max) {
							seekBarLayout.seekBar.setMax(progress);
						} else {
							seekBarLayout.seekBar.setMax(max);
						}
						seekBarLayout.seekBar.setProgress(progress);
						// Zero-padded to three digits, e.g. 50 shows as "050".
						seekBarLayout.previewTextView.setText(String.format("%03d", progress));
						seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								if (selectedTextImageView != null && seekBarLayout != null) {
									// Converts progress back to a scale, e.g. 75 becomes 1.5.
									selectedTextImageView.setTextSizeScale((float) (seekBar.getProgress() * 1.0 / 50.0));
									seekBarLayout.previewTextView.setText(String.format("%03d", seekBar.getProgress()));
								}
							}
						});
						addView(seekBarLayout);
					}
				}
			});

			this.textToolbar.tiltButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					if (seekBarLayout != null) {
						removeView(seekBarLayout);
						seekBarLayout = null;
					}
					if (textToolbar.tiltButton.isSelected()) {
						textToolbar.tiltButton.setSelected(false);
					} else {
						textToolbar.setButtonSelected(textToolbar.tiltButton);
						seekBarLayout = new SeekBarLayout(getContext(), R.string.tilt);
						seekBarLayout.setBackgroundColor(0x88000000);
						// progress 0..360 maps to an angle of -180..180
						seekBarLayout.seekBar.setMax(360);
						seekBarLayout.setStep(10);
						// An angle of -30 gives progress 150 and the label "-030°"; an angle of 0
						// shows "+000°". The label truncates fractional degrees.
						seekBarLayout.seekBar.setProgress((int) (180 + selectedTextImageView.getAngle()));
						float angle = selectedTextImageView.getAngle();
						int degree = (int) Math.abs(angle);
						if (angle >= 0) {
							seekBarLayout.previewTextView.setText(String.format("+%03d°", degree));
						} else {
							seekBarLayout.previewTextView.setText(String.format("-%03d°", degree));
						}
						seekBarLayout.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								if (seekBar != null) {
									// Progress is converted back to an angle, e.g. 150 becomes
									// -30.
									selectedTextImageView.setAngle(seekBar.getProgress() - 180);
									selectedTextImageView.requestLayout();
									float angle = selectedTextImageView.getAngle();
									int degree = (int) Math.abs(angle);
									if (angle >= 0) {
										seekBarLayout.previewTextView.setText(String.format("+%03d°", degree));
									} else {
										seekBarLayout.previewTextView.setText(String.format("-%03d°", degree));
									}
								}
							}
						});
						addView(seekBarLayout);
					}
				}
			});

			this.textToolbar.styleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					removeToolbarTools();
					showTextStyleDialog();
				}
			});

			this.textToolbar.moveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					removeToolbarTools();
					// The move panel replaces the toolbar as additionalView. With the toolbar
					// gone, layoutTextToolbar does nothing until a view is selected again.
					MoveLayout moveLayout = new MoveLayout(getContext());
					moveLayout.setMoveEventListener(new MoveLayout.MoveEventListener() {

						@Override
						public void onMove(int x, int y) {
							if (selectedTextImageView != null) {
								// The offsets add to the stored position and the overlay is laid
								// out again at once; onLayout reads the same fields later, so the
								// new position stays.
								selectedTextImageView.currentX += x;
								selectedTextImageView.currentY += y;
								updateTextImageViewLayout();
							}
						}

						@Override
						public void onCenterizeHorizontal() {
							if (selectedTextImageView != null) {
								// Centres within the whole layout, not the picture, e.g. width
								// 1080 and overlay 400 gives x 340.
								selectedTextImageView.currentX = (int) (0.5f * (getWidth() - selectedTextImageView.getWidth()));
								updateTextImageViewLayout();
							}
						}

						@Override
						public void onCenterizeVertical() {
							if (selectedTextImageView != null) {
								selectedTextImageView.currentY = (int) (0.5f * (getHeight() - selectedTextImageView.getHeight()));
								updateTextImageViewLayout();
							}
						}

						private void updateTextImageViewLayout() {
							selectedTextImageView.layout(selectedTextImageView.currentX, selectedTextImageView.currentY, selectedTextImageView.currentX + selectedTextImageView.getWidth(), selectedTextImageView.currentY + selectedTextImageView.getHeight());
						}
					});
					addView(moveLayout);
					additionalView = moveLayout;
					// The move panel stays after the toolbar is removed, because
					// removeToolbarTools, which clears panels, already ran at the start of this
					// handler.
					if (textToolbar != null) {
						removeView(textToolbar);
						textToolbar = null;
					}
				}
			});

			this.addView(this.textToolbar);
		}
	}

	/**
	 * Keeps the selection itself; it only clears its border and editing flag and removes the
	 * toolbar, slider and bottom panel.
	 */
	public void removeTextToolbar() {
		if (this.selectedTextImageView != null) {
			this.selectedTextImageView.isEditing = false;
			this.selectedTextImageView.setBackgroundResource(0);
		}
		if (this.textToolbar != null) {
			this.removeView(this.textToolbar);
			this.textToolbar = null;
		}

		removeToolbarTools();
	}

	/**
	 * Leaves the toolbar in place but deselects its buttons, and removes the slider and bottom
	 * panel.
	 */
	private void removeToolbarTools() {
		if (this.textToolbar != null) {
			this.textToolbar.unselectAllButtons();
		}
		if (this.seekBarLayout != null) {
			this.removeView(this.seekBarLayout);
			this.seekBarLayout = null;
		}
		if (this.additionalView != null) {
			this.removeView(this.additionalView);
			this.additionalView = null;
		}
	}

	private void showTextStyleDialog() {
		if (this.selectedTextImageView != null) {
			final Context context = this.getContext();
			// The style editor gets the selected overlay, the picture and the overlay's offset
			// within the picture.
			final TextStyleLayout textStyleLayout = new TextStyleLayout(context, this.selectedTextImageView, this.previewImageBitmap, this.selectedTextImageView.getLeft() - this.imageView.getLeft(), this.selectedTextImageView.getTop() - this.imageView.getTop());
			textStyleLayout.setId(R.id.text_style_layout);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(textStyleLayout);
			builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Done copies the edited styling back to the selection; Cancel discards it.
					updateTextImageView(textStyleLayout.textImageView);
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Only styling is copied; the text, font, alignment, position, angle and size of the selection
	 * are left as they were. It is then asked to save its state, remeasure and redraw.
	 */
	private void updateTextImageView(TextImageView textImageView) {
		if (this.selectedTextImageView != null && textImageView != null) {
			this.selectedTextImageView.setTextColor(textImageView.getTextColor());
			this.selectedTextImageView.setThemeTextColor(textImageView.getThemeTextColor());
			this.selectedTextImageView.shadowRadius = textImageView.shadowRadius;
			this.selectedTextImageView.shadowX = textImageView.shadowX;
			this.selectedTextImageView.shadowY = textImageView.shadowY;
			this.selectedTextImageView.shadowColor = textImageView.shadowColor;
			this.selectedTextImageView.setStrokeWidthScale(textImageView.getStrokeWidthScale());
			this.selectedTextImageView.setStrokeColor(textImageView.getStrokeColor());
			this.selectedTextImageView.setBackgroundColor(textImageView.getBackgroundColor());
			this.selectedTextImageView.setBackgroundOffsetX(textImageView.getBackgroundOffsetX());
			this.selectedTextImageView.setBackgroundOffsetY(textImageView.getBackgroundOffsetY());
			this.selectedTextImageView.setBackgroundCornerRadius(textImageView.getBackgroundCornerRadius());
			this.selectedTextImageView.setLineSpacing(textImageView.getLineSpacing());
			this.selectedTextImageView.setKerning(textImageView.getKerning());
			this.selectedTextImageView.setCurvingAngle(textImageView.getCurvingAngle());
			this.selectedTextImageView.saveCurrentState(this.getContext());
			this.selectedTextImageView.requestLayout();
			this.selectedTextImageView.invalidate();
		}
	}

	/**
	 * Notified on ACTION_UP from a touch on the bare layout outside any overlay.
	 */
	public interface OnTouchImageListner extends EventListener {
		public void onTouch(PreviewLayout previewLayout);
	}

	private OnTouchImageListner touchImageListener;

	public void setOnTouchImageListener(OnTouchImageListner listener) {
		this.touchImageListener = listener;
	}

}
