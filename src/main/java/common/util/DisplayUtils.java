/*
 * Converts dp values to pixels for sizes set in code.
 */
package common.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * Converts dp to whole pixels for the context's screen density.
     */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25 px and gives 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
