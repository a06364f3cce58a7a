// Stand-in for MagicScreenAdapter's aspect: a small working replacement written from this app's
// calls, on aspectjrt.
package cn.leo.magic.screen;

import android.app.Activity;
import android.util.DisplayMetrics;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Around advice for an Activity's onCreate: sets the activity's density so that the screen width
 * is 360dp, then always proceeds into the onCreate body.
 */
public class ScreenAspect {
    private static final float DESIGN_WIDTH_DP = 360f;
    private static final ScreenAspect INSTANCE = new ScreenAspect();

    public static ScreenAspect aspectOf() {
        return INSTANCE;
    }

    public void around(ProceedingJoinPoint jp) throws Throwable {
        Object target = jp.getThis();
        if (target instanceof Activity) {
            adapt((Activity) target);
        }
        jp.proceed();
    }

    /**
     * Changes density, scaledDensity (keeping the font scale) and densityDpi of the activity's
     * DisplayMetrics. Nothing changes if the metrics cannot be had.
     */
    @SuppressWarnings("deprecation")
    private static void adapt(Activity activity) {
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            if (metrics.widthPixels <= 0 || metrics.density <= 0) {
                return;
            }
            float fontScale = metrics.scaledDensity / metrics.density;
            float density = metrics.widthPixels / DESIGN_WIDTH_DP;
            metrics.density = density;
            metrics.scaledDensity = density * fontScale;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        } catch (RuntimeException e) {
            // Proceed with the metrics unchanged.
        }
    }
}
