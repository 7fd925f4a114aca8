/*
 * A draggable view that draws a block of text with optional per-character theme colours, kerning,
 * line spacing, stroke outline, drop shadow, padded or rounded background, an arc ("curving")
 * layout and a rotation angle. State comes either from a Bundle using the same keys toBundle
 * writes, or from defaults plus a text colour saved in shared preferences. onMeasure computes the
 * unrotated content size into baseWidth and baseHeight, then reports the bounding box of that size
 * rotated by angle. drawOnCanvas reads those base sizes to place the background and text, and
 * takes a scale and offset so the same rendering can go to this view or to another canvas.
 * onTouchEvent drags the view by calling layout directly and reports clicks and moves to a
 * listener.
 */
package info.techno.textgramapp.preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import info.techno.textgramapp.R;
import info.techno.textgramapp.image.ThemeColor;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Locale;

public class TextImageView extends View {
    static final String TAG = "TextImageView";
    /**
     * Computed once when the class loads, from the default locale at that moment.
     */
    static final boolean IS_ALLOWED_CHARACTER_RENDERING = isAllowedCharacterRendering();

    /**
     * Left and top of the view in parent coordinates, updated on every drag step and saved by
     * toBundle.
     */
    public int currentX;
    public int currentY;
    /**
     * Raw screen point of the previous touch event during a drag; each move is the difference from
     * it.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Raw screen point at ACTION_DOWN, used only to test the 16 px drag threshold.
     */
    private int downOffsetX;
    private int downOffsetY;
    /**
     * Set once a drag passes the threshold; after that every move follows the finger with no
     * threshold check.
     */
    private boolean moving;
    /**
     * Unrotated content size from onMeasure; the measured size is larger when angle is non-zero.
     */
    private int baseWidth;
    private int baseHeight;
    /**
     * Lines of plainText; setText always sets both together.
     */
    String[] text;
    String plainText;
    /**
     * Unscaled base settings (text size, colour, typeface, alignment); strokePaint mirrors size,
     * typeface and alignment so outlines match the glyphs.
     */
    private transient Paint paint;
    private transient Paint strokePaint;
    /**
     * Scratch paints reconfigured on each drawOnCanvas call with scaled sizes, so drawing at
     * another scale never changes paint or strokePaint.
     */
    private Paint tmpPaint;
    private Paint tmpStrokePaint;
    private Path textPath = new Path();
    private Path subTextPath = new Path();
    /**
     * Stroke width in twentieths of the text size; see getStrokeWidth.
     */
    private int strokeWidthScale;
    private Rect textBounds = new Rect();
    private RectF textBoundsF = new RectF();
    private float angle;
    private MyFont font;
    private ThemeColor textColor;
    /**
     * 32 dp rounded to whole pixels; setTextSizeScale and getCurrentTextSizeScale are relative to
     * it.
     */
    private float baseTextSize;
    public float shadowRadius;
    public float shadowX;
    public float shadowY;
    public int shadowColor;
    private transient Paint backgroundPaint;
    /**
     * Background padding as a fraction of the text size, applied on each side.
     */
    private float backgroundOffsetX;
    private float backgroundOffsetY;
    /**
     * Corner radius as a fraction of the smaller base dimension.
     */
    private float backgroundCornerRadius;
    /**
     * Extra gap between lines in tenths of the line height.
     */
    private float lineSpacing;
    /**
     * Total extra spacing is kerning × 20 px, shared out among the gaps between characters.
     */
    private float kerning;
    /**
     * Arc span in degrees; 0 means straight lines, positive bends the text over the top, negative
     * along the bottom.
     */
    private int curvingAngle;
    private transient RectF drawingRect;
    private transient TextImageViewEventListener textImageViewEventListener;
    /**
     * While true, the grey border stays after a drag ends.
     */
    public boolean isEditing;

    /**
     * Restores a view from a Bundle built by toBundle; a missing key falls back to the default
     * given here or to 0. The saved text size is restored as is, while baseTextSize comes from the
     * current display density.
     */
    public TextImageView(Context context, Bundle bundle) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setText(bundle.getString("plainText"));
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 2.0 gives 64.5,
        // stored as 64.
        baseTextSize = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);

        angle = bundle.getFloat("angle");

        paint = new Paint();
        paint.setColor(bundle.getInt("paintColor", 0xFFF6F6F6));
        paint.setTextSize(bundle.getFloat("paintTextSize", baseTextSize));

        strokePaint = new Paint();
        strokePaint.setColor(bundle.getInt("strokePaintColor", 0xE01616));
        // Stroke width here stays 0; the real width is computed at draw time from
        // strokeWidthScale.
        strokePaint.setTextSize(paint.getTextSize());
        strokePaint.setStrokeWidth(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        strokeWidthScale = bundle.getInt("strokeWidthScale");

        tmpPaint = new Paint();
        tmpStrokePaint = new Paint();

        String textAlign = bundle.getString("textAlign");
        // A null or empty name keeps the paint's default alignment; valueOf throws for a name that
        // is not a Paint.Align constant.
        if(textAlign != null && textAlign.length() > 0){
            setTextAlign(Paint.Align.valueOf(textAlign));
        }

        ArrayList<Integer> textColors = bundle.getIntegerArrayList("textColors");
        int textColorStyle = bundle.getInt("textColorStyle");
        int textColorDirection = bundle.getInt("textColorDirection");
        boolean textColorActive = bundle.getBoolean("textColorActive");

        // Colours are added back in their saved order, which is the order cycled when drawing.
        textColor = new ThemeColor(0);
        for (Integer color : textColors) {
            textColor.addColor(color);
        }
        textColor.setStyle(textColorStyle);
        textColor.setDirection(textColorDirection);
        textColor.setActive(textColorActive);

        shadowRadius = bundle.getFloat("shadowRadius", 2);
        shadowX = bundle.getFloat("shadowX", 4);
        shadowY = bundle.getFloat("shadowY", 4);
        shadowColor = bundle.getInt("shadowColor", 0x141414);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(bundle.getInt("backgroundPaintColor", 0x141414));

        backgroundOffsetX = bundle.getFloat("backgroundOffsetX");
        backgroundOffsetY = bundle.getFloat("backgroundOffsetY");
        backgroundCornerRadius = bundle.getFloat("backgroundCornerRadius");

        lineSpacing = bundle.getFloat("lineSpacing");
        kerning = bundle.getFloat("kerning");
        curvingAngle = bundle.getInt("curvingAngle");
        // Position and drag offsets are only stored here; the view is not laid out at them by this
        // constructor.
        currentX = bundle.getInt("currentX");
        currentY = bundle.getInt("currentY");
        offsetX = bundle.getInt("offsetX");
        offsetY = bundle.getInt("offsetY");
        baseWidth = bundle.getInt("baseWidth");
        baseHeight = bundle.getInt("baseHeight");
        drawingRect = new RectF();

        String fontFamilyName = bundle.getString("fontFamilyName");
        String fontFilePath = bundle.getString("fontFilePath");
        int fontType = bundle.getInt("fontType");
        // Rebuilds the font from the saved family name, file path and type, the three values
        // toBundle writes.
        setFont(new MyFont(fontFamilyName, MyFont.getTypeface(context, fontFilePath, fontType), fontType, fontFilePath));
    }

    /**
     * Creates a view for new text with default styling; only the fill colour comes from
     * preferences, as stored by saveCurrentState.
     */
    public TextImageView(Context context, String newText) {
        super(context);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setText(newText);
        SharedPreferences sharedPref = context.getSharedPreferences("phonto_text", Context.MODE_PRIVATE);

        // Same rounding to whole pixels as in the Bundle constructor.
        baseTextSize = (int) (32 * context.getResources().getDisplayMetrics().density + 0.5f);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(sharedPref.getInt("textColor", 0xFFF6F6F6));
        paint.setTextSize(baseTextSize);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xE01616);
        strokePaint.setTextSize(baseTextSize);
        strokePaint.setStrokeWidth(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        tmpPaint = new Paint();
        tmpStrokePaint = new Paint();

        textColor = new ThemeColor(0);

        shadowRadius = 2;
        shadowX = 4;
        shadowY = 4;
        shadowColor = 0x141414;
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0x141414);

        drawingRect = new RectF();

        setFont(MyFont.getDefaultFont(context));
    }

    /**
     * newText must not be null. split drops trailing empty strings, so "a\n" gives one line, while
     * "" gives a single empty line.
     */
    public void setText(String newText) {
        this.plainText = newText;
        this.text = newText.split("\n");
    }

    public String getText() {
        return plainText;
    }

    /**
     * Raw screen coordinates are used because the view itself moves during a drag, which would
     * shift any view-relative coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Shows a border while the view is touched; it is cleared on release only after a
                // drag outside editing mode.
                setBackgroundResource(R.drawable.grey_border);

                moving = false;
                // The drag starts from the view's current layout position.
                currentX = getLeft();
                currentY = getTop();
                offsetX = x;
                offsetY = y;

                downOffsetX = x;
                downOffsetY = y;
                break;

            // A click is reported on every release, including the end of a drag.
            case MotionEvent.ACTION_UP:
                if (moving && !isEditing) {
                    setBackgroundResource(0);
                }

                if (textImageViewEventListener != null) {
                    textImageViewEventListener.onTextImageViewClick(this);
                }

                moving = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Starts dragging once the finger leaves the down point by more than 16 px on
                // either axis, e.g. down at (100,100) and move to (110,120) gives dy 20, so
                // dragging starts.
                if (moving || (Math.abs(downOffsetX - x) > 16 || Math.abs(downOffsetY - y) > 16)) {
                    moving = true;
                    // Adds the finger's movement since the previous event, e.g. currentX 50,
                    // offsetX 200, x 215 gives 65.
                    int nextX = currentX - (offsetX - x);
                    int nextY = currentY - (offsetY - y);

                    currentX = nextX;
                    currentY = nextY;

                    // Repositions directly with layout, keeping the current size.
                    layout(currentX, currentY, currentX + getWidth(), currentY + getHeight());
                    offsetX = x;
                    offsetY = y;

                    if (textImageViewEventListener != null) {
                        textImageViewEventListener.onTextImageViewMove(this);
                    }
                }
                break;
        }

        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Draws the text at the given scale with its top-left at the offset, which is given unscaled
     * and scaled here. Order: rotate, set up scratch paints, background, first baseline, colours,
     * shadow, then curved or straight text; the canvas state is restored at the end.
     */
    public void drawOnCanvas(Canvas canvas, float scale, int offsetX, int offsetY) {
        // Compound assignment on an int truncates, e.g. offset 7 at scale 1.5 becomes 10.
        offsetX *= scale;
        offsetY *= scale;
        float viewWidth = getWidth() * scale;
        // Kerning or active theme colours need each character drawn on its own; that mode forces
        // LEFT alignment and positions lines itself.
        boolean isMultipleColor = false;
        if (kerning != 0) {
            isMultipleColor = true; // forcing draw per character
        }

        if (textColor.isActive() && textColor.getColors().size() > 0) {
            isMultipleColor = true; // forcing draw per character
        }

        canvas.save();
        int textX = offsetX;
        int textY = offsetY;
        // Rotates about the centre of the measured box, which is the rotated bounding box; the
        // unrotated content sits centred in it, so text moves by half the size difference, e.g.
        // width 120 against baseWidth 100 shifts by 10.
        if(angle != 0) {
            float dx = offsetX + (getWidth() / 2) * scale;
            float dy = offsetY + (getHeight() / 2) * scale;
            canvas.rotate(angle, dx, dy);

            // adjust text x and y
            textX += (int) ((0.5d * (getWidth() - baseWidth)) * scale);
            textY += (int) ((0.5d * (getHeight() - baseHeight)) * scale);
        }
        tmpPaint.setAntiAlias(true);
        tmpPaint.setColor(paint.getColor());
        tmpPaint.setTextSize(paint.getTextSize()*scale);
        tmpPaint.setTypeface(paint.getTypeface());
        tmpPaint.setShader(null);
        if (isMultipleColor) {
            tmpPaint.setTextAlign(Paint.Align.LEFT);
        } else {
            tmpPaint.setTextAlign(paint.getTextAlign());
        }
        tmpStrokePaint.setAntiAlias(true);
        tmpStrokePaint.setTextSize(tmpPaint.getTextSize());
        tmpStrokePaint.setTypeface(tmpPaint.getTypeface());
        tmpStrokePaint.setTextAlign(tmpPaint.getTextAlign());
        tmpStrokePaint.setColor(strokePaint.getColor());
        tmpStrokePaint.setStyle(strokePaint.getStyle());
        tmpStrokePaint.setStrokeCap(strokePaint.getStrokeCap());
        tmpStrokePaint.setStrokeJoin(strokePaint.getStrokeJoin());
        tmpStrokePaint.setStrokeWidth(getStrokeWidth() * scale);

        // draw background
        if(Color.alpha(backgroundPaint.getColor()) > 0){
            drawingRect.set(textX, textY, textX + baseWidth * scale, textY + baseHeight * scale);
            if(backgroundCornerRadius > 0){
                // E.g. base 100×60 with corner radius 0.2 at scale 1 gives a radius of 12.
                int radius = (int) ((float) Math.min(baseWidth, baseHeight) * backgroundCornerRadius * scale);
                canvas.drawRoundRect(drawingRect, radius, radius, backgroundPaint);
            }else{
                canvas.drawRect(drawingRect, backgroundPaint);
            }

            float textSize = tmpPaint.getTextSize();
            textX = (int) (textX + backgroundOffsetX * textSize);
            textY = (int) (textY + backgroundOffsetY * textSize);
        }
        Paint.FontMetrics fontMetrics = tmpPaint.getFontMetrics();
        // Ascent is negative, so this moves y down from the top edge to the first baseline.
        textY -= fontMetrics.ascent;

        // Moves the text in by one stroke width so the outline stays inside the box; onMeasure
        // adds two stroke widths for this.
        if (tmpStrokePaint.getStrokeWidth() > 0) {
            textX += tmpStrokePaint.getStrokeWidth();
            textY += tmpStrokePaint.getStrokeWidth();
        }
        int lineHeight = (int) (getLineHeight() * scale);
        // E.g. line height 50 with lineSpacing 2 gives a 10 px extra gap.
        float lineSpace = lineSpacing * lineHeight * 0.1f;
        // Alignment is read from paint because tmpPaint may have been forced to LEFT.
        Paint.Align align = paint.getTextAlign();

        int colorsSize = 0;
        ArrayList<Integer> colors = textColor.getColors();
        if (textColor.isActive()) {
            // The character and word styles cycle the colour list per character. The normal style
            // with several colours instead uses one shader over the view bounds plus a margin.
            if (textColor.getStyle() == ThemeColor.GradientStyleCharacter || textColor.getStyle() == ThemeColor.GradientStyleWord) {
                colorsSize = colors.size();
            }else if (textColor.getStyle() == ThemeColor.GradientStyleNormal && colors.size() > 1) {
                // Both size arguments of getShader get 15% of the scaled line height, and the
                // shader bounds are the view box widened by a scaled 10 px margin.
                float fontSize = 0.15f * lineHeight;
                float margin = 10 * scale;
                textBoundsF.left = offsetX - margin;
                textBoundsF.top = offsetY - margin;
                textBoundsF.right = offsetX + getWidth() * scale + margin * 2;
                textBoundsF.bottom = offsetY + getHeight() * scale + margin * 2;

                tmpPaint.setShader(textColor.getShader(textBoundsF, fontSize, fontSize));
            }
        }

        // A transparent shadow colour clears both shadows; otherwise the shadow goes on the stroke
        // when there is one, else on the fill, so it is drawn behind the outermost layer only
        // once.
        if (Color.alpha(shadowColor) <= 0) {
            tmpPaint.clearShadowLayer();
            tmpStrokePaint.clearShadowLayer();
        } else if (tmpStrokePaint.getStrokeWidth() > 0) {
            tmpStrokePaint.setShadowLayer(shadowRadius * scale, shadowX * scale, shadowY * scale, shadowColor);
            tmpPaint.clearShadowLayer();
        } else {
            tmpPaint.setShadowLayer(shadowRadius * scale, shadowX * scale, shadowY * scale, shadowColor);
            tmpStrokePaint.clearShadowLayer();
        }

        if (curvingAngle != 0) {
            // Curved text is one run, so line breaks become spaces.
            String _text = getText().replace("\n", " ");

            // find arc
            int sweepAngle = curvingAngle + (curvingAngle > 0 ? 6 : -6); // widen the sweep a little for margin
            if (curvingAngle >= 360) {
                sweepAngle = 359;
            } else if (curvingAngle <= -360) {
                sweepAngle = -359;
            }

            // draw text on curve path
            float kerningPx = 0;
            if (kerning != 0) {
                int kerningMax = 20;
                // Spreads the total over the gaps, e.g. kerning 0.5 with 11 characters at scale 1
                // gives 10 / 10 = 1 px per gap.
                kerningPx = kerning * kerningMax * scale / Math.max(_text.length() - 1, 1);
            }

            // Arc length needed: text width plus all gaps, plus one stroke width at each end.
            float pathWidth = tmpPaint.measureText(_text) + kerningPx * (_text.length() - 1);
            float startOffsetX = 0;
            if (tmpStrokePaint.getStrokeWidth() > 0) {
                pathWidth += tmpStrokePaint.getStrokeWidth() * 2;
                startOffsetX += tmpStrokePaint.getStrokeWidth();
            }

            // The value is the circle's diameter (it is used as the side of the arc's square):
            // pathWidth = π·d·|sweep|/360 solved for d, e.g. pathWidth 300 and sweep 96 give d ≈
            // 358.
            float radius = (float) ((pathWidth * 360) / Math.abs(sweepAngle) / Math.PI);

            // correcting point in rotation angle
            float dx = 0;
            float dy = 0;
            // Same centring shift as for the rotation above, applied here to the offsets so the
            // arc sits in the base box.
            if(this.angle != 0){
                dx = (0.5f * (getWidth() - baseWidth)) * scale;
                dy = (0.5f * (getHeight() - baseHeight)) * scale;
                offsetX += (int) dx;
                offsetY += (int) dy;
            }

            // Centres the circle's square horizontally within the scaled base width, which is the
            // view width minus both rotation shifts.
            float x = offsetX + ((viewWidth - (dx * 2) - radius) / 2);
            float y = offsetY;
            int startAngle;

            // Positive sweep centres the arc at the top (270°) with the first baseline one ascent
            // down; negative sweep centres it at the bottom (90°), placing the square so its lower
            // edge sits one descent above the base box bottom.
            if (sweepAngle > 0) {
                startAngle = 270;
                y -= fontMetrics.ascent;

                if (tmpStrokePaint.getStrokeWidth() > 0) {
                    y += tmpStrokePaint.getStrokeWidth();
                }
            } else {
                startAngle = 90;
                y += getHeight() * scale - (dy * 2) - radius - fontMetrics.descent;

                if (tmpStrokePaint.getStrokeWidth() > 0) {
                    y -= tmpStrokePaint.getStrokeWidth();
                }
            }

            textPath.reset();
            // Starting half the sweep before startAngle centres the arc on it; with either sign of
            // sweep the path runs from left to right.
            textPath.addArc(new RectF(x, y, x + radius, y + radius), startAngle - (sweepAngle / 2), sweepAngle);

            // Each character advances along the path by its own width plus kerning. Spaces do not
            // use up a colour, e.g. colours [A, B] on "a b" draw a in A and b in B.
            if (isMultipleColor) {
                int curColorIndex = 0;
                for (int i = 0; i < _text.length(); i++) {
                    String subString = _text.substring(i, i + 1);

                    if(tmpStrokePaint.getStrokeWidth() > 0){
                        // The stroke is drawn first so the fill covers its inner half.
                        canvas.drawTextOnPath(subString, textPath, startOffsetX, 0, tmpStrokePaint);
                    }
                    if(colorsSize > 0){
                        tmpPaint.setColor(colors.get(curColorIndex % colorsSize));
                    }
                    canvas.drawTextOnPath(subString, textPath, startOffsetX, 0, tmpPaint);
                    startOffsetX += tmpPaint.measureText(subString, 0, 1) + kerningPx;

                    if(!subString.equals(" ")) {
                        curColorIndex++;
                    }
                }
            }else{
                if(tmpStrokePaint.getStrokeWidth() > 0){
                    canvas.drawTextOnPath(_text, textPath, startOffsetX, 0, tmpStrokePaint);
                }
                canvas.drawTextOnPath(_text, textPath, startOffsetX, 0, tmpPaint);
            }
        } else {
            if (isMultipleColor) {
                // get max character
                float kerningPx = 0;
                if (kerning != 0) {
                    int kerningMax = 20;
                    // Gap spacing is based on the longest line, so every line uses the same
                    // per-gap kerning, e.g. kerning 1 at scale 1 with a longest line of 5
                    // characters gives 20 / 4 = 5 px.
                    kerningPx = kerning * kerningMax * scale;

                    int maxCharacters = 0;
                    for (int i = 0; i < text.length; i++) {
                        if(text[i].length() > maxCharacters){
                            maxCharacters = text[i].length();
                        }
                    }
                    kerningPx /= Math.max(maxCharacters - 1, 1);
                }

                int originalX = textX;
                int lastDiffColorIndex = 0;
                for (int i = 0; i < text.length; i++) {
                    // Alignment is done by hand because tmpPaint is LEFT here. RIGHT mirrors the
                    // left inset (stroke and background padding) on the right edge; CENTER centres
                    // the line in the scaled view width.
                    if(align != Paint.Align.LEFT){
                        float curTextWidth = tmpPaint.measureText(text[i]) + (text[i].length() - 1) * kerningPx;
                        if(align == Paint.Align.RIGHT){
                            textX = (int) (viewWidth - curTextWidth - (textX - offsetX)) + offsetX;
                        }else if(align == Paint.Align.CENTER){
                            textX = (int) (0.5f * (viewWidth - curTextWidth)) + offsetX;
                        }
                    }

                    // A negative left bearing means the glyphs reach left of the origin, so the
                    // line shifts right by that amount; values of -100 or below are ignored, as in
                    // onMeasure.
                    paint.getTextBounds(text[i], 0, text[i].length(), textBounds);

                    float diff = 0;
                    if(textBounds.left < 0 && textBounds.left > -100){
                        diff = -textBounds.left;
                    }
                    for (int j = 0; j < text[i].length(); j++) {
                        String subString = text[i].substring(j, j + 1);

                        if(tmpStrokePaint.getStrokeWidth() > 0) {
                            canvas.drawText(subString, textX + diff, textY, tmpStrokePaint);
                        }
                        if(colorsSize > 0){
                            // The colour index carries on across lines rather than restarting on
                            // each one.
                            tmpPaint.setColor(colors.get(lastDiffColorIndex % colorsSize));
                        }
                        canvas.drawText(subString, textX + diff, textY, tmpPaint);
                        if(!subString.equals(" ")) {
                            lastDiffColorIndex++;
                        }
                        diff += tmpPaint.measureText(subString, 0, 1) + kerningPx;
                    }
                    // Back to the line's start x, then down one line height plus the spacing.
                    textX = originalX;
                    textY += lineHeight + lineSpace;
                }
            } else {
                // Here tmpPaint keeps the real alignment, so textX is the anchor point for all
                // lines: the right edge minus the same inset for RIGHT, or the middle for CENTER.
                if(align == Paint.Align.RIGHT){
                    textX = offsetX + (int) (getWidth() * scale - (textX - offsetX));
                }else if(align == Paint.Align.CENTER){
                    textX = offsetX + (int) (getWidth() * scale * 0.5f);
                }

                for (int i = 0; i < text.length; i++) {
                    paint.getTextBounds(text[i], 0, text[i].length(), textBounds);

                    int diff = 0;
                    if(textBounds.left < 0 && textBounds.left > -100){
                        diff = -textBounds.left;
                    }

                    if(tmpStrokePaint.getStrokeWidth() > 0) {
                        canvas.drawText(text[i], textX + diff, textY, tmpStrokePaint);
                    }
                    canvas.drawText(text[i], textX + diff, textY, tmpPaint);
                    textY += lineHeight + lineSpace;
                }
            }
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view draws itself at scale 1 from its own top-left corner.
        drawOnCanvas(canvas, 1.0f, 0, 0);

        super.onDraw(canvas);
    }

    /**
     * Ignores the measure specs; the size comes only from the content, stroke, background and
     * angle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;

        if (curvingAngle != 0) {
            // measure text on curve path
            double radius;
            float sweep;
            String _text = getText().replace("\n", " ");
            // Curved measuring uses the unscaled text width plus the full kerning total.
            float pathWidth = paint.measureText(_text);
            if (kerning != 0) {
                int kerningMax = 20;
                pathWidth += kerning * kerningMax;
            }

            sweep = (float) ((Math.abs(curvingAngle) * Math.PI) / 180);
            // True radius from arc length = 2πr·|angle|/360, e.g. width 300 at 90° gives r ≈ 191.
            radius = Math.abs(pathWidth / ((Math.abs(curvingAngle) / 360.0d) * 2 * Math.PI));
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // From 180° on, the width is the whole circle plus ascent margins; the height adds the
            // arc's rise r(1 − cos(θ/2)) to one line, e.g. r 191 at 90° rises about 56.
            if (Math.abs(curvingAngle) >= 180) {
                w = (int) (radius - fontMetrics.ascent) * 2;
                h = (int) (getLineHeight() + radius - (radius * Math.cos(sweep / 2.0f)));

                if (curvingAngle > 0) {
                    h += (int) (-fontMetrics.ascent * 2.0f);
                } else {
                    h += (int) (fontMetrics.descent * 2.0f);
                }
            } else {
                // Below 180° the width is the chord 2r·sin(θ/2) plus two ascents, e.g. r 191 at
                // 90° gives about 270 before margins.
                w = (int) (2 * (radius * Math.sin(sweep / 2.0f)) + (-fontMetrics.ascent * 2.0f));
                h = (int) (getLineHeight() + radius - (radius * Math.cos(sweep / 2.0f)));

                // Extra room goes above for an upward arc, or below for a downward one.
                if (curvingAngle > 0) {
                    h += (int) -fontMetrics.ascent;
                } else {
                    h += (int) fontMetrics.descent;
                }
            }
            w += (int) (-fontMetrics.ascent * 2.0f);
            // Negative sizes become 1; a zero size is kept.
            if (w < 0) {
                w = 1;
            }
            if (h < 0) {
                h = 1;
            }
        } else {
            w = 0;
            h = 0;
            int lineHeight;
            int textHeight = 0;

            lineHeight = getLineHeight();
            // Width is the widest line plus its left-bearing shift. Each line adds its bounds
            // height when that exceeds the line height (and is under 3000), else the line height.
            for (int i = 0; i < text.length; i++) {
                int curWidth = 0;
                float curTextWidth = paint.measureText(text[i]);
                paint.getTextBounds(text[i], 0, text[i].length(), textBounds);

                if(textBounds.left < 0 && textBounds.left > -100){
                    curWidth = -textBounds.left;
                }else{
                    curWidth = 0;
                }

                curTextWidth += curWidth;
                if (textBounds.height() > lineHeight && textBounds.height() < 3000) {
                    textHeight += textBounds.height();
                } else {
                    textHeight += lineHeight;
                }
                if (curTextWidth > w) {
                    w = (int) curTextWidth;
                }
            }

            h = textHeight;
            // Caps the total height at 4096 px.
            if (h > 4096) {
                h = 4096;
            }

            if (kerning != 0) {
                int kerningMax = 20;
                // Adds the same total kerning that drawing spreads across the longest line.
                w += kerning * kerningMax;
            }

            // Spacing is added only between lines, so n lines get n − 1 gaps.
            if (lineSpacing != 0 && text.length > 1) {
                h += lineSpacing * lineHeight * 0.1f * (text.length - 1);
            }
        }

        float strokeSize = getStrokeWidth();
        if (strokeSize > 0) {
            // One stroke width on each side.
            w += strokeSize * 2;
            h += strokeSize * 2;
        }

        // Padding on both sides: offset × text size each, e.g. offset 0.25 and size 40 adds 20.
        if (Color.alpha(backgroundPaint.getColor()) > 0) {
            float textSize = paint.getTextSize() * 2;
            w += backgroundOffsetX * textSize;
            h += backgroundOffsetY * textSize;
        }

        // Stored before rotation; drawOnCanvas uses these to place the background and centre the
        // content.
        baseWidth = w;
        baseHeight = h;
        // Rotated bounding box with the angle folded into 0–90°: w = W·cos a + H·sin a and h =
        // W·sin a + H·cos a, e.g. 100×40 at 30° gives 106×84.
        if(angle != 0) {
            int a = (int) Math.abs(angle);
            if (a > 90) {
                a = 180 - a;
            }
            int b = 90 - a;
            w = (int) (baseWidth * Math.cos(Math.toRadians(a)) + baseHeight * Math.cos(Math.toRadians(b)));
            h = (int) (baseWidth * Math.sin(Math.toRadians(a)) + baseHeight * Math.sin(Math.toRadians(b)));
        }

        setMeasuredDimension(w, h);
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setThemeTextColor(ThemeColor textColor) {
        // Stored by reference; drawing and toBundle read its current colours, style, direction and
        // active flag.
        this.textColor = textColor;
    }

    public ThemeColor getThemeTextColor() {
        return textColor;
    }

    /**
     * E.g. scale 1.5 with base 64 gives 96; requestLayout is needed because the measured size
     * depends on the text size.
     */
    public void setTextSizeScale(float s) {
        paint.setTextSize(baseTextSize * s);
        strokePaint.setTextSize(paint.getTextSize());

        requestLayout();
    }

    public float getCurrentTextSizeScale(){
        return paint.getTextSize() / baseTextSize;
    }

    public void setAngle(float a) {
        // Only stores the value; onMeasure and drawOnCanvas read it on the next layout and draw.
        angle = a;
    }

    public float getAngle() {
        return angle;
    }

    public void setTextImageViewEventListener(TextImageViewEventListener listener) {
        textImageViewEventListener = listener;
    }

    /**
     * onTextImageViewClick fires on every touch release; onTextImageViewMove fires on each drag
     * step after the threshold.
     */
    public interface TextImageViewEventListener extends EventListener {

        void onTextImageViewClick(TextImageView view);

        void onTextImageViewMove(TextImageView view);
    }

    public Paint.Align getTextAlign(){
        return paint.getTextAlign();
    }

    public void setTextAlign(Paint.Align align){
        // Both paints share alignment so the outline lines up with the fill in straight,
        // non-per-character drawing.
        paint.setTextAlign(align);
        strokePaint.setTextAlign(align);
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    /**
     * The font object is always replaced, but a null typeface leaves both paints with their
     * previous typeface.
     */
    public void setFont(MyFont font) {
        this.font = font;

        Typeface typeface = this.font.getTypeface();
        if (typeface != null) {
            paint.setTypeface(typeface);
            strokePaint.setTypeface(typeface);
        }
    }

    public MyFont getFont() {
        return font;
    }

    public int getColor() {
        return paint.getColor();
    }

    /**
     * Unscaled height of one line from the font metrics, truncated, e.g. ascent -30 and descent 8
     * give 38; drawOnCanvas multiplies it by scale.
     */
    public int getLineHeight() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) (fontMetrics.descent - fontMetrics.ascent);
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getKerning() {
        return kerning;
    }

    public void setKerning(float kerning) {
        this.kerning = kerning;
    }

    public int getCurvingAngle() {
        return curvingAngle;
    }

    public void setCurvingAngle(int curvingAngle) {
        this.curvingAngle = curvingAngle;
    }

    /**
     * Saves only the fill colour, which the String constructor reads back; commit writes
     * synchronously and returns whether it succeeded. The log line is also reached when no
     * preferences object is returned.
     */
    public boolean saveCurrentState(Context context) {
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("phonto_text", Context.MODE_PRIVATE);
            if (sharedPref != null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("textColor", getColor());
                return editor.commit();
            }
        }

        Log.i(TAG, "saveCurrentState context is null.");
        return false;
    }

    public void setStrokeWidthScale(int scale){
        strokeWidthScale = scale;
    }

    public int getStrokeWidthScale(){
        return strokeWidthScale;
    }

    public float getStrokeWidth(){
        // E.g. text size 40 with strokeWidthScale 3 gives 6 px.
        return paint.getTextSize() * strokeWidthScale / 20.0f;
    }

    public void setStrokeColor(int color){
        strokePaint.setColor(color);
    }

    public int getStrokeColor(){
        return strokePaint.getColor();
    }

    public Paint getBackgroundPaint() {
        return backgroundPaint;
    }

    public int getBackgroundColor(){
        return backgroundPaint.getColor();
    }

    @Override
    public void setBackgroundColor(int color){
        backgroundPaint.setColor(color);
    }

    public float getBackgroundOffsetX() {
        return backgroundOffsetX;
    }

    public void setBackgroundOffsetX(float backgroundOffsetX) {
        this.backgroundOffsetX = backgroundOffsetX;
    }

    public float getBackgroundOffsetY() {
        return backgroundOffsetY;
    }

    public void setBackgroundOffsetY(float backgroundOffsetY) {
        this.backgroundOffsetY = backgroundOffsetY;
    }

    public float getBackgroundCornerRadius() {
        return backgroundCornerRadius;
    }

    public void setBackgroundCornerRadius(float backgroundCornerRadius) {
        this.backgroundCornerRadius = backgroundCornerRadius;
    }

    /**
     * Returns false for the listed language codes of the default locale and true for any other,
     * including a null language.
     */
    public static final boolean isAllowedCharacterRendering() {
        String lang = Locale.getDefault().getLanguage();
        if (lang == null) {
            return true;
        }

        if (lang.equals("ar")    // Arabic
                || lang.equals("hi") // Hindi
                || lang.equals("fa") // Persian
                || lang.equals("he") // Hebrew
                || lang.equals("iw") // Hebrew (old code)
                || lang.equals("be") // Belarusian
                ) {
            return false;
        }

        return true;
    }

    /**
     * Writes every key the Bundle constructor reads; font must be set, since its fields are read
     * here.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("plainText", plainText);
        bundle.putInt("paintColor", paint.getColor());
        bundle.putFloat("paintTextSize", paint.getTextSize());
        bundle.putInt("strokePaintColor", strokePaint.getColor());
        bundle.putInt("strokeWidthScale", strokeWidthScale);
        bundle.putString("textAlign", paint.getTextAlign().name());
        bundle.putString("fontFamilyName", font.getFamilyName());
        bundle.putString("fontFilePath", font.getFontFilePath());
        bundle.putInt("fontType", font.getFontType());
        bundle.putFloat("angle", angle);
        bundle.putInt("currentX", currentX);
        bundle.putInt("currentY", currentY);
        bundle.putInt("offsetX", offsetX);
        bundle.putInt("offsetY", offsetY);
        bundle.putInt("baseWidth", baseWidth);
        bundle.putInt("baseHeight", baseHeight);
        bundle.putIntegerArrayList("textColors", textColor.getColors());
        bundle.putInt("textColorStyle", textColor.getStyle());
        bundle.putInt("textColorDirection", textColor.getDirection());
        bundle.putBoolean("textColorActive", textColor.isActive());
        bundle.putFloat("shadowRadius", shadowRadius);
        bundle.putFloat("shadowX", shadowX);
        bundle.putFloat("shadowY", shadowY);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putInt("backgroundPaintColor", backgroundPaint.getColor());
        bundle.putFloat("backgroundOffsetX", backgroundOffsetX);
        bundle.putFloat("backgroundOffsetY", backgroundOffsetY);
        bundle.putFloat("backgroundCornerRadius", backgroundCornerRadius);
        bundle.putFloat("lineSpacing", lineSpacing);
        bundle.putFloat("kerning", kerning);
        bundle.putInt("curvingAngle", curvingAngle);
        return bundle;
    }
}
