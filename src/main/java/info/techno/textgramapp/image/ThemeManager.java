/*
 * Turns an integer theme id into an ordered list of ThemeObject layers, each holding a pattern id
 * and an ARGB colour, and paints those layers onto a Canvas in list order. setTheme rebuilds the
 * list, and draw passes the canvas size and a blend mode on to every layer. createBitmap renders
 * the same layers into a new bitmap, sized from outputImageRect or 1024×1024, over a fixed dark
 * fill. themes() supplies the ordered ids offered for selection. An instance can be deep-cloned or
 * sent through a Parcel, which keeps the layers as they are rather than rebuilding them from the
 * id.
 */
package info.techno.textgramapp.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeManager implements Parcelable, Serializable, Cloneable {
    /**
     * Theme ids are plain ints declared out of numeric order, and 4–6 and 67–69 have no constant.
     * setTheme switches on these values, so changing one changes which layers an id already held
     * by a caller produces.
     */
    public static final int PIThemeNone = -1;
    public static final int PIThemeSBlack                       = 0;
    public static final int PIThemeSWhite                       = 1;
    public static final int PIThemeSHorizontalLine              = 2;
    public static final int PIThemeSBottomLetterBox             = 3;

    public static final int PIThemeSEllipse                     = 15;
    public static final int PIThemeSEllipseBottomRight          = 16;
    public static final int PIThemeSEllipseBottomLeft           = 17;

    public static final int PIThemeSBorderBlack                 = 18;
    public static final int PIThemeSBorderWhite                 = 19;
    public static final int PIThemeSBorderRed                   = 20;
    public static final int PIThemeBottomLetterBoxRGB           = 21;
    public static final int PIThemeBottomLetterBoxOrange        = 22;
    public static final int PIThemeVerticalForest               = 23;
    public static final int PIThemeVerticalSoftLight            = 24;
    public static final int PIThemeSCenterSpaceStroke           = 9;
    public static final int PIThemeSRectTagLeft                 = 12;
    public static final int PIThemeRectCenterWideRed            = 25;
    public static final int PIThemeRectCenterWideOrange         = 26;
    public static final int PIThemeDotCenterDoublePink          = 27;
    public static final int PIThemeBorderDoublekhaki            = 28;
    public static final int PIThemeRectBottomWide40Blue         = 29;
    public static final int PIThemeBorder20ClearBlue            = 30;
    public static final int PIThemeBorderCenterBottom30         = 31;
    public static final int PIThemeRectAlignLeft                = 32;
    public static final int PIThemeRectBottomLetterBottomWide40 = 33;
    public static final int PIThemeRectBottomLetterBoxOrange    = 34;
    public static final int PIThemeBorderBottomLine             = 35;
    public static final int PIThemeHorizontalBorderLeftLine     = 36;
    public static final int PIThemeHorizontalBorderLeftLineRed  = 37;
    public static final int PIThemeTopLineBottomRect            = 38;
    public static final int PIThemeTopLineBottomRectYellow      = 39;
    public static final int PIThemeRectBottomLineOrane          = 40;
    public static final int PIThemeRectTopLineGreen             = 41;
    public static final int PIThemeRectTopBottomGreen           = 42;
    public static final int PIThemeEllipseBottomCenter          = 43;
    public static final int PIThemeDoubleBox                    = 44;
    public static final int PIThemeRandomBarDarkBlue            = 45;
    public static final int PIThemeStripeLightGreen             = 46;
    public static final int PIThemeStripeVerticalLightPink      = 47;
    public static final int PIThemeBorderTop20Yellow            = 48;
    public static final int PIThemeBorderCenterBottomOrange     = 49;
    public static final int PIThemeRectBluePattern              = 50;
    public static final int PIThemeRectPink01Pattern            = 51;
    public static final int PIThemeRectPink02Pattern            = 52;
    public static final int PIThemeRectOrangePattern            = 53;
    public static final int PIThemeRectFullRGBPattern           = 54;
    public static final int PIThemeRectGreenPattern             = 55;
    public static final int PIThemeDotBottomPink                = 56;
    public static final int PIThemeRectRoundedCornersBrown      = 57;
    public static final int PIThemeEllipseBottomRightOrange     = 58;
    public static final int PIThemeRectAlignBottomPurple        = 59;
    public static final int PIThemeBalloonBottomHalf            = 60;
    public static final int PIThemeArrowRight50RedOrange        = 61;
    public static final int PIThemeDotLeft3                     = 62;
    public static final int PIThemePlainGrad01                  = 63;
    public static final int PIThemePlainGrad02                  = 64;
    public static final int PIThemePlainGrad03                  = 65;
    public static final int PIThemePlainGrad04                  = 66;

    /**
     * The blend mode is only passed through to ThemeObject.draw. The three-argument draw, used by
     * the on-screen view, passes BlendModeNormal, while createBitmap passes BlendModeColor.
     */
    public static final int BlendModeNormal = 0;
    public static final int BlendModeColor = 1;

    public static final int PIThemeSBorderTopBottom             = 8;
    public static final int PIThemeSCrossSpace                  = 7;
    public static final int PIThemeSDotTopBottom                = 10;

    public static final int PIThemeSDotLeft                     = 11;
    public static final int PIThemeSArrowTop                    = 13;
    public static final int PIThemeSBalloon                     = 14;
    public static final int PIThemeSCross                       = 71;
    public static final int PIThemeSHorizontalLine20Blue        = 70;

    public static final int PIThemeSCrossGreen                  = 73;
    public static final int PIThemeSCrossRed                    = 72;
    public static final int PIThemeSCross10                     = 74;
    public static final int PIThemeSCross10Blue                 = 75;
    public static final int PIThemeSBorderHorizontal            = 76;

    /**
     * Fully opaque colour that createBitmap paints under all layers, so any area no layer covers
     * comes out in this colour.
     */
    public static final int CANVAS_FILL_COLOR = 0xff121212;

    private static final long serialVersionUID = 1L;
    /**
     * Layers in paint order: index 0 is painted first and the last entry ends up on top.
     * getThemeObjects hands out this same list, so changes a caller makes through it alter what
     * draw paints.
     */
    private ArrayList<ThemeObject> themeObjects;
    private int theme;
    /**
     * Transient, so Java serialization leaves it null and createBitmap falls back to 1024×1024,
     * whereas the Parcel path does carry it. Only right and bottom are read, so a rect of (10, 10,
     * 110, 60) yields a 110×60 bitmap, not 100×50.
     */
    private transient Rect outputImageRect;

    /**
     * Gives an empty layer list, because PIThemeNone has no case in setTheme.
     */
    public ThemeManager() {
        this(PIThemeNone);
    }

    public ThemeManager(int theme) {
        // themeObjects is still null here, so setTheme takes its allocate branch.
        setTheme(theme);
    }

    public int getTheme() {
        return this.theme;
    }

    /**
     * Each component is expected in 0..1, scaled by 255 and truncated toward zero. For example
     * 0.98 × 255 = 249.9 becomes 249, and 0.12 × 255 = 30.6 becomes 30. Every call in this file
     * stays within 0..1.
     */
    private int color(float a, float r, float g, float b) {
        return Color.argb((int)(a * 255), (int)(r * 255), (int)(g * 255), (int)(b * 255));
    }

    // Adds a plain colour fill (ThemePatternRectFull).
    private void addThemeObject(int color) {
        ThemeObject obj;

        obj = new ThemeObject();
        obj.setPattern(ThemeObject.ThemePatternRectFull);
        obj.setColor(color);
        this.themeObjects.add(obj);
    }

    /**
     * Appends to the end of the list, so the order of calls in setTheme is the paint order.
     */
    private void addThemeObject(int pattern, int color) {
        ThemeObject obj;

        obj = new ThemeObject();
        obj.setPattern(pattern);
        obj.setColor(color);
        this.themeObjects.add(obj);
    }

    /**
     * Stores the id and rebuilds the layers on the existing list object rather than a new one. Any
     * list a caller got earlier from getThemeObjects therefore sees the new layers, and layers put
     * in by replaceThemeObjects are dropped.
     */
    public void setTheme(int theme) {
        this.theme = theme;
        // Needed because the public constructors reach this before the list exists. The Parcel
        // constructor allocates its own list and never comes here.
        if (this.themeObjects == null) {
            this.themeObjects = new ArrayList<>();
        } else {
            this.themeObjects.clear();
        }

        // Objects are drawn in the order they are added, so the first call (a ThemePatternRectFull
        // fill) is the background and each later layer paints over it. Any value without a case leaves the
        // list empty, and draw then paints nothing. This includes PIThemeNone and several declared
        // constants such as 21–24, 50–55 and 62–66.
        switch (theme) {
        case PIThemeSBlack:
            // Through color, 0.12 becomes 30 per channel, giving an opaque 0xff1e1e1e background
            // as the only layer.
            addThemeObject(color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeSWhite:
            // 0.98 truncates to 249 per channel, giving 0xfff9f9f9. This near-white fill is the
            // background of most of the PIThemeS cases below.
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            break;

        case PIThemeSHorizontalLine:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontal, color(1, 0.68f, 0.68f, 0.68f));
            break;

        case PIThemeSBottomLetterBox:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternRectBottomLetterBox30, color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeRectPink02Pattern:
            // Of the ids named ...Pattern, this is the only one with a case. It has three layers:
            // a full fill, then a bottom band, then a thinner bottom band drawn last and so on
            // top.
            addThemeObject(color(1, 1, 1, 0.84f));
            addThemeObject(ThemeObject.ThemePatternRectBottom30, color(1, 1, 0.828f, 0.832f));
            addThemeObject(ThemeObject.ThemePatternRectBottom5, color(1, 0.22f, 0, 0.08f));
            break;

        // The ThemePatternRectTop5 layer is added after the bottom band, so where the two overlap
        // the top layer wins.
        case PIThemeTopLineBottomRectYellow:
            addThemeObject(color(1, 0.949f, 0.925f, 0.847f));
            addThemeObject(ThemeObject.ThemePatternRectBottom30, color(1, 0.935f, 0.826f, 0.255f));
            addThemeObject(ThemeObject.ThemePatternRectTop5, color(1, 0.166f, 0.166f, 0.166f));
            break;

        case PIThemeStripeLightGreen:
            addThemeObject(color(1, 0.547f, 0.765f, 0.674f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontal20, color(1, 0.041f, 0.163f, 0.145f));
            addThemeObject(ThemeObject.ThemePatternTagRight, color(1, 0.041f, 0.163f, 0.145f));
            break;
        // The third layer is an ellipse in almost the background colour (0.973 against 0.974 for
        // green), so it is painted over the stripes.
        case PIThemeStripeVerticalLightPink:
            addThemeObject(color(1, 1, 0.974f, 0.986f));
            addThemeObject(ThemeObject.ThemePatternStripeVertical7, color(1, 1, 0.828f, 0.9f));
            addThemeObject(ThemeObject.ThemePatternEllipse, color(1, 1, 0.973f, 0.986f));
            break;
        case PIThemeEllipseBottomCenter:
            addThemeObject(color(1, 0.786f, 0.918f, 0.381f));
            addThemeObject(ThemeObject.ThemePatternEllipseBottomCenter56, color(1, 0.98f, 0.98f, 0.98f));
            break;
        // Same three pattern kinds as PIThemeHorizontalBorderLeftLineRed below, except that the
        // middle layer here is ThemePatternBorderHorizontalWithSingleLine rather than
        // ThemePatternBorderHorizontal20.
        case PIThemeHorizontalBorderLeftLine:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontalWithSingleLine, color(1, 0.26f, 0.26f, 0.26f));
            addThemeObject(ThemeObject.ThemePatternRectLeft5, color(1, 0.374f, 0.478f, 0.478f));
            break;
        case PIThemeRectAlignLeft:
            addThemeObject(color(1f, 0.98f, 0.98f, 0.88f));
            addThemeObject(ThemeObject.ThemePatternRectAlignLeft, color(1, 0.14f, 0.14f, 0.14f));
            break;

        case PIThemeRectCenterWideRed:
            addThemeObject(color(1f, 0.786f, 0.124f, 0.124f));
            addThemeObject(ThemeObject.ThemePatternRectCenterWide, color(1, 0.865f, 0.296f, 0.296f));
            break;

        case PIThemeRectCenterWideOrange:
            addThemeObject(color(1f, 1, 0.893f, 0.264f));
            addThemeObject(ThemeObject.ThemePatternRectCenterWide30, color(1, 1, 0.752f, 0.22f));
            break;

        case PIThemeRectTopLineGreen:
            // A zero component stays 0 through color, so this background has no red channel at
            // all.
            addThemeObject(color(1f, 0.000f, 0.597f, 0.544f));
            addThemeObject(ThemeObject.ThemePatternRectTop5, color(1, 0.000f, 0.4f, 0.352f));
            break;

        // Dark background, then a light rounded rect, then horizontal borders, so the borders are
        // drawn over the rounded rect.
        case PIThemeRectRoundedCornersBrown:
            addThemeObject(color(1, 0.157f, 0.142f, 0.087f));
            addThemeObject(ThemeObject.ThemePatternRectRoundedCorners, color(1, 0.96f, 0.926f, 0.838f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontal, color(1, 0.277f, 0.262f, 0.207f));
            break;

        case PIThemeSCross:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderCross20, color(1, 0.78f, 0.78f, 0.78f));
            break;
        // Like PIThemeSCross10 below, with the same Cross10 pattern but a slightly darker grey,
        // plus a dark rounded rect painted over the cross lines.
        case PIThemeSCrossSpace:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderCross10, color(1, 0.686f, 0.686f, 0.686f));
            addThemeObject(ThemeObject.ThemePatternRectRoundedCornersCenter68, color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeSBorderTopBottom:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderTopBottom, color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeSDotTopBottom:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternDotTopBottom, color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeSCenterSpaceStroke:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternRectCenterWideStroke, color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeSDotLeft:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternDotLeft20, color(1, 0.12f, 0.12f, 0.12f));
            break;

        case PIThemeSRectTagLeft:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternTagLeft, color(1, 0.14f, 0.14f, 0.14f));
            break;

        case PIThemeSArrowTop:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternArrowTop, color(1, 0.14f, 0.14f, 0.14f));
            break;

        // Uses the same pattern as PIThemeBalloonBottomHalf; only the colours differ (near-white
        // and 0.14 grey here, against a yellowish fill and 0.157 grey there).
        case PIThemeSBalloon:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBalloonBottomHalf, color(1, 0.14f, 0.14f, 0.14f));
            break;

        case PIThemeSEllipse:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternEllipse, color(1, 0.14f, 0.14f, 0.14f));
            break;

        case PIThemeSEllipseBottomRight:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternEllipseBottomRight56, color(1, 0.14f, 0.14f, 0.14f));
            break;

        case PIThemeSEllipseBottomLeft:
            // One of the few cases whose background is not 0.98 grey. Background (0.925 → 235) and
            // ellipse (0.973 → 248) differ only slightly.
            addThemeObject(color(1, 0.925f, 0.925f, 0.925f));
            addThemeObject(ThemeObject.ThemePatternEllipseBottomLeft60, color(1, 0.973f, 0.973f, 0.973f));
            break;

        case PIThemeEllipseBottomRightOrange:
            addThemeObject(color(1, 0.95f, 0.95f, 0.9f));
            addThemeObject(ThemeObject.ThemePatternBorderCross10, color(1, 0.786f, 0.786f, 0.786f));
            // This is the only layer in the switch with alpha below 1. 0.86 × 255 truncates to
            // 219, so the ThemePatternBorderCross10 layer beneath partly shows through.
            addThemeObject(ThemeObject.ThemePatternEllipseBottomRight56, color(0.86f, 1.0f, 0.2f, 0.0f));
            break;

        // PIThemeSBorderBlack, PIThemeSBorderWhite and PIThemeSBorderRed all use
        // ThemePatternRectAlmostFull over a full fill. Only the two colours change, and Black and
        // White share the same 0.18 inner colour.
        case PIThemeSBorderBlack:
            addThemeObject(color(1f, 0.12f, 0.12f, 0.12f));
            addThemeObject(ThemeObject.ThemePatternRectAlmostFull, color(1, 0.18f, 0.18f, 0.18f));
            break;
        case PIThemeSBorderHorizontal:
            addThemeObject(color(1f, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontalWithSingleLine, color(1, 0.78f, 0.78f, 0.78f));
            break;

        case PIThemeSBorderWhite:
            addThemeObject(color(1f, 0.96f, 0.96f, 0.96f));
            addThemeObject(ThemeObject.ThemePatternRectAlmostFull, color(1, 0.18f, 0.18f, 0.18f));
            break;

        case PIThemeSBorderRed:
            addThemeObject(color(1f, 0.911f, 0.22f, 0.219f));
            addThemeObject(ThemeObject.ThemePatternRectAlmostFull, color(1, 0.931f, 0.336f, 0.337f));
            break;

        case PIThemeSHorizontalLine20Blue:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontal, color(1, 0.27f, 0.645f, 0.777f));
            break;
        // The cross variants 71–75 share the near-white background and differ only in pattern
        // (Cross10 or Cross20) and line colour.
        case PIThemeSCross10:
        addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderCross10, color(1, 0.78f, 0.78f, 0.78f));
            break;
        case PIThemeSCross10Blue:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderCross10, color(1, 0.27f, 0.645f, 0.777f));
            break;
        case PIThemeSCrossRed:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderCross10, color(1, 0.984f, 0.828f, 0.815f));
            break;
        case PIThemeSCrossGreen:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternBorderCross20, color(1, 0.724f, 0.837f, 0.841f));
            break;

        case PIThemeDotCenterDoublePink:
            addThemeObject(color(1, 0.95f, 0.547f, 0.585f));
            addThemeObject(ThemeObject.ThemePatternDotCenterDouble, color(1, 1, 0.937f, 0.893f));
            break;

        case PIThemeBorderDoublekhaki:
            addThemeObject(color(1, 0.67f, 0.635f, 0.582f));
            addThemeObject(ThemeObject.ThemePatternBorderCenterDouble02, color(1, 0.94f, 0.94f, 0.9f));
            break;

        case PIThemeRectBottomWide40Blue:
            addThemeObject(color(1, 0.157f, 0.784f, 0.818f));
            addThemeObject(ThemeObject.ThemePatternRectBottomWide40, color(1, 0, 0.569f, 0.638f));
            break;

        case PIThemeBorder20ClearBlue:
            addThemeObject(color(1, 0.157f, 0.784f, 1));
            addThemeObject(ThemeObject.ThemePatternBorderCenter20, color(1, 0.972f, 0.972f, 0.972f));
            break;

        case PIThemeBorderCenterBottom30:
            addThemeObject(color(1, 0.752f, 0.956f, 0.896f));
            // All components are 1, so the pattern layer is opaque white (0xffffffff).
            addThemeObject(ThemeObject.ThemePatternBorderCenterBottom30, color(1, 1, 1, 1));
            break;

        // The top band is added before the bottom border, so if they overlap the border is drawn
        // on top.
        case PIThemeRectBottomLetterBottomWide40:
            addThemeObject(color(1, 0.98f, 0.98f, 0.98f));
            addThemeObject(ThemeObject.ThemePatternRectTopWide, color(1, 0.393f, 0.843f, 0.893f));
            addThemeObject(ThemeObject.ThemePatternBorderBottom20, color(1, 0.959f, 0.135f, 0.698f));
            break;

        case PIThemeRectBottomLetterBoxOrange:
            addThemeObject(color(1, 0.1f, 0.1f, 0.1f));
            addThemeObject(ThemeObject.ThemePatternRectBottomLetterBox30, color(1, 1, 0.28f, 0));
            break;

        case PIThemeBorderBottomLine:
            addThemeObject(color(1, 0.95f, 0.95f, 0.916f));
            addThemeObject(ThemeObject.ThemePatternBorderTopCenter, color(1, 0.14f, 0.14f, 0.14f));
            addThemeObject(ThemeObject.ThemePatternRectBottom5, color(1, 0.843f, 0.236f, 0.107f));
            break;

        case PIThemeHorizontalBorderLeftLineRed:
            addThemeObject(color(1, 1, 0.961f, 0.961f));
            addThemeObject(ThemeObject.ThemePatternBorderHorizontal20, color(1, 0.969f, 0.745f, 0.843f));
            addThemeObject(ThemeObject.ThemePatternRectLeft5, color(1, 0.937f, 0.105f, 0.314f));
            break;

        case PIThemeTopLineBottomRect:
            addThemeObject(color(1, 1, 1, 0.92f));
            addThemeObject(ThemeObject.ThemePatternRectBottom30, color(1, 0.14f, 0.14f, 0.14f));
            addThemeObject(ThemeObject.ThemePatternRectTop5, color(1, 0.195f, 0.708f, 0.802f));
            break;

        case PIThemeRectBottomLineOrane:
            addThemeObject(color(1, 0.917f, 0.9f, 0.745f));
            addThemeObject(ThemeObject.ThemePatternRectBottom5, color(1, 1, 0.409f, 0.087f));
            break;

        case PIThemeRectTopBottomGreen:
            addThemeObject(color(1, 0.767f, 0.708f, 0.569f));
            addThemeObject(ThemeObject.ThemePatternRectTop5, color(1, 0.638f, 0.714f, 0));
            addThemeObject(ThemeObject.ThemePatternRectBottom5, color(1, 0.274f, 0.245f, 0.047f));
            break;

        // Both bands use the same 0.92 grey, so any overlap between them does not show.
        case PIThemeDoubleBox:
            addThemeObject(color(1, 0.962f, 0.962f, 0.962f));
            addThemeObject(ThemeObject.ThemePatternRectBottomWide20, color(1, 0.92f, 0.92f, 0.92f));
            addThemeObject(ThemeObject.ThemePatternRectTopWide, color(1, 0.92f, 0.92f, 0.92f));
            break;

        // Three layers: a teal fill, then ThemePatternBarRandom, then a row of dots drawn over the
        // bars.
        case PIThemeRandomBarDarkBlue:
            addThemeObject(color(1, 0, 0.656f, 0.689f));
            addThemeObject(ThemeObject.ThemePatternBarRandom, color(1, 0.142f, 0.142f, 0.142f));
            addThemeObject(ThemeObject.ThemePatternDotTop20, color(1, 0, 0.836f, 0.893f));
            break;

        case PIThemeBorderTop20Yellow:
            addThemeObject(color(1, 0.98f, 0.92f, 0.22f));
            addThemeObject(ThemeObject.ThemePatternBorderTop20, color(1, 1, 1, 1));
            break;

        case PIThemeBorderCenterBottomOrange:
            addThemeObject(color(1, 0.95f, 0.6f, 0));
            addThemeObject(ThemeObject.ThemePatternBorderCenterBottom, color(1, 1, 1, 1));
            break;

        case PIThemeDotBottomPink:
            addThemeObject(color(1, 0.14f, 0.14f, 0.14f));
            addThemeObject(ThemeObject.ThemePatternDotBottom20, color(1, 1, 0.12f, 0.56f));
            break;

        case PIThemeRectAlignBottomPurple:
            addThemeObject(color(1, 0.56f, 0.38f, 0.64f));
            addThemeObject(ThemeObject.ThemePatternRectAlignBottom, color(1, 0.168f, 0.168f, 0.168f));
            break;

        case PIThemeBalloonBottomHalf:
            addThemeObject(color(1, 1, 1, 0.867f));
            addThemeObject(ThemeObject.ThemePatternBalloonBottomHalf, color(1, 0.157f, 0.157f, 0.157f));
            break;

        case PIThemeArrowRight50RedOrange:
            addThemeObject(color(1, 0.972f, 0.214f, 0.104f));
            addThemeObject(ThemeObject.ThemePatternArrowRight50, color(1, 0.96f, 0.96f, 0.96f));
            break;
        // Ids with no case end here with the list already cleared, so the manager keeps the new id
        // but has no layers.
        default:
            break;
        }
    }

    /**
     * Used by the on-screen view; width and height are the view's own size.
     */
    public void draw(Canvas canvas, int width, int height) {
        draw(canvas, width, height, BlendModeNormal);
    }

    /**
     * Paints no background of its own, so with an empty list the canvas is left as it was. Layers
     * are painted in list order, so later entries cover earlier ones.
     */
    public void draw(Canvas canvas, int width, int height, int blendMode) {
        for (ThemeObject obj : this.themeObjects) {
            obj.draw(canvas, width, height, blendMode);
        }
    }

    public Bitmap createBitmap() {
        Bitmap bitmap;
        Canvas canvas;
        // Only right and bottom are used, as noted on the field. A null rect gives 1024 for each
        // side. Bitmap.createBitmap throws IllegalArgumentException when either size is zero or
        // negative.
        int  r = outputImageRect != null ? outputImageRect.right : 1024;
        int  b = outputImageRect != null ? outputImageRect.bottom : 1024;

        bitmap = Bitmap.createBitmap(r, b, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Must come before draw: the fill is the base the layers are painted onto, and painting it
        // afterwards would hide them.
        canvas.drawColor(CANVAS_FILL_COLOR);
        draw(canvas, r, b, BlendModeColor);
        return bitmap;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ThemeObject> getThemeObjects() {
        return this.themeObjects;
    }

    /**
     * Copies the elements of objs into this manager's own list instead of keeping objs, so later
     * changes to objs do not affect this manager. theme is left unchanged and may no longer
     * describe the layers. A null objs makes addAll throw NullPointerException. Passing this
     * manager's own list leaves it empty, because the list is cleared before the copy.
     */
    public void replaceThemeObjects(ArrayList<ThemeObject> objs) {
        if (this.themeObjects != null) {
            this.themeObjects.clear();
        } else {
            this.themeObjects = new ArrayList<>();
        }
        this.themeObjects.addAll(objs);
    }

    /**
     * Kept by reference, so later changes to rt also change the size used by createBitmap. Only
     * clone makes a copy.
     */
    public void setOutputImageRect(Rect rt) {
        this.outputImageRect = rt;
    }

    /**
     * Returns a new array on each call, in the order the ids are offered. Every id listed here has
     * a case in setTheme, so none of them yields an empty layer list. PIThemeRectTopBottomGreen
     * has a case but is not listed.
     */
    public static Integer[] themes() {
        return new Integer[] {
            PIThemeSBlack,
            PIThemeSWhite,
            PIThemeSHorizontalLine,
            PIThemeSHorizontalLine20Blue,

            PIThemeSCross,
            PIThemeSCrossRed,
            PIThemeSCrossGreen,
            PIThemeSCross10,
            PIThemeSCross10Blue,
            PIThemeSBorderHorizontal,

            PIThemeSBottomLetterBox,
            PIThemeSCrossSpace,
            PIThemeSBorderTopBottom,
            PIThemeSCenterSpaceStroke,
            PIThemeSDotTopBottom,
            PIThemeSDotLeft,
            PIThemeSRectTagLeft,
            PIThemeSArrowTop,
            PIThemeSBalloon,
            PIThemeSEllipse,
            PIThemeSEllipseBottomRight,
            PIThemeSEllipseBottomLeft,
            PIThemeSBorderBlack,
            PIThemeSBorderWhite,
            PIThemeSBorderRed,

            PIThemeRectCenterWideOrange,
            PIThemeDotCenterDoublePink,
            PIThemeBorderDoublekhaki,
            PIThemeRectBottomLineOrane,
            PIThemeRectTopLineGreen,
            PIThemeRectCenterWideRed,
            PIThemeRectBottomWide40Blue,
            PIThemeBorder20ClearBlue,
            PIThemeBorderCenterBottom30,
            PIThemeBorderTop20Yellow,
            PIThemeBorderCenterBottomOrange,
            PIThemeDotBottomPink,
            PIThemeRectAlignLeft,
            PIThemeRectBottomLetterBottomWide40,
            PIThemeRectBottomLetterBoxOrange,
            PIThemeBorderBottomLine,
            PIThemeHorizontalBorderLeftLine,
            PIThemeHorizontalBorderLeftLineRed,
            PIThemeTopLineBottomRect,
            PIThemeTopLineBottomRectYellow,
            PIThemeEllipseBottomCenter,
            PIThemeDoubleBox,
            PIThemeRandomBarDarkBlue,
            PIThemeRectPink02Pattern,
            PIThemeStripeLightGreen,
            PIThemeStripeVerticalLightPink,

            PIThemeRectRoundedCornersBrown,
            PIThemeEllipseBottomRightOrange,
            PIThemeRectAlignBottomPurple,
            PIThemeBalloonBottomHalf,
            PIThemeArrowRight50RedOrange
        };
    }

    /**
     * Checks the current layers, including any set through replaceThemeObjects, rather than the
     * theme id. An empty list, as with PIThemeNone, returns true because the loop never runs.
     */
    public boolean isAllowedTemplate() {
        for (ThemeObject obj : this.themeObjects) {
            if (ThemeObject.isAllowedPattern(obj.getPattern()) == false)
                return false;
        }
        return true;
    }

    @Override
    public ThemeManager clone() {
        ThemeManager manager;

        try {
            // super.clone copies fields shallowly, so the list and the rect would still be shared
            // with this manager. The next steps give the copy its own.
            manager = (ThemeManager)super.clone();
            manager.theme = this.theme;

            // Each layer is cloned as well, so editing a layer in the copy does not change the
            // original.
            manager.themeObjects = new ArrayList<ThemeObject>();
            for (ThemeObject obj : this.themeObjects)
                manager.themeObjects.add(obj.clone());

            // A null rect stays null in the copy, and createBitmap then uses 1024×1024.
            if (this.outputImageRect != null)
                manager.outputImageRect = new Rect(this.outputImageRect);
            return manager;
        } catch(CloneNotSupportedException e) {
            // Can only be reached if Object.clone refuses, which it does only for classes that are
            // not Cloneable, and this class is Cloneable.
            throw new RuntimeException();
        }
    }

    // region Parcelable
    @Override
    public int describeContents() {
        // Zero: nothing written by writeToParcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (theme, layers, rect) must match the read order in the Parcel
        // constructor, or the fields are read back wrongly. writeValue also accepts a null rect.
        dest.writeInt(this.theme);
        dest.writeTypedList(this.themeObjects);
        dest.writeValue(this.outputImageRect);
    }

    /**
     * Does not call setTheme. The layers are rebuilt exactly as written, so a list changed with
     * replaceThemeObjects survives the trip even when it no longer matches theme.
     */
    private ThemeManager(Parcel in) {
        this.theme = in.readInt();
        this.themeObjects = new ArrayList<>();
        in.readTypedList(this.themeObjects, ThemeObject.CREATOR);
        // Rect is a framework class, so the loader of Rect itself is enough to read it back.
        this.outputImageRect = (Rect) in.readValue(Rect.class.getClassLoader());
    }

    /**
     * Parcel uses this to rebuild a manager, for example from a Bundle, through the private
     * constructor.
     */
    public static final Creator<ThemeManager> CREATOR = new Creator<ThemeManager>() {
        @Override
        public ThemeManager createFromParcel(Parcel source) {
            return new ThemeManager(source);
        }

        @Override
        public ThemeManager[] newArray(int size) {
            return new ThemeManager[size];
        }
    };
    //endregion
}
