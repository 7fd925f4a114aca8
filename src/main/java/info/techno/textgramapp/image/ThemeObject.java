/*
 * Describes one decorative layer of a themed image as a shape code plus a list of rectangles given
 * as fractions of the canvas, and paints that layer onto an Android Canvas. setPattern turns a
 * pattern code into those rectangles and a shape. Later, draw scales each rectangle by the canvas
 * width and height and passes it to the routine for that shape, using the static drawArrow,
 * drawBalloon and drawStar helpers for path-based shapes. The pattern, shape, rectangle list,
 * color and active flag are the shared state. setPattern clears the list and resets the shape, so
 * setShape or addDrawRect calls must come after it to last. The object can also be copied with
 * clone, sent through a Parcel or written with Java serialization, where the rectangles are
 * flattened to a float array.
 */
package info.techno.textgramapp.image;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One instance paints every rectangle in its list with the same shape and the same color. Patterns
 * differ only in which shape they pick and how many rectangles they add, and all coordinates stay
 * canvas-relative until draw multiplies them by the pixel size.
 */
@SuppressWarnings("Since15")
public class ThemeObject implements Parcelable, Serializable, Cloneable {

    public static final String TAG = "ThemeObject";

    /**
     * Fixed at 1 so that streams written by writeObject stay readable. Changing it makes Java
     * serialization reject previously written objects with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds the last code given to setPattern, or 0 (ThemePatternNone) after the three-argument
     * constructor. It is kept for getPattern, the Parcel and serialization, while draw reads only
     * shape and the rectangle list.
     */
    private int pattern;

    /**
     * When false, draw returns before it creates a Paint, so the whole layer is skipped. The Java
     * constructors set it to true, and the Parcel constructor restores the stored value.
     */
    private boolean active;

    /**
     * Shape codes 0 to 13 select a branch in draw's switch. Any other value falls through to the
     * plain filled rectangle, the same as ThemeShapeRect.
     */
    public static final int ThemeShapeRect = 0;
    public static final int ThemeShapeRectRoundedCorners = 1;
    public static final int ThemeShapeEllipse = 2;
    public static final int ThemeShapeRectStroke = 3;
    public static final int ThemeShapeEllipseStroke = 4;
    public static final int ThemeShapeArrowTop = 5;
    public static final int ThemeShapeArrowBottom = 6;
    public static final int ThemeShapeArrowRight = 7;
    public static final int ThemeShapeArrowLeft = 8;
    public static final int ThemeShapeBalloonTop = 9;
    public static final int ThemeShapeBalloonBottom = 10;
    public static final int ThemeShapeBalloonRight = 11;
    public static final int ThemeShapeBalloonLeft = 12;
    public static final int ThemeShapeStar = 13;
    /**
     * One shape applies to the whole object, and every rectangle in drawRectList is painted with
     * it. setPattern first sets it to ThemeShapeRect and then, for the codes that need one, to
     * their own shape.
     */
    private int shape;

    /**
     * ThemePatternNone, and any code not handled in setPattern's switch, leaves the rectangle list
     * empty, so draw paints nothing for that object.
     */
    public static final int ThemePatternNone = 0;

    /**
     * Codes 101 to 157 all keep ThemeShapeRect in setPattern. Each adds a single rectangle, except
     * Margin3 and Margin5, which add four edge strips, and LeftRight5 and TopBottom5, which add
     * two.
     */
    public static final int ThemePatternRectFull = 101;
    public static final int ThemePatternRectAlmostFull = 102;
    public static final int ThemePatternRectAlmostFull2 = 103;
    public static final int ThemePatternRectCenterWide = 104;
    public static final int ThemePatternRectCenterWide30 = 105;
    public static final int ThemePatternRectBottomWide = 106;
    public static final int ThemePatternRectTopWide = 107;
    public static final int ThemePatternRectTopWide40 = 108;
    public static final int ThemePatternRectTopWide20 = 109;
    public static final int ThemePatternRectBottomWide40 = 110;
    public static final int ThemePatternRectBottomWide20 = 111;
    public static final int ThemePatternRectAlignLeft = 112;
    public static final int ThemePatternRectAlignRight = 113;
    public static final int ThemePatternRectAlignTop = 114;
    public static final int ThemePatternRectAlignBottom = 115;
    public static final int ThemePatternRectTopHalf = 116;
    public static final int ThemePatternRectBottomHalf = 117;
    public static final int ThemePatternRectTop30 = 118;
    public static final int ThemePatternRectBottom30 = 119;
    public static final int ThemePatternRectTopLetterBox30 = 120;
    public static final int ThemePatternRectTopLetterBox50 = 121;
    public static final int ThemePatternRectBottomLetterBox30 = 122;
    public static final int ThemePatternRectBottomLetterBox50 = 123;
    public static final int ThemePatternRectVerticalHalfLeft = 124;
    public static final int ThemePatternRectVerticalHalfRight = 125;
    public static final int ThemePatternRectVertical70Left = 126;
    public static final int ThemePatternRectVertical30Left = 127;
    public static final int ThemePatternRectVertical70Right = 128;
    public static final int ThemePatternRectVertical30Right = 129;
    public static final int ThemePatternRectVertical30LeftBox = 130;
    public static final int ThemePatternRectVertical30RightBox = 131;
    public static final int ThemePatternRectVertical15LeftBox = 132;
    public static final int ThemePatternRectVertical15RightBox = 133;
    public static final int ThemePatternRectTopLetterBox15 = 134;
    public static final int ThemePatternRectBottomLetterBox15 = 135;
    public static final int ThemePatternRectMargin3 = 150;
    public static final int ThemePatternRectMargin5 = 151;
    public static final int ThemePatternRectTop5 = 152;
    public static final int ThemePatternRectBottom5 = 153;
    public static final int ThemePatternRectLeft5 = 154;
    public static final int ThemePatternRectRight5 = 155;
    public static final int ThemePatternLeftRight5 = 156;
    public static final int ThemePatternTopBottom5 = 157;
    /**
     * The stripe codes add alternating bands across the canvas, horizontal for the first two and
     * vertical for the last two. The value 202 is not assigned.
     */
    public static final int ThemePatternStripe5 = 200;
    public static final int ThemePatternStripe7 = 201;
    public static final int ThemePatternStripeVertical5 = 203;
    public static final int ThemePatternStripeVertical7 = 204;
    /**
     * The bar codes add rows of narrow rectangles resting on the bottom edge of the canvas.
     * ThemePatternBar uses equal heights and ThemePatternBarRandom uses a fixed height table.
     */
    public static final int ThemePatternBar = 220;
    public static final int ThemePatternBarRandom = 221;


    /**
     * The plain corner codes fill one quadrant with a 2% outer margin and a 2% gap between
     * quadrants. The 30 variants place a small 0.30 by 0.12 box inside the named corner.
     */
    public static final int ThemePatternCornerTopLeft = 300;
    public static final int ThemePatternCornerBottomLeft = 301;
    public static final int ThemePatternCornerTopRight = 302;
    public static final int ThemePatternCornerBottomRight = 303;
    public static final int ThemePatternCornerTopLeft30 = 304;
    public static final int ThemePatternCornerBottomLeft30 = 305;
    public static final int ThemePatternCornerTopRight30 = 306;
    public static final int ThemePatternCornerBottomRight30 = 307;

    /**
     * The tag codes place one rectangle flush against the named edge. The 30 variants are smaller,
     * 0.3 by 0.1 instead of 0.4 by 0.18.
     */
    public static final int ThemePatternTagTop = 400;
    public static final int ThemePatternTagBottom = 401;
    public static final int ThemePatternTagLeft = 402;
    public static final int ThemePatternTagRight = 403;
    public static final int ThemePatternTagTop30 = 404;
    public static final int ThemePatternTagBottom30 = 405;
    public static final int ThemePatternTagLeft30 = 406;
    public static final int ThemePatternTagRight30 = 407;

    /**
     * These two codes switch the shape to ThemeShapeRectStroke, so draw traces the four edges of
     * the rectangle with lines.
     */
    public static final int ThemePatternRectCenterWideStroke = 450;
    public static final int ThemePatternRectCenterWideStroke30 = 451;

    /**
     * The rounded codes use ThemeShapeRectRoundedCorners. draw derives the corner radius from the
     * scaled rectangle rather than storing it here.
     */
    public static final int ThemePatternRectRoundedCorners = 501;
    public static final int ThemePatternRectRoundedCornersCenter68 = 502;
    public static final int ThemePatternRectRoundedCornersBottom68 = 503;
    public static final int ThemePatternRectRoundedCornersCenter60 = 504;
    public static final int ThemePatternRectRoundedCornersLeft30 = 505;
    public static final int ThemePatternRectRoundedCornersTopLeft = 506;
    public static final int ThemePatternRectRoundedCornersBottomLeft = 507;
    public static final int ThemePatternRectRoundedCornersTopRight = 508;
    public static final int ThemePatternRectRoundedCornersBottomRight = 509;

    /**
     * The ellipse codes use ThemeShapeEllipse. Because draw reduces each rectangle to a square on
     * its shorter side, the result is always a circle, even on a non-square canvas.
     */
    public static final int ThemePatternEllipse = 1000;
    public static final int ThemePatternEllipseCenter56 = 1001;
    public static final int ThemePatternEllipseTopCenter56 = 1002;
    public static final int ThemePatternEllipseBottomCenter56 = 1003;
    public static final int ThemePatternEllipseBottomRight56 = 1004;
    public static final int ThemePatternEllipseBottomLeft56 = 1005;
    public static final int ThemePatternEllipseBottomRight60 = 1006;
    public static final int ThemePatternEllipseBottomLeft60 = 1007;
    public static final int ThemePatternEllipseTopRight60 = 1008;
    public static final int ThemePatternEllipseTopLeft60 = 1009;
    /**
     * setPattern handles this code, but it is left out of patterns(), so it only takes effect when
     * passed in directly.
     */
    public static final int ThemePatternEllipseStroke = 1010;

    /**
     * The border codes draw rules as very thin rectangles, such as 0.001 or 0.003 of the canvas
     * height. draw widens these to at least one pixel so they stay visible.
     */
    public static final int ThemePatternBorderHorizontal = 1500;
    public static final int ThemePatternBorderHorizontal20 = 1501;
    public static final int ThemePatternBorderHorizontalWithSingleLine = 1502;
    public static final int ThemePatternBorderCross10 = 1503;
    public static final int ThemePatternBorderCross20 = 1504;
    public static final int ThemePatternBorderCenterDouble01 = 1505;
    public static final int ThemePatternBorderCenterDouble02 = 1506;
    public static final int ThemePatternBorderCenterDouble03 = 1507;
    public static final int ThemePatternBorderTopBottom = 1508;
    public static final int ThemePatternBorderTopCenter = 1509;
    public static final int ThemePatternBorderTopCenter30 = 1510;
    public static final int ThemePatternBorderCenterBottom = 1511;
    public static final int ThemePatternBorderCenterBottom30 = 1512;
    public static final int ThemePatternBorderCenter = 1513;
    public static final int ThemePatternBorderCenter20 = 1514;
    public static final int ThemePatternBorderTop = 1515;
    public static final int ThemePatternBorderTop20 = 1516;
    public static final int ThemePatternBorderBottom = 1517;
    public static final int ThemePatternBorderBottom20 = 1518;
    public static final int ThemePatternBorderVerticalCenter = 1519;
    public static final int ThemePatternBorderVerticalCenter20 = 1520;
    /**
     * VerticalLeft is 1522 and VerticalRight is 1521. setPattern matches on these values, and the
     * values are what get stored, so the declaration order has no effect.
     */
    public static final int ThemePatternBorderVerticalLeft = 1522;
    public static final int ThemePatternBorderVerticalRight = 1521;

    /**
     * The dot codes switch to ThemeShapeEllipse and add rows or columns of small squares, which
     * draw renders as circles.
     */
    public static final int ThemePatternDotTopBottom = 2001;
    public static final int ThemePatternDotCenterDouble = 2002;
    public static final int ThemePatternDotLeft20 = 2003;
    public static final int ThemePatternDotTop20 = 2004;
    public static final int ThemePatternDotRight20 = 2005;
    public static final int ThemePatternDotBottom20 = 2006;
    public static final int ThemePatternDotLeft3 = 2007;
    public static final int ThemePatternDotLeft5 = 2008;
    public static final int ThemePatternDotTop3 = 2009;
    public static final int ThemePatternDotTop5 = 2010;

    /**
     * The arrow codes map to the four arrow shapes. The 50 variants use a box about half the
     * canvas, pushed against the edge the arrow points to.
     */
    public static final int ThemePatternArrowTop = 2500;
    public static final int ThemePatternArrowBottom = 2501;
    public static final int ThemePatternArrowLeft = 2502;
    public static final int ThemePatternArrowRight = 2503;
    public static final int ThemePatternArrowTop50 = 2504;
    public static final int ThemePatternArrowBottom50 = 2505;
    public static final int ThemePatternArrowLeft50 = 2506;
    public static final int ThemePatternArrowRight50 = 2507;

    /**
     * The balloon codes map to the four balloon shapes, so the tail sits on the named side. The
     * Half and 30 variants only shorten the box.
     */
    public static final int ThemePatternBalloonTop = 3000;
    public static final int ThemePatternBalloonBottom = 3001;
    public static final int ThemePatternBalloonLeft = 3002;
    public static final int ThemePatternBalloonRight = 3003;
    public static final int ThemePatternBalloonTopHalf = 3004;
    public static final int ThemePatternBalloonBottomHalf = 3005;
    public static final int ThemePatternBalloonTop30 = 3006;
    public static final int ThemePatternBalloonBottom30 = 3007;

    /**
     * The star codes use ThemeShapeStar. draw squares the box before it builds the five-pointed
     * path.
     */
    public static final int ThemePatternStar = 3200;
    public static final int ThemePatternStarTopRight = 3201;
    public static final int ThemePatternStarBottomLeft = 3202;

    // 描画矩形
    private transient ArrayList<RectF> drawRectList;

    // 色情報
    private ThemeColor color;

    /**
     * The object stores one full-canvas rect drawn as ThemeShapeRect, while pattern stays
     * ThemePatternNone.
     */
    public ThemeObject() {
        // 0xff121212 is an ARGB int with a fully opaque alpha byte. The rectangle (0,0,1,1) covers
        // the whole canvas once draw scales it.
        this(ThemeShapeRect, new RectF(0f, 0f, 1f, 1f), 0xff121212);
    }

    /**
     * Builds the layer from a pattern code. drawRectList is still null here, so setPattern creates
     * the list. The color is given without an alpha byte, unlike the no-argument constructor.
     */
    public ThemeObject(int pattern) {
        super();
        setPattern(pattern);
        this.color = new ThemeColor(0x121212);
        this.active = true;
    }

    /**
     * Uses a caller-chosen shape and one rectangle directly, bypassing setPattern. The pattern
     * field therefore stays 0 (ThemePatternNone), and the RectF is stored as the same object the
     * caller passed in.
     */
    public ThemeObject(int shape, RectF drawRect, int color) {
        super();
        this.shape = shape;
        this.color = new ThemeColor(color);
        drawRectList = new ArrayList<>();
        drawRectList.add(drawRect);
        this.active = true;
    }

    public int getPattern() {
        return pattern;
    }

    /**
     * Rebuilds the layer for a pattern code. It stores the code, empties or creates the list,
     * resets the shape to a filled rectangle, and then lets the matching case add rectangles in
     * canvas fractions through rect(x, y, w, h). Calling it again replaces the previous result
     * instead of adding to it.
     */
    public void setPattern(int pattern) {
        this.pattern = pattern;
        // The list is cleared in place rather than replaced. A list handed in through setDrawRect
        // is therefore the object that gets emptied.
        if (drawRectList != null) {
            drawRectList.clear();
        } else {
            drawRectList = new ArrayList<>();
        }
        // These defaults are only starting values. Each case that uses x, y, w and h sets all four
        // before calling rect.
        float x = 0.0f;
        float y = 0.0f;
        float w = 1.0f;
        float h = 1.0f;

        // The reset must come before the switch, because most rectangle cases do not set a shape.
        // Without it, a shape left over from an earlier pattern or from setShape would be applied
        // to them.
        shape = ThemeShapeRect;
        switch (this.pattern) {

            // rect(0, 0, 1, 1) yields left 0, top 0, right 1, bottom 1, which is the full canvas.
            case ThemePatternRectFull:
                x = 0.0f;
                y = 0.0f;
                w = 1.0f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A 4% margin on every side: rect gives right = 0.04 + 0.92 = 0.96 and bottom 0.96.
            case ThemePatternRectAlmostFull:
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectAlmostFull2:
                x = 0.02f;
                y = 0.02f;
                w = 0.96f;
                h = 0.96f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The band runs from y 0.16 to 0.84, leaving equal 0.16 margins above and below, so it
            // is vertically centered.
            case ThemePatternRectCenterWide:
                x = 0.04f;
                y = 0.16f;
                w = 0.92f;
                h = 0.68f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The band runs from y 0.35 to 0.65, which is 0.30 high and centered.
            case ThemePatternRectCenterWide30:
                x = 0.04f;
                y = 0.35f;
                w = 0.92f;
                h = 0.30f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The band runs from y 0.34 to 0.96, keeping the same 0.04 bottom margin as the side
            // margins.
            case ThemePatternRectBottomWide:
                x = 0.04f;
                y = 0.34f;
                w = 0.92f;
                h = 0.62f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectTopWide:
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectTopWide40:
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.40f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectTopWide20:
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.20f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The band runs from y 0.56 to 0.96, mirroring TopWide40, which spans 0.04 to 0.44.
            case ThemePatternRectBottomWide40:
                x = 0.04f;
                y = 0.56f;
                w = 0.92f;
                h = 0.40f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectBottomWide20:
                x = 0.04f;
                y = 0.76f;
                w = 0.92f;
                h = 0.20f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The box runs from x 0 to 0.96, so it touches the left edge and keeps a 0.04 gap on
            // the right. AlignRight below mirrors this with x 0.04 to 1.0.
            case ThemePatternRectAlignLeft:
                x = 0.00f;
                y = 0.09f;
                w = 0.96f;
                h = 0.82f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectAlignRight:
                x = 0.04f;
                y = 0.09f;
                w = 0.96f;
                h = 0.82f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The box runs from y 0 to 0.82 and touches the top edge. AlignBottom below mirrors
            // this with y 0.18 to 1.0.
            case ThemePatternRectAlignTop:
                x = 0.04f;
                y = 0.0f;
                w = 0.92f;
                h = 0.82f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectAlignBottom:
                x = 0.04f;
                y = 0.18f;
                w = 0.92f;
                h = 0.82f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectTopHalf:
                x = 0.00f;
                y = 0.00f;
                w = 1.00f;
                h = 0.50f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectBottomHalf:
                x = 0.00f;
                y = 0.50f;
                w = 1.00f;
                h = 0.50f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectTop30:
                x = 0.00f;
                y = 0.00f;
                w = 1.00f;
                h = 0.30f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectBottom30:
                x = 0.00f;
                y = 0.70f;
                w = 1.00f;
                h = 0.30f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The full-width band runs from y 0.14 to 0.38. BottomLetterBox30 uses 0.60 to 0.84,
            // which keeps a 0.16 gap from the bottom edge instead of 0.14.
            case ThemePatternRectTopLetterBox30:
                x = 0.00f;
                y = 0.14f;
                w = 1.00f;
                h = 0.24f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectTopLetterBox50:
                x = 0.00f;
                y = 0.14f;
                w = 1.00f;
                h = 0.50f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The band runs from y 0.12 to 0.27, and BottomLetterBox15 runs from 0.73 to 0.88. The
            // two are mirror images about the horizontal center.
            case ThemePatternRectTopLetterBox15:
                x = 0.00f;
                y = 0.12f;
                w = 1.00f;
                h = 0.15f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectBottomLetterBox30:
                x = 0.00f;
                y = 0.60f;
                w = 1.00f;
                h = 0.24f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectBottomLetterBox50:
                x = 0.00f;
                y = 0.36f;
                w = 1.00f;
                h = 0.50f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectBottomLetterBox15:
                x = 0.00f;
                y = 0.73f;
                w = 1.00f;
                h = 0.15f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The vertical halves split the canvas at x 0.5. The 70 and 30 cases below split it at
            // 0.7 or 0.3, and the Right versions start at 1 - w.
            case ThemePatternRectVerticalHalfLeft:
                x = 0.0f;
                y = 0.0f;
                w = 0.5f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVerticalHalfRight:
                x = 0.5f;
                y = 0.0f;
                w = 0.5f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical70Left:
                x = 0.0f;
                y = 0.0f;
                w = 0.7f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical70Right:
                x = 0.3f;
                y = 0.0f;
                w = 0.7f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical30Left:
                x = 0.0f;
                y = 0.0f;
                w = 0.3f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical30Right:
                x = 0.7f;
                y = 0.0f;
                w = 0.3f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The column runs from x 0.12 to 0.42. Vertical30RightBox runs from 0.58 to 0.88,
            // mirroring it with the same 0.12 gap from the right edge.
            case ThemePatternRectVertical30LeftBox:
                x = 0.12f;
                y = 0.0f;
                w = 0.3f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical30RightBox:
                x = 0.58f;
                y = 0.0f;
                w = 0.3f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical15LeftBox:
                x = 0.12f;
                y = 0.0f;
                w = 0.15f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectVertical15RightBox:
                x = 0.73f;
                y = 0.0f;
                w = 0.15f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                break;

            // Four strips form a frame: top, left, right and bottom. The right and bottom strips
            // start at 0.973 with a 0.03 width, so they reach 1.003.
            case ThemePatternRectMargin3:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.026f));
                addDrawRect(rect(0.0f, 0.0f, 0.026f, 1.0f));
                addDrawRect(rect(0.973f, 0.0f, 0.03f, 1.0f));
                addDrawRect(rect(0.0f, 0.973f, 1.0f, 0.03f));
                break;

            case ThemePatternRectMargin5:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f));
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f));
                addDrawRect(rect(0.96f, 0.0f, 0.05f, 1.0f));
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.05f));
                break;

            case ThemePatternRectTop5:
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f));
                break;

            case ThemePatternRectBottom5:
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.04f));
                break;

            case ThemePatternRectLeft5:
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f));
                break;

            case ThemePatternRectRight5:
                addDrawRect(rect(0.96f, 0.0f, 0.04f, 1.0f));
                break;

            // Two full-height strips 0.04 wide, one at each side edge, added left first.
            case ThemePatternLeftRight5:
                addDrawRect(rect(0.0f, 0.0f, 0.04f, 1.0f));
                addDrawRect(rect(0.96f, 0.0f, 0.04f, 1.0f));
                break;

            // Sets shape again to the value already set before the switch, then adds a 0.04-high
            // strip at the top and one at the bottom.
            case ThemePatternTopBottom5:
                shape = ThemeShapeRect;
                addDrawRect(rect(0.0f, 0.0f, 1.0f, 0.04f));
                addDrawRect(rect(0.0f, 0.96f, 1.0f, 0.04f));
                break;

            // i takes the values 0, 2, 4, 6, 8 and 10, so 6 bands each 1/11 high fill the even
            // slots of an 11-slot grid. The last band spans 10/11 to 1.0, so the stripes start and
            // end on a filled band.
            case ThemePatternStripe5:
                for (int i = 0; i < 11; i = i + 2) {
                    x = 0.0f;
                    y = i * 0.09090909f;
                    w = 1.0f;
                    h = 0.09090909f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // i takes the values 0, 2, … 14, giving 8 bands each 1/15 high. The first starts at 0
            // and the last ends at 15/15 = 1.0.
            case ThemePatternStripe7:
                for (int i = 0; i < 15; i = i + 2) {
                    x = 0.0f;
                    y = i * 0.06666667f;
                    w = 1.0f;
                    h = 0.06666667f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // This is the same 6-of-11 layout as Stripe5 with x and y swapped, giving columns
            // instead of rows.
            case ThemePatternStripeVertical5:
                for (int i = 0; i < 11; i = i + 2) {
                    x = i * 0.09090909f;
                    y = 0.0f;
                    w = 0.09090909f;
                    h = 1.0f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            case ThemePatternStripeVertical7:
                for (int i = 0; i < 15; i = i + 2) {
                    x = i * 0.06666667f;
                    y = 0.0f;
                    w = 0.06666667f;
                    h = 1.0f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // Twenty-five bars 0.02432 wide on a 0.03232 pitch leave a 0.008 gap between
            // neighbours. The first bar starts at x 0.1, and the last starts at 0.1 + 24 × 0.03232
            // = 0.87568 and ends at 0.9. Each bar spans y 0.82 to 1.0.
            case ThemePatternBar:
                for (int i = 0; i < 25; ++i) { // 25本
                    addDrawRect(rect(0.1f + i * 0.03232f, 0.82f, 0.02432f, 0.18f));
                }
                break;

            case ThemePatternBarRandom:
                // There is one height per bar, so the table length sets the bar count, 20 here.
                // Each value is the fraction of canvas height that the bar rises from the bottom
                // edge.
                float[] heights = {
                        0.22f, 0.12f, 0.22f, 0.19f, 0.12f,
                        0.18f, 0.16f, 0.22f, 0.12f, 0.18f,
                        0.22f, 0.18f, 0.14f, 0.20f, 0.14f,
                        0.18f, 0.12f, 0.21f, 0.12f, 0.22f };
                // 描画区域は 0.1～0.9(全体の80%)の範囲に限定（左右10%ずつマージン）
                float startX = 0.1f;      // 左端マージン
                float availableWidth = 0.8f; // 描画可能な横幅（全体の80%）
                float gap = 0.008f;       // 棒同士の間隔
                // The width is chosen so that the bars plus the gaps exactly fill the 0.8 span:
                // (0.8 − 19 × 0.008) / 20 = 0.0324. Adding or removing heights changes the bar
                // width, not the span.
                float barWidth = (availableWidth - (heights.length - 1) * gap) / heights.length;
                // 各棒を描画
                for (int i = 0; i < heights.length; i++) {
                    float barHeight = heights[i];
                    // Bars step by barWidth + gap = 0.0404. The last, i = 19, starts at 0.1 + 19 ×
                    // 0.0404 = 0.8676 and ends at 0.9.
                    float x2 = startX + i * (barWidth + gap);
                    // The top is placed at 1 − height so that every bar ends at y 1.0. For
                    // example, 0.22 gives a bar spanning 0.78 to 1.0.
                    float y2 = 1.0f - barHeight;
                    addDrawRect(rect(x2, y2, barWidth, barHeight));
                }
                break;

            // The quadrant box spans 0.02 to 0.49. The neighbouring quadrants start at 0.51, so
            // there is a 0.02 gap between them, the same as the outer margin.
            case ThemePatternCornerTopLeft:
                x = 0.02f;
                y = 0.02f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternCornerBottomLeft:
                x = 0.02f;
                y = 0.51f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternCornerTopRight:
                x = 0.51f;
                y = 0.02f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternCornerBottomRight:
                // Repeats the shape reset done before the switch. It has no other effect.
                shape = ThemeShapeRect;
                x = 0.51f;
                y = 0.51f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A small box spanning x 0.02 to 0.32 and y 0.02 to 0.14. The other corners use 0.68
            // and 0.86 so that they keep the same 0.02 margin from the far edges.
            case ThemePatternCornerTopLeft30:
                x = 0.02f;
                y = 0.02f;
                w = 0.30f;
                h = 0.12f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternCornerBottomLeft30:
                x = 0.02f;
                y = 0.86f;
                w = 0.30f;
                h = 0.12f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternCornerTopRight30:
                x = 0.68f;
                y = 0.02f;
                w = 0.30f;
                h = 0.12f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternCornerBottomRight30:
                x = 0.68f;
                y = 0.86f;
                w = 0.30f;
                h = 0.12f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The tag spans x 0.12 to 0.52 and y 0 to 0.18, flush with the top edge. The Left and
            // Right tags below turn the same 0.4 by 0.18 box to sit against a side edge.
            case ThemePatternTagTop:
                x = 0.12f;
                y = 0.00f;
                w = 0.4f;
                h = 0.18f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternTagBottom:
                x = 0.12f;
                y = 0.82f;
                w = 0.4f;
                h = 0.18f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternTagLeft:
                x = 0.00f;
                y = 0.12f;
                w = 0.4f;
                h = 0.18f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternTagRight:
                x = 0.6f;
                y = 0.12f;
                w = 0.4f;
                h = 0.18f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The smaller tag spans x 0.10 to 0.40 and y 0 to 0.10. Its siblings below move it to
            // the other edges with the same 0.10 offset.
            case ThemePatternTagTop30:
                x = 0.10f;
                y = 0.0f;
                w = 0.3f;
                h = 0.1f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternTagBottom30:
                x = 0.10f;
                y = 0.90f;
                w = 0.3f;
                h = 0.1f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternTagLeft30:
                x = 0.00f;
                y = 0.10f;
                w = 0.3f;
                h = 0.1f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternTagRight30:
                x = 0.70f;
                y = 0.10f;
                w = 0.3f;
                h = 0.1f;
                addDrawRect(rect(x, y, w, h));
                break;

            // This is the same box as ThemePatternRectCenterWide, but the shape change makes draw
            // trace only its outline.
            case ThemePatternRectCenterWideStroke:
                shape = ThemeShapeRectStroke;
                x = 0.04f;
                y = 0.16f;
                w = 0.92f;
                h = 0.68f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The outline starts at the same y 0.16 as the full version but is only 0.30 high,
            // ending at 0.46.
            case ThemePatternRectCenterWideStroke30:
                shape = ThemeShapeRectStroke;
                x = 0.04f;
                y = 0.16f;
                w = 0.92f;
                h = 0.30f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The same box as RectAlmostFull, drawn with rounded corners. The radius comes from
            // draw, not from this code.
            case ThemePatternRectRoundedCorners:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersCenter68:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.04f;
                y = 0.16f;
                w = 0.92f;
                h = 0.68f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersBottom68:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.04f;
                y = 0.28f;
                w = 0.92f;
                h = 0.68f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersCenter60:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.04f;
                y = 0.20f;
                w = 0.92f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersLeft30:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.04f;
                y = 0.04f;
                w = 0.30f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersTopLeft:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.02f;
                y = 0.02f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersBottomLeft:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.02f;
                y = 0.51f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersTopRight:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.51f;
                y = 0.02f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternRectRoundedCornersBottomRight:
                shape = ThemeShapeRectRoundedCorners;
                x = 0.51f;
                y = 0.51f;
                w = 0.47f;
                h = 0.47f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A 0.86 square box centered on the canvas with 0.07 margins. On a non-square canvas,
            // draw shrinks it to a centered circle.
            case ThemePatternEllipse:
                shape = ThemeShapeEllipse;
                x = 0.07f;
                y = 0.07f;
                w = 0.86f;
                h = 0.86f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The box spans 0.22 to 0.78 on both axes, which centers it. The TopCenter,
            // BottomCenter and corner 56 variants below shift it to 0.06 or 0.38, keeping a 0.06
            // gap from the near edges.
            case ThemePatternEllipseCenter56:
                shape = ThemeShapeEllipse;
                x = 0.22f;
                y = 0.22f;
                w = 0.56f;
                h = 0.56f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseTopCenter56:
                shape = ThemeShapeEllipse;
                x = 0.22f;
                y = 0.06f;
                w = 0.56f;
                h = 0.56f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseBottomCenter56:
                shape = ThemeShapeEllipse;
                x = 0.22f;
                y = 0.38f;
                w = 0.56f;
                h = 0.56f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseBottomRight56:
                shape = ThemeShapeEllipse;
                x = 0.38f;
                y = 0.38f;
                w = 0.56f;
                h = 0.56f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseBottomLeft56:
                shape = ThemeShapeEllipse;
                x = 0.06f;
                y = 0.38f;
                w = 0.56f;
                h = 0.56f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The box spans 0.44 to 1.04, so part of the circle lies beyond the canvas edge. The
            // other 60 variants do the same by starting at −0.04 on the near axes.
            case ThemePatternEllipseBottomRight60:
                shape = ThemeShapeEllipse;
                x = 0.44f;
                y = 0.44f;
                w = 0.60f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseBottomLeft60:
                shape = ThemeShapeEllipse;
                x = -0.04f;
                y = 0.44f;
                w = 0.60f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseTopRight60:
                shape = ThemeShapeEllipse;
                x = 0.44f;
                y = -0.04f;
                w = 0.60f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternEllipseTopLeft60:
                shape = ThemeShapeEllipse;
                x = -0.04f;
                y = -0.04f;
                w = 0.60f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            // Uses the same box as ThemePatternEllipse with the ThemeShapeEllipseStroke shape,
            // which draw handles in the same branch as the filled ellipse.
            case ThemePatternEllipseStroke:
                shape = ThemeShapeEllipseStroke;
                x = 0.07f;
                y = 0.07f;
                w = 0.86f;
                h = 0.86f;
                addDrawRect(rect(x, y, w, h));
                break;

            // Nine rules at y 0.1, 0.2, … 0.9, dividing the canvas into 10 rows. Each is 0.001
            // high, so on a 600-pixel canvas it scales to 0.6 pixels, and draw raises that to 1
            // pixel.
            case ThemePatternBorderHorizontal:
                for (int i = 1; i < 10; i++) { // 分割数
                    x = 0.04f;
                    y = i / 10f;
                    w = 0.92f;
                    h = 0.001f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // Nineteen rules at every 1/20 of the height, from 0.05 to 0.95.
            case ThemePatternBorderHorizontal20:
                for (int i = 1; i < 20; i++) { // 分割数
                    x = 0.04f;
                    y = i / 20f;
                    w = 0.92f;
                    h = 0.001f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            case ThemePatternBorderHorizontalWithSingleLine:
                // 縦線
                x = 0.08f;
                y = 0.0f;
                w = 0.002f;
                h = 1.0f;
                addDrawRect(rect(x, y, w, h));
                for (int i = 1; i < 10; i++) { // 分割数
                    x = 0.0f;
                    y = i / 10f;
                    w = 1.0f;
                    h = 0.001f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // Each pass adds a horizontal and a vertical rule at the same fraction, giving 18
            // rectangles that form a 10 by 10 grid without the outer border.
            case ThemePatternBorderCross10:
                for (int i = 1; i < 10; i++) { // 分割数
                    x = 0.0f;
                    y = i / 10f;
                    w = 1.0f;
                    h = 0.002f;
                    addDrawRect(rect(x, y, w, h));
                    x = i / 10f;
                    y = 0.0f;
                    w = 0.002f;
                    h = 1.0f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // This is the same grid as Cross10 with 20 divisions, giving 19 lines each way and 38
            // rectangles.
            case ThemePatternBorderCross20:
                for (int i = 1; i < 20; i++) { // 分割数
                    x = 0.0f;
                    y = i / 20f;
                    w = 1.0f;
                    h = 0.002f;
                    addDrawRect(rect(x, y, w, h));
                    x = i / 20f;
                    y = 0.0f;
                    w = 0.002f;
                    h = 1.0f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            case ThemePatternBorderCenterDouble01:
                x = 0.04f;
                y = 0.298f;
                w = 0.92f;
                h = 0.003f;
                // The first rule uses rect, so w and h are sizes here: y 0.298 to 0.301.
                RectF r1 = rect(x, y, w, h);
                addDrawRect(r1);
                // For the second rule, w and h are reused as the right and bottom edges and passed
                // straight to new RectF, not through rect. The result is (0.04, 0.7, 0.96, 0.703),
                // matching the first rule's width and its 0.003 thickness.
                x = r1.left;
                y = 0.7f;
                w = r1.right;
                h = 0.703f;
                RectF r2 = new RectF(x, y, w, h);
                addDrawRect(r2);
                break;

            // Same layout as Double01 with thicker rules, 0.01 high, at y 0.29 and 0.70.
            case ThemePatternBorderCenterDouble02:
                x = 0.04f;
                y = 0.29f;
                w = 0.92f;
                h = 0.01f;
                RectF r3 = rect(x, y, w, h);
                addDrawRect(r3);
                x = r3.left;
                y = 0.7f;
                w = r3.right;
                h = 0.71f;
                RectF r4 = new RectF(x, y, w, h);
                addDrawRect(r4);
                break;

            // Same as Double02 but narrower: the rules span x 0.20 to 0.80.
            case ThemePatternBorderCenterDouble03:
                x = 0.20f;
                y = 0.29f;
                w = 0.60f;
                h = 0.01f;
                RectF r5 = rect(x, y, w, h);
                addDrawRect(r5);
                x = r5.left;
                y = 0.7f;
                w = r5.right;
                h = 0.71f;
                RectF r6 = new RectF(x, y, w, h);
                addDrawRect(r6);
                break;

            // Two rules at y 0.08 and 0.92, built the same way as the Double cases: rect for the
            // first, and right and bottom edges reused for the second.
            case ThemePatternBorderTopBottom:
                x = 0.04f;
                y = 0.08f;
                w = 0.92f;
                h = 0.003f;
                RectF r7 = rect(x, y, w, h);
                addDrawRect(r7);
                x = r7.left;
                y = 0.92f;
                w = r7.right;
                h = 0.923f;
                RectF r8 = new RectF(x, y, w, h);
                addDrawRect(r8);
                break;

            // Rules at y 0.08 and 0.46. The 30 variant below moves the upper rule to 0.16, and the
            // CenterBottom cases place rules at 0.54 with 0.92 or 0.80.
            case ThemePatternBorderTopCenter:
                x = 0.04f;
                y = 0.08f;
                w = 0.92f;
                h = 0.003f;
                RectF r9 = rect(x, y, w, h);
                addDrawRect(r9);
                x = r9.left;
                y = 0.46f;
                w = r9.right;
                h = 0.463f;
                RectF r10 = new RectF(x, y, w, h);
                addDrawRect(r10);
                break;

            case ThemePatternBorderTopCenter30:
                x = 0.04f;
                y = 0.16f;
                w = 0.92f;
                h = 0.003f;
                RectF r11 = rect(x, y, w, h);
                addDrawRect(r11);
                x = r11.left;
                y = 0.46f;
                w = r11.right;
                h = 0.463f;
                RectF r12 = new RectF(x, y, w, h);
                addDrawRect(r12);
                break;

            case ThemePatternBorderCenterBottom:
                x = 0.04f;
                y = 0.54f;
                w = 0.92f;
                h = 0.003f;
                RectF r13 = rect(x, y, w, h);
                addDrawRect(r13);
                x = r13.left;
                y = 0.92f;
                w = r13.right;
                h = 0.923f;
                RectF r14 = new RectF(x, y, w, h);
                addDrawRect(r14);
                break;

            case ThemePatternBorderCenterBottom30:
                x = 0.04f;
                y = 0.54f;
                w = 0.92f;
                h = 0.003f;
                RectF r15 = rect(x, y, w, h);
                addDrawRect(r15);
                x = r15.left;
                y = 0.80f;
                w = r15.right;
                h = 0.803f;
                RectF r16 = new RectF(x, y, w, h);
                addDrawRect(r16);
                break;

            // The single rule spans 0.497 to 0.500, so its bottom edge lies on the horizontal
            // center line.
            case ThemePatternBorderCenter:
                x = 0.04f;
                y = 0.497f;
                w = 0.92f;
                h = 0.003f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A thicker rule spanning 0.48 to 0.50, again ending at the center line.
            case ThemePatternBorderCenter20:
                x = 0.04f;
                y = 0.48f;
                w = 0.92f;
                h = 0.02f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBorderTop:
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.003f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBorderTop20:
                x = 0.04f;
                y = 0.14f;
                w = 0.92f;
                h = 0.02f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBorderBottom:
                x = 0.04f;
                y = 0.937f;
                w = 0.92f;
                h = 0.003f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBorderBottom20:
                x = 0.04f;
                y = 0.94f;
                w = 0.92f;
                h = 0.02f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The rule spans x 0.495 to 0.505, centered on x 0.5. The 20 variant uses 0.49 to
            // 0.51.
            case ThemePatternBorderVerticalCenter:
                x = 0.495f;
                y = 0.04f;
                w = 0.01f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBorderVerticalCenter20:
                x = 0.49f;
                y = 0.04f;
                w = 0.02f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            // Same 0.01-wide vertical rule placed at x 0.3 instead of the center. VerticalRight
            // below uses x 0.7.
            case ThemePatternBorderVerticalLeft:
                x = 0.3f;
                y = 0.04f;
                w = 0.01f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBorderVerticalRight:
                x = 0.7f;
                y = 0.04f;
                w = 0.01f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            // For i from 1 to 24, a dot sits at x = i/25 with size 0.012 near the top (y 0.05),
            // and another sits near the bottom (y 0.938), giving 48 dots. The left edges step by
            // 0.04, so the row starts at x 0.04 and ends at 0.972.
            case ThemePatternDotTopBottom:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 25; i++) { // 分割数
                    x = i / 25f;
                    y = 0.05f;
                    w = 0.012f;
                    h = 0.012f;
                    addDrawRect(rect(x, y, w, h));
                    y = 0.938f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // Two rows of 24 dots at y 0.298 and 0.7, the same heights used by
            // BorderCenterDouble01.
            case ThemePatternDotCenterDouble:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 25; i++) { // 分割数
                    x = i / 25f;
                    y = 0.298f;
                    w = 0.012f;
                    h = 0.012f;
                    addDrawRect(rect(x, y, w, h));
                    y = 0.7f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // The Left, Top, Right and Bottom 20 dot patterns add a single row or column of 24
            // dots on the same 1/25 step.
            case ThemePatternDotLeft20:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 25; i++) { // 分割数
                    x = 0.05f;
                    y = i / 25f;
                    w = 0.012f;
                    h = 0.012f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            case ThemePatternDotTop20:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 25; i++) { // 分割数
                    x = i / 25f;
                    y = 0.05f;
                    w = 0.012f;
                    h = 0.012f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            case ThemePatternDotRight20:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 25; i++) { // 分割数
                    x = 0.94f;
                    y = i / 25f;
                    w = 0.012f;
                    h = 0.012f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            case ThemePatternDotBottom20:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 25; i++) { // 分割数
                    x = i / 25f;
                    y = 0.94f;
                    w = 0.012f;
                    h = 0.012f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // Three dots with tops at 1/4 − 0.04 = 0.21, 0.46 and 0.71, each 0.06 in size. Their
            // centers fall at 0.24, 0.49 and 0.74.
            case ThemePatternDotLeft3:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 4; i++) { // 分割数
                    x = 0.06f;
                    y = i / 4f - 0.04f;
                    w = 0.06f;
                    h = 0.06f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // Five dots stepping by 1/6. The first top is 1/6 − 0.04 ≈ 0.127 and the last is 5/6 −
            // 0.04 ≈ 0.793.
            case ThemePatternDotLeft5:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 6; i++) { // 分割数
                    x = 0.06f;
                    y = i / 6f - 0.04f;
                    w = 0.06f;
                    h = 0.06f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // The x offset subtracts half the 0.18 size, so dot centers fall exactly at 0.25, 0.5
            // and 0.75. On a canvas wider than tall, draw shrinks each to a circle as wide as the
            // box is tall.
            case ThemePatternDotTop3:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 4; i++) { // 分割数
                    x = i / 4f - 0.09f;
                    y = 0.24f;
                    w = 0.18f;
                    h = 0.18f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // As with DotTop3, 0.06 is half the 0.12 size, so the five dots are centered at i/6,
            // from about 0.167 to 0.833.
            case ThemePatternDotTop5:
                shape = ThemeShapeEllipse;
                for (int i = 1; i < 6; i++) { // 分割数
                    x = i / 6f - 0.06f;
                    y = 0.24f;
                    w = 0.12f;
                    h = 0.12f;
                    addDrawRect(rect(x, y, w, h));
                }
                break;

            // A tall box, 0.86 wide and 0.92 high, for vertical arrows. The left and right arrows
            // use the transposed 0.92 by 0.86 box.
            case ThemePatternArrowTop:
                shape = ThemeShapeArrowTop;
                x = 0.07f;
                y = 0.04f;
                w = 0.86f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternArrowBottom:
                shape = ThemeShapeArrowBottom;
                x = 0.07f;
                y = 0.04f;
                w = 0.86f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternArrowLeft:
                shape = ThemeShapeArrowLeft;
                x = 0.04f;
                y = 0.07f;
                w = 0.92f;
                h = 0.86f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternArrowRight:
                shape = ThemeShapeArrowRight;
                x = 0.04f;
                y = 0.07f;
                w = 0.92f;
                h = 0.86f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A 0.46 by 0.50 box from y 0.02 to 0.52, centered horizontally between 0.27 and 0.73.
            // The arrow head points toward the top edge.
            case ThemePatternArrowTop50:
                shape = ThemeShapeArrowTop;
                x = 0.27f;
                y = 0.02f;
                w = 0.46f;
                h = 0.50f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternArrowBottom50:
                shape = ThemeShapeArrowBottom;
                x = 0.27f;
                y = 0.48f;
                w = 0.46f;
                h = 0.50f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternArrowLeft50:
                shape = ThemeShapeArrowLeft;
                x = 0.02f;
                y = 0.27f;
                w = 0.50f;
                h = 0.46f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternArrowRight50:
                shape = ThemeShapeArrowRight;
                x = 0.48f;
                y = 0.27f;
                w = 0.50f;
                h = 0.46f;
                addDrawRect(rect(x, y, w, h));
                break;

            // The balloon fills the RectAlmostFull box. drawBalloon carves the tail space out of
            // this box, so the whole shape stays within 0.04 to 0.96.
            case ThemePatternBalloonTop:
                shape = ThemeShapeBalloonTop;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBalloonBottom:
                shape = ThemeShapeBalloonBottom;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBalloonLeft:
                shape = ThemeShapeBalloonLeft;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBalloonRight:
                shape = ThemeShapeBalloonRight;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.92f;
                addDrawRect(rect(x, y, w, h));
                break;

            // With the tail on top, the body spans y 0.36 to 0.96, which is the lower part of the
            // canvas. BalloonBottomHalf mirrors it from 0.04 to 0.64.
            case ThemePatternBalloonTopHalf:
                shape = ThemeShapeBalloonTop;
                x = 0.04f;
                y = 0.36f;
                w = 0.92f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBalloonBottomHalf:
                shape = ThemeShapeBalloonBottom;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.60f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A short 0.30 balloon against the bottom margin, from y 0.66 to 0.96, with its tail
            // on top. BalloonBottom30 sits from 0.04 to 0.34 with its tail below.
            case ThemePatternBalloonTop30:
                shape = ThemeShapeBalloonTop;
                x = 0.04f;
                y = 0.66f;
                w = 0.92f;
                h = 0.30f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternBalloonBottom30:
                shape = ThemeShapeBalloonBottom;
                x = 0.04f;
                y = 0.04f;
                w = 0.92f;
                h = 0.30f;
                addDrawRect(rect(x, y, w, h));
                break;

            // A 0.8 square centered with 0.10 margins. On a non-square canvas, drawStar centers
            // the largest square that fits inside it.
            case ThemePatternStar:
                shape = ThemeShapeStar;
                x = 0.10f;
                y = 0.10f;
                w = 0.80f;
                h = 0.80f;
                addDrawRect(rect(x, y, w, h));
                break;

            // Small 0.25 stars, one from x 0.64 to 0.89 at the top and one mirrored to the lower
            // left below.
            case ThemePatternStarTopRight:
                shape = ThemeShapeStar;
                x = 0.64f;
                y = 0.08f;
                w = 0.25f;
                h = 0.25f;
                addDrawRect(rect(x, y, w, h));
                break;

            case ThemePatternStarBottomLeft:
                shape = ThemeShapeStar;
                x = 0.08f;
                y = 0.64f;
                w = 0.25f;
                h = 0.25f;
                addDrawRect(rect(x, y, w, h));
                break;

            // Leaves the list empty and the shape at ThemeShapeRect, so the layer draws nothing.
            default:
                break;
        }

    }

    /**
     * Converts an origin and size into the edge form RectF expects. For example, rect(0.04, 0.16,
     * 0.92, 0.68) becomes left 0.04, top 0.16, right 0.96, bottom 0.84.
     */
    private RectF rect(float x, float y, float w, float h) {
        return new RectF(x, y, x + w, y + h);
    }

    /**
     * Draws with ThemeManager.BlendModeNormal as the blend mode.
     */
    public void draw(Canvas canvas, int w, int h) {
        draw(canvas, w, h, ThemeManager.BlendModeNormal);
    }

    /**
     * Paints every rectangle in the list on a canvas of w by h pixels. Each fractional rectangle
     * is scaled to pixels, forced to be at least 1 pixel in each direction, and drawn with the
     * object's single shape. The Paint is created fresh on each call, so nothing carries over
     * between calls.
     */
    public void draw(Canvas canvas, int w, int h, int blendMode) {

        if (!active) {
            return;
        }

        // blendMode is passed as the Paint flags bit mask. The overload without it passes
        // BlendModeNormal, 0, meaning no flags. The style stays at the Paint default, so paths and
        // rects are filled.
        Paint paint = new Paint(blendMode);

        // The color is read from the ThemeColor at each call, so a setColor between draws takes
        // effect on the next draw without rebuilding anything.
        paint.setColor(color.getColor());

        for (RectF rect : drawRectList) {

            // Fractions scale independently on each axis. For example, a rect of (0.04, 0.16,
            // 0.96, 0.84) on 1000 × 600 gives x 40 to 960 and y 96 to 504.
            float x1 = w * rect.left;
            float x2 = w * rect.right;
            float y1 = h * rect.top;
            float y2 = h * rect.bottom;

            // Thin rules such as a 0.001-high border would scale below a pixel and might not show.
            // Moving only the far edge keeps the rule's start position and makes it 1 pixel wide.
            if (x2 - x1 < 1f) {
                x2 = x1 + 1f;
            }
            if (y2 - y1 < 1f) {
                y2 = y1 + 1f;
            }

            switch (shape) {

                // The box is reduced to a square by trimming the longer side equally at both ends.
                // For example, 400 × 200 gives blank 200, x1 moves in by 100 and x2 = x1 + 200, so
                // the circle has radius 100 centered in the original box.
                case ThemeShapeEllipse:
                case ThemeShapeEllipseStroke:
                    float width = (x2 - x1);
                    float height = (y2 - y1);
                    if (width != height) {
                        if (width > height) {
                            float blank = width - height;
                            x1 += blank * 0.5f;
                            x2 = x1 + height;
                        } else {
                            float blank = height - width;
                            y1 += blank * 0.5f;
                            y2 = y1 + width;
                        }
                    }
                    // Anti-aliasing is turned on only in this branch. Because all rectangles share
                    // one shape, it either applies to every item in the loop or to none.
                    paint.setAntiAlias(true);
                    float r = 0.5f * (x2 - x1);
                    canvas.drawCircle(x1 + r, y1 + r, r, paint);
                    break;

                // The four edges are drawn as separate lines with the Paint's default stroke
                // width, going down the left side, along the bottom, up the right side and back
                // along the top.
                case ThemeShapeRectStroke:
                    canvas.drawLine(x1, y1, x1, y2, paint);
                    canvas.drawLine(x1, y2, x2, y2, paint);
                    canvas.drawLine(x2, y2, x2, y1, paint);
                    canvas.drawLine(x2, y1, x1, y1, paint);
                    break;

                // The radius is 6% of the shorter side after truncating to whole pixels. For
                // example, a 920 × 680 box gets 680 × 0.06 = 40.8 pixels on both axes.
                case ThemeShapeRectRoundedCorners:
                    int width1 = (int)(x2 - x1);
                    int height1 = (int)(y2 - y1);
                    float roundPx = Math.min(width1, height1) * 0.06f;
                    canvas.drawRoundRect(new RectF(x1, y1, x2, y2), roundPx, roundPx, paint);
                    break;

                // drawArrow's direction codes are 0 for right, 1 for down, 2 for left and 3 for
                // up. The mapping from shape to code happens only here.
                case ThemeShapeArrowTop:
                    drawArrow(canvas, paint, new RectF(x1, y1, x2, y2), 3);
                    break;

                case ThemeShapeArrowBottom:
                    drawArrow(canvas, paint, new RectF(x1, y1, x2, y2), 1);
                    break;

                case ThemeShapeArrowRight:
                    drawArrow(canvas, paint, new RectF(x1, y1, x2, y2), 0);
                    break;

                case ThemeShapeArrowLeft:
                    drawArrow(canvas, paint, new RectF(x1, y1, x2, y2), 2);
                    break;

                // Top and bottom tails sit at 50% along the edge. Left and right tails start 68%
                // of the way down. The 0.06 sets the corner rounding as a fraction of the shorter
                // side.
                case ThemeShapeBalloonTop:
                    drawBalloon(canvas, paint, new RectF(x1, y1, x2, y2), 3, 0.5f, 0.06f);
                    break;

                case ThemeShapeBalloonBottom:
                    drawBalloon(canvas, paint, new RectF(x1, y1, x2, y2), 1, 0.5f, 0.06f);
                    break;

                case ThemeShapeBalloonRight:
                    drawBalloon(canvas, paint, new RectF(x1, y1, x2, y2), 0, 0.68f, 0.06f);
                    break;

                case ThemeShapeBalloonLeft:
                    drawBalloon(canvas, paint, new RectF(x1, y1, x2, y2), 2, 0.68f, 0.06f);
                    break;

                case ThemeShapeStar:
                    // A new RectF is passed because drawStar resizes the rectangle it receives in
                    // place.
                    drawStar(canvas, paint, new RectF(x1, y1, x2, y2));
                    break;

                // ThemeShapeRect and any unknown shape code both draw a filled rectangle.
                case ThemeShapeRect:
                default:
                    canvas.drawRect(x1, y1, x2, y2, paint);
            }

        }

    }

    /**
     * Builds a block arrow within r1 and fills it. The head depth is 38.6% of the shorter side,
     * and the shaft is inset by 15.4% of the shorter side on each side. direction is 0 for right,
     * 1 for down, 2 for left and 3 for up. Any other value adds no path points, so nothing is
     * drawn.
     */
    public static void drawArrow(Canvas canvas, Paint paint, RectF r1, int direction) {
        int width = (int)(r1.right - r1.left);
        int height = (int)(r1.bottom - r1.top);
        Path path = new Path();
        // For an 860 × 920 box, the shorter side is 860, giving a head depth ah of about 332 and a
        // shaft inset ah2 of about 132. The head therefore spans the full 860 width, and the shaft
        // is about 596 wide.
        float ah = .386f * Math.min(width, height);
        float ah2 = .154f * Math.min(width, height);
        switch (direction) {
            // The tip is at the bottom center. The path runs to the left end of the head base at
            // bottom − ah, steps in by ah2 to the shaft, goes up the shaft to the top edge,
            // across, back down, and out to the right end of the head base.
            case 1:

                path.moveTo(r1.left + width * 0.5f, r1.bottom);
                path.lineTo(r1.left, r1.bottom - ah);
                path.lineTo(r1.left + ah2, r1.bottom - ah);
                path.lineTo(r1.left + ah2, r1.top);
                path.lineTo(r1.right - ah2, r1.top);
                path.lineTo(r1.right - ah2, r1.bottom - ah);
                path.lineTo(r1.right, r1.bottom - ah);
                break;

            // The tip is at the left middle. The head base is at left + ah, the shaft is inset by
            // ah2 from the top and bottom, and the shaft reaches the right edge.
            case 2:

                path.moveTo(r1.left, r1.top + height * 0.5f);
                path.lineTo(r1.left + ah, r1.top);
                path.lineTo(r1.left + ah, r1.top + ah2);
                path.lineTo(r1.right, r1.top + ah2);
                path.lineTo(r1.right, r1.bottom - ah2);
                path.lineTo(r1.left + ah, r1.bottom - ah2);
                path.lineTo(r1.left + ah, r1.bottom);
                break;

            // This is the up arrow, the down case flipped vertically: the tip is at the top
            // center, the head base is at top + ah, and the shaft runs to the bottom edge.
            case 3:

                path.moveTo(r1.left + width * 0.5f, r1.top);
                path.lineTo(r1.right, r1.top + ah);
                path.lineTo(r1.right - ah2, r1.top + ah);
                path.lineTo(r1.right - ah2, r1.bottom);
                path.lineTo(r1.left + ah2, r1.bottom);
                path.lineTo(r1.left + ah2, r1.top + ah);
                path.lineTo(r1.left, r1.top + ah);
                break;

            // The right arrow, the left case flipped horizontally. Unlike the other cases, its
            // last lineTo returns to the tip, closing the outline explicitly.
            case 0:

                path.moveTo(r1.right, r1.top + height * 0.5f);
                path.lineTo(r1.right - ah, r1.bottom);
                path.lineTo(r1.right - ah, r1.bottom - ah2);
                path.lineTo(r1.left, r1.bottom - ah2);
                path.lineTo(r1.left, r1.top + ah2);
                path.lineTo(r1.right - ah, r1.top + ah2);
                path.lineTo(r1.right - ah, r1.top);
                path.lineTo(r1.right, r1.top + height * 0.5f);
                break;

            default:
                break;
        }


        // The open outlines from the other cases are filled as if closed back to the first point,
        // because the Paint is in fill style.
        canvas.drawPath(path, paint);
    }

    /**
     * Draws a speech balloon: a rounded body shrunk on one side to make room, then a triangular
     * tail in that space whose tip reaches back to the original edge. balloonDirection uses the
     * same codes as drawArrow. balloonPosPercentage places the tail along that edge.
     * balloonSizePercentage sets the corner radius as a fraction of the shorter side of the full
     * box.
     */
    public static void drawBalloon(Canvas canvas, Paint paint, RectF r, int balloonDirection, float balloonPosPercentage, float balloonSizePercentage) {

        int width = (int)(r.right - r.left);
        int height = (int)(r.bottom - r.top);

        // The radius uses the full box before the tail space is removed. For a 920 × 920 box with
        // 0.06, it is 55.2 pixels.
        float roundPx = Math.min(width, height) * balloonSizePercentage;
        Path path = new Path();
        // Shrinking a copy keeps the caller's RectF unchanged.
        RectF rect = new RectF(r);

        // th is the tail depth. It is 6% of the width for top and bottom tails and 6% of the
        // height for side tails, and it is removed from the body on the tail side. An unknown
        // direction leaves th at 0 and the body at full size.
        float th = 0f;
        switch(balloonDirection) {

            case 1: // BOTTOM
                th = 0.06f * width;
                rect.bottom -= th;
                break;

            case 2: // LEFT
                th = 0.06f * height;
                rect.left += th;
                break;

            case 3: // TOP
                th = 0.06f * width;
                rect.top += th;
                break;


            case 0: // RIGHT
                th = 0.06f * height;
                rect.right -= th;
                break;

            default:
                break;
        }

        // When roundPx works out to 0, the corners are drawn square instead of rounded. This
        // happens with a size fraction of 0 or a box whose shorter side truncates to 0.
        if (roundPx > 0) {
            canvas.drawRoundRect(rect, roundPx, roundPx, paint);
        } else {
            canvas.drawRect(rect, paint);
        }

        switch(balloonDirection) {

            case 1: // BOTTOM
                // The tail is centered at lay along the bottom edge, with a base 2·th wide and its
                // tip th below. With a 0.5 position, it sits at the middle of the body.
                float lay = ((rect.right - rect.left) * balloonPosPercentage) + rect.left;
                path.moveTo(lay - th, rect.bottom);
                path.lineTo(lay, rect.bottom + th);
                path.lineTo(lay + th, rect.bottom);
                break;

            // The tail's base runs down the left edge from tay to tay + 2·th, and its tip sits
            // level with tay at left − th. The tail's upper edge is therefore horizontal.
            case 2: // LEFT
                float tay = ((rect.bottom - rect.top) * balloonPosPercentage) + rect.top;
                path.moveTo(rect.left, tay + (2f * th));
                path.lineTo(rect.left - th,tay);
                path.lineTo(rect.left, tay);
                break;

            case 3: //TOP
                // Worked through for ThemePatternBalloonTop on 1000 × 1000: the box runs 40 to
                // 960, th = 55.2, and the body top becomes 95.2. lax = 500, so the tail runs from
                // (444.8, 95.2) up to (500, 40) and back to (555.2, 95.2), with its tip on the
                // original top edge.
                float lax = ((rect.right - rect.left) * balloonPosPercentage) + rect.left;
                path.moveTo(lax - th, rect.top);
                path.lineTo(lax, rect.top - th);
                path.lineTo(lax + th, rect.top);
                break;

            case 0: // RIGHT
                // Mirror of the left case: the tip sits at right + th level with ray, and the base
                // runs from ray down to ray + 2·th along the right edge.
                float ray = ((rect.bottom - rect.top) * balloonPosPercentage) + rect.top;
                path.moveTo(rect.right, ray);
                path.lineTo(rect.right + th, ray);
                path.lineTo(rect.right, ray + (2f * th));
                break;

            default:
                break;

        }

        // The tail is filled as a separate path on top of the body. Both use the same Paint, so
        // they merge into one solid shape.
        canvas.drawPath(path, paint);
    }

    /**
     * Fills a five-pointed star inside r1. If the box is not square, r1 itself is first shrunk in
     * place to the centered square of its shorter side, so callers see the changed rectangle
     * afterwards.
     */
    public static void drawStar(Canvas canvas, Paint paint, RectF r1) {
        int width = (int)(r1.right - r1.left);
        int height = (int)(r1.bottom - r1.top);
        Path path = new Path();
        // For a 400 × 300 box, size = 300: left moves in by 50 and top by 0, so the star is drawn
        // in a centered 300 × 300 square.
        if (width != height) {
            int size = Math.min(width, height);
            r1.left += ((width - size) * 0.5f);
            r1.top += ((height - size) * 0.5f);
            r1.right = r1.left + size;
            r1.bottom = r1.top + size;
            width = size;
            height = size;
        }

        // The points are visited in star order: top center, lower left at 18%, right at 36%
        // height, left at 36% height, lower right at 82%, and back to the top. The lines cross,
        // and with Path's default winding fill the inner pentagon is filled along with the points.
        path.moveTo(r1.left + (0.5f * width), r1.top);
        path.lineTo(r1.left + (0.18f * width), r1.top + height);
        path.lineTo(r1.left + width, r1.top + (0.36f * height));
        path.lineTo(r1.left, r1.top + (0.36f * height));
        path.lineTo(r1.left + (0.82f * width), r1.top + height);
        path.lineTo(r1.left + (0.5f * width), r1.top);

        canvas.drawPath(path, paint);
    }

    /**
     * Changes how the existing rectangles are drawn without touching them. The next setPattern
     * call resets the shape again.
     */
    public void setShape(int shapeType) {
        this.shape = shapeType;
    }

    public int getShape() {
        return this.shape;
    }

    /**
     * Stores the caller's list itself. Later changes by the caller, and clearing by setPattern,
     * affect the same list.
     */
    public void setDrawRect(ArrayList<RectF> rect) {
        this.drawRectList = rect;
    }

    /**
     * Creates the list if it is null, so it can be called before any pattern is set. Rectangles
     * are kept in the order added, and draw paints them in that order.
     */
    public void addDrawRect(RectF rect) {
        if (drawRectList == null) {
            drawRectList = new ArrayList<>();
        }
        drawRectList.add(rect);
    }

    /**
     * Returns the internal list. Changes to it or its RectF objects change what draw paints.
     */
    public ArrayList<RectF> getDrawRectList() {
        return drawRectList;
    }

    /**
     * Delegates to the ThemeColor object, which clone duplicates. Changing a clone's color
     * therefore does not affect the original.
     */
    public void setColor(int color) {
        this.color.setColor(color);
    }

    public int getColor() {
        return this.color.getColor();
    }

    /**
     * Only gates drawing. The pattern, rectangles and color are kept, so turning it back on
     * restores the same layer.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Returns a new array on each call listing pattern codes in display order, grouped by the
     * comments below. The order differs from numeric order, for example TopWide20 comes before
     * TopWide40. ThemePatternNone and ThemePatternEllipseStroke are not included.
     */
    public static Integer[] patterns() {
        return new Integer[] {
                // 四角形
                ThemePatternRectFull,
                ThemePatternRectAlmostFull,
                ThemePatternRectAlmostFull2,
                ThemePatternRectCenterWide,
                ThemePatternRectCenterWide30,
                ThemePatternRectTopWide,
                ThemePatternRectTopWide20,
                ThemePatternRectTopWide40,
                ThemePatternRectBottomWide,
                ThemePatternRectBottomWide20,
                ThemePatternRectBottomWide40,
                ThemePatternRectAlignLeft,
                ThemePatternRectAlignRight,
                ThemePatternRectAlignTop,
                ThemePatternRectAlignBottom,
                ThemePatternRectTopHalf,
                ThemePatternRectBottomHalf,
                ThemePatternRectTop30,
                ThemePatternRectBottom30,
                ThemePatternRectTopLetterBox15,
                ThemePatternRectTopLetterBox30,
                ThemePatternRectTopLetterBox50,
                ThemePatternRectBottomLetterBox15,
                ThemePatternRectBottomLetterBox30,
                ThemePatternRectBottomLetterBox50,
                ThemePatternRectVerticalHalfLeft,
                ThemePatternRectVerticalHalfRight,
                ThemePatternRectVertical70Left,
                ThemePatternRectVertical30Left,
                ThemePatternRectVertical70Right,
                ThemePatternRectVertical30Right,
                ThemePatternRectVertical30LeftBox,
                ThemePatternRectVertical15LeftBox,
                ThemePatternRectVertical30RightBox,
                ThemePatternRectVertical15RightBox,
                ThemePatternRectMargin3,
                ThemePatternRectMargin5,
                ThemePatternRectTop5,
                ThemePatternRectBottom5,
                ThemePatternRectLeft5,
                ThemePatternRectRight5,
                ThemePatternLeftRight5,
                ThemePatternTopBottom5,
                // 四角形組
                ThemePatternCornerTopLeft,
                ThemePatternCornerBottomLeft,
                ThemePatternCornerTopRight,
                ThemePatternCornerBottomRight,
                ThemePatternCornerTopLeft30,
                ThemePatternCornerBottomLeft30,
                ThemePatternCornerTopRight30,
                ThemePatternCornerBottomRight30,
                // 縞
                ThemePatternStripe5,
                ThemePatternStripe7,
                ThemePatternStripeVertical5,
                ThemePatternStripeVertical7,
                // バー
                ThemePatternBar,
                ThemePatternBarRandom,
                // タグ
                ThemePatternTagTop,
                ThemePatternTagBottom,
                ThemePatternTagLeft,
                ThemePatternTagRight,
                ThemePatternTagTop30,
                ThemePatternTagBottom30,
                ThemePatternTagLeft30,
                ThemePatternTagRight30,
                // 四角形線
                ThemePatternRectCenterWideStroke,
                ThemePatternRectCenterWideStroke30,
                // 四角(角丸)
                ThemePatternRectRoundedCorners,
                ThemePatternRectRoundedCornersCenter68,
                ThemePatternRectRoundedCornersBottom68,
                ThemePatternRectRoundedCornersCenter60,
                ThemePatternRectRoundedCornersLeft30,
                ThemePatternRectRoundedCornersTopLeft,
                ThemePatternRectRoundedCornersBottomLeft,
                ThemePatternRectRoundedCornersTopRight,
                ThemePatternRectRoundedCornersBottomRight,
                // 楕円1
                ThemePatternEllipse,
                ThemePatternEllipseCenter56,
                ThemePatternEllipseTopCenter56,
                ThemePatternEllipseBottomCenter56,
                ThemePatternEllipseBottomRight56,
                ThemePatternEllipseBottomLeft56,
                ThemePatternEllipseBottomRight60,
                ThemePatternEllipseBottomLeft60,
                ThemePatternEllipseTopRight60,
                ThemePatternEllipseTopLeft60,
                // 枠
                ThemePatternBorderHorizontal,
                ThemePatternBorderHorizontal20,
                ThemePatternBorderHorizontalWithSingleLine,
                ThemePatternBorderCross10,
                ThemePatternBorderCross20,
                ThemePatternBorderCenterDouble01,
                ThemePatternBorderCenterDouble02,
                ThemePatternBorderCenterDouble03,
                ThemePatternBorderTopBottom,
                ThemePatternBorderTopCenter,
                ThemePatternBorderTopCenter30,
                ThemePatternBorderCenterBottom,
                ThemePatternBorderCenterBottom30,
                ThemePatternBorderCenter,
                ThemePatternBorderCenter20,
                ThemePatternBorderTop,
                ThemePatternBorderTop20,
                ThemePatternBorderBottom,
                ThemePatternBorderBottom20,
                ThemePatternBorderVerticalCenter,
                ThemePatternBorderVerticalCenter20,
                ThemePatternBorderVerticalLeft,
                ThemePatternBorderVerticalRight,
                // ドット/丸
                ThemePatternDotTopBottom,
                ThemePatternDotCenterDouble,
                ThemePatternDotLeft20,
                ThemePatternDotTop20,
                ThemePatternDotRight20,
                ThemePatternDotBottom20,
                ThemePatternDotLeft3,
                ThemePatternDotLeft5,
                ThemePatternDotTop3,
                ThemePatternDotTop5,
                // 矢印
                ThemePatternArrowTop,
                ThemePatternArrowTop50,
                ThemePatternArrowBottom,
                ThemePatternArrowBottom50,
                ThemePatternArrowLeft,
                ThemePatternArrowLeft50,
                ThemePatternArrowRight,
                ThemePatternArrowRight50,
                // 吹き出し
                ThemePatternBalloonTop,
                ThemePatternBalloonBottom,
                ThemePatternBalloonLeft,
                ThemePatternBalloonRight,
                ThemePatternBalloonTopHalf,
                ThemePatternBalloonBottomHalf,
                ThemePatternBalloonTop30,
                ThemePatternBalloonBottom30,
                // 星
                ThemePatternStar,
                ThemePatternStarTopRight,
                ThemePatternStarBottomLeft,
        };
    }

    /**
     * super.clone copies the fields first. The list is then replaced with a new ArrayList and the
     * color with its own clone, so the two objects can gain or lose rectangles and change color
     * independently.
     */
    @Override
    public ThemeObject clone() {
        try {
            ThemeObject _clone = (ThemeObject)super.clone();
            _clone.pattern = this.pattern;
            _clone.shape = this.shape;
            // The ArrayList copy constructor copies references, so both objects still share the
            // same RectF instances. Editing a rectangle's coordinates in one shows in the other,
            // while adding or removing entries does not.
            _clone.drawRectList = new ArrayList<RectF>(drawRectList);
            _clone.color = this.color.clone();
            _clone.active = this.active;
            return _clone;
        } catch(CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone is not expected to throw here. The
            // checked exception is rewrapped so that clone can be declared without it.
            throw new RuntimeException();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The write order is pattern, shape, color, rectangle list, then active as one byte. The
     * Parcel constructor reads in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(pattern);
        out.writeInt(shape);
        // writeValue records the value's type along with its data. This is why the reading side
        // passes ThemeColor's class loader to readValue.
        out.writeValue(color);
        // Writes the rectangles themselves rather than regenerating them from the pattern, so
        // rectangles added or edited after setPattern survive the round trip.
        out.writeTypedList(drawRectList);
        out.writeByte((byte)(active ? 1 : 0));
    }

    /**
     * The Creator required by Parcelable. It rebuilds objects through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ThemeObject> CREATOR = new Parcelable.Creator<ThemeObject>() {

        @Override
        public ThemeObject createFromParcel(Parcel in) {
            return new ThemeObject(in);
        }

        @Override
        public ThemeObject[] newArray(int size) {
            return new ThemeObject[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field. It does not call setPattern, so the restored
     * rectangles are the ones written, even if they no longer match the pattern.
     */
    private ThemeObject(Parcel in) {
        pattern = in.readInt();
        shape = in.readInt();
        color = (ThemeColor)in.readValue(ThemeColor.class.getClassLoader());
        drawRectList = new ArrayList<>();
        // RectF.CREATOR rebuilds each rectangle. The list is created first because readTypedList
        // fills an existing list.
        in.readTypedList(drawRectList, RectF.CREATOR);
        // Any byte other than 1 reads as inactive. writeToParcel only writes 0 or 1.
        active = (in.readByte() == 1);
    }

    // ==== 独自 object の書き込み ====
    private void writeObject(ObjectOutputStream s)
            throws IOException {

        // Writes the non-transient fields: pattern, active, shape and color. drawRectList is
        // marked transient, so it is left to the float array written next.
        s.defaultWriteObject();

        // float配列に保存
        float[] vals = new float[drawRectList.size() * 4];
        // Each rectangle takes four slots in left, top, right, bottom order. For example, two
        // rectangles give an array of 8 floats.
        int idx = 0;
        for (RectF r : drawRectList) {
            vals[idx++] = r.left;
            vals[idx++] = r.top;
            vals[idx++] = r.right;
            vals[idx++] = r.bottom;
        }
        // The array is written after the default fields, so readObject must read it in the same
        // position.
        s.writeObject(vals);
    }

    // ==== 独自 object の読み込み ====
    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException {

        // Restores pattern, active, shape and color before the rectangle array that follows them
        // in the stream.
        s.defaultReadObject();

        drawRectList = new ArrayList<>();
        float[] vals = (float[]) s.readObject();
        // Consumes the floats four at a time in the order writeObject stored them. An array from
        // an empty list gives an empty, non-null list.
        for (int i = 0; i < vals.length; i += 4) {
            drawRectList.add(
                    new RectF(vals[i], vals[i+1], vals[i+2], vals[i+3])
            );
        }
    }

    /**
     * Returns true for exactly four codes: RectFull, BottomLetterBox30, BorderHorizontal and None.
     * Every other code, including the rest of those in patterns(), returns false.
     */
    public static boolean isAllowedPattern(int pattern) {
        return pattern == ThemeObject.ThemePatternRectFull ||
                pattern == ThemePatternRectBottomLetterBox30 ||
                pattern == ThemeObject.ThemePatternBorderHorizontal ||
                pattern == ThemeObject.ThemePatternNone; }

}
