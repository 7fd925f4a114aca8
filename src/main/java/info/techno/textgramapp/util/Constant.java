/*
 * Shared app-wide constants: a preference key, two request codes for image picks, a font folder
 * path, a static slot holding one bitmap, and the lists of font names and hex colours offered for
 * styling text.
 */
package info.techno.textgramapp.util;

import android.graphics.Bitmap;

public class Constant {

    /**
     * Key string under which the card colour is stored in preferences.
     */
    public static String PREF_CARD_COLOR = "cardcolor";

    /**
     * Distinct request codes, so a result handler can tell a picked image apart from a picked
     * background image.
     */
    public static final int REQUEST_CODE_IMAGE = 1;
    public static final int REQUEST_CODE_BACKGROUND_IMAGE = 2;


    /**
     * Relative path of the saved-fonts folder; it begins and ends with a separator, so a base
     * directory can be put before it and a file name after it.
     */
    public static String directory_saved_fonts="/QuotesCreator/Fonts/";



    /**
     * One process-wide slot: only a single bitmap can be held at a time, and assigning a new one
     * replaces the reference for every reader.
     */
    public static Bitmap saveBitmap;


    /**
     * Each entry is a font file name with its extension, except the first two, "default" and
     * "defaultbold", which carry no extension and so are not file names like the rest.
     */
    public static String[] alFonts = new String[]{"default",
            "defaultbold",
            "ManilaSansReg.otf",
            "ManilaSansBld.otf",
            "Aaargh.ttf",
            "Aaargh_Cyrillic_Bold.ttf",
            "exo.extra-light.otf",
            "exo.demi-bold.otf",
            "quicksand.book-regular.otf",
            "quicksand.bold-regular.otf",
            "Martell-Light.otf",
            "Martell-Bold.otf",
            "KellySlab-Regular.ttf",
            "LeagueGothic-Regular.otf",
            "OstrichSansInline-Regular.otf",
            "OstrichSans-Bold.otf",
            "Raleway Thin.otf",
            "Orbitron Light.otf",
            "Orbitron Bold.ttf",
            "Junction-regular.otf",
            "Junction-bold.otf",
            "Fanwood Italic.otf",
            "Linden Hill.otf",
            "Linden Hill Italic.otf",
            "Prociono.ttf",
            "GoudyBookletter1911.otf",
            "PoiretOne-Regular.ttf",
            "Aileron-SemiBold.otf",
            "Arvin Regular.ttf",
            "DelicateSansBold.ttf",
            "Economica-Bold.ttf",
            "Geomaniac-Demo.otf",
            "HIVNotRetro-Regular.otf",
            "Homenaje-Regular.ttf",
            "Limelight-Regular.ttf",
            "lmsansquot8-bold.otf",
            "Play-Bold.ttf",
            "SNB.ttf",
            "Ubuntu-R.ttf",
            "Vegur-Bold.otf",

    };


    /**
     * Colours as "#rrggbb" strings in two groups, solid and social; "#0077b5" appears twice, so
     * the entries are not unique.
     */
    public static String[] alColors = {

        //Solid Color
        "#e7d2c1",
                "#5e828e",
                "#bc8b7d",
                "#6e8e83",
                "#f5c95e",
                "#caaa5d",
                "#17a7a7",
                "#e86365",
                "#4294ef",
                "#f5c858",

                "#4a4a4a",
                "#414141",
                "#232323",
                "#000000",
                "#ffffff",
                "#93c6c1",
                "#025e61",

                //Social Color
                "#3b5999",
                "#55acee",
                "#0077b5",
                "#34465d",
                "#410093",
                "#3f729b",
                "#00aff0",
                "#21759b",
                "#1ab7ea",
                "#4c75a3",
                "#0077b5",
                "#dd4b39",
                "#bd081c",
                "#cd201f",
                "#eb4924",
                "#ff5700",
                "#b92b27",
                "#df2029",
                "#da552f",
                "#ff6600",
                "#25d366",
                "#09b83e",
                "#02b875",
                "#00b489",
                "#3aaf85",
                "#ea4c89",
                "#ff0084",
                "#f94877",
                "#fffc00",
                "#737373",
                "#131418",
    };

}
