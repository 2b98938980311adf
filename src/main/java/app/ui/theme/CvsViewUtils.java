package app.ui.theme;

import static android.util.TypedValue.TYPE_INT_BOOLEAN;
import static java.lang.Math.abs;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import equotes.cme.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.quotes.QmDesignPreferences;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.NetPositionItem;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.RowFactory;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.Indicator;
import ro.ralbenex.ui.ticker.ProgressView;

/**
 * Static view and theme helpers; the bid and high order helpers read the shared design preferences
 * on every call.
 */
public final class CvsViewUtils {

    public static int getThemeAttrValue(View view, int attributeResourceId) {
        return getRequiredThemeValue(view.getContext(), attributeResourceId, view.getClass().getCanonicalName());
    }

    /**
     * Blends a {@code foreground} color with a given {@code alpha} onto a {@code background}.
     *
     * @param background the color underneath.
     * @param foreground the color blended on top.
     * @param alpha an alpha value in the interval [0f, 1f].
     * @return the blended color.
     */
    public static int blendColor(
            @ColorInt int background, @ColorInt int foreground, @FloatRange(from = 0f, to = 1f) float alpha) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alpha)), background);
    }

    public static void setColoredText(@NonNull TextView textView, @NonNull String text) {
        int color;
        textView.setText(text);
        if (StringsKt.contains(text, "(", false)) {
            color = R.color.red_value_color;
        } else {
            color = R.color.blue_value_color;
        }
        Application application = CVSApplication.getInstance();
        Context context = application.getApplicationContext();
        textView.setTextColor(ContextCompat.getColor(context, color));
    }

    public static void setBidSellBackground(@NonNull View bidSell, @NonNull Drawable background, @NonNull Drawable alternateBackground) {
        Drawable drawable;
        boolean showBidOnTop;
        if (!QmDesignPreferences.getDesignPrefs().getBoolean("showBidOnTop", true)) {
            showBidOnTop = false;
        } else {
            showBidOnTop = true;
        }

        if (showBidOnTop) {
            drawable = background;
        } else {
            drawable = alternateBackground;
        }

        bidSell.setBackground(drawable);
    }

    public static void setBidAskText(@NonNull TextView textView, @NonNull String text, @NonNull String alternateBidAskText) {
        String str;
        boolean showBidOnTop;
        if (!QmDesignPreferences.getDesignPrefs().getBoolean("showBidOnTop", true)) {
            showBidOnTop = false;
        } else {
            showBidOnTop = true;
        }
        if (showBidOnTop) {
            str = text;
        } else {
            str = alternateBidAskText;
        }

        textView.setText(str);
    }

    /**
     * Evaluates {@code attribute} on the given {@code context} and returns the constant value defined
     * by the result of this attribute evaluation, or {@code defaultValue} if the attribute is
     * undefined.
     */
    public static int getThemeIntOrDefault(Context context, @AttrRes int attribute, int defaultValue) {
        TypedValue value = resolveThemeAttribute(context, attribute);
        if (value != null) {
            return value.data;
        } else {
            return defaultValue;
        }
    }

    @SuppressWarnings("unchecked")
    public static final <T> Class<T> toBoxedClass(KClass<T> javaObjectType) {
        Class jClass = ((ClassBasedDeclarationContainer) javaObjectType).getJClass();
        if (!jClass.isPrimitive()) return jClass;

        switch (jClass.getName()) {
            case "byte": {
                return (Class<T>) Byte.class;
            }
            case "char": {
                return (Class<T>) Character.class;
            }
            case "short": {
                return (Class<T>) Short.class;
            }
            case "int": {
                return (Class<T>) Integer.class;
            }
            case "long": {
                return (Class<T>) Long.class;
            }
            case "float": {
                return (Class<T>) Float.class;
            }
            case "double": {
                return (Class<T>) Double.class;
            }
            case "boolean": {
                return (Class<T>) Boolean.class;
            }
            case "void": {
                return (Class<T>) Void.class;
            }
            default: {
                break;
            }
        }
        return jClass;
    }

    /**
     * Returns the number of 1 / {@code roundingMagnitude} steps nearest to {@code value}. When the
     * value is as close to the truncated step count as to the next one, the next one is returned.
     *
     * @param value to be rounded.
     * @param roundingMagnitude number of steps per unit
     */
    public static int roundToStep(double value, int roundingMagnitude) {
        // Step width; for example a magnitude of 4 gives 0.25, so 1.3 gives 5 steps, and 1.375
        // ties between 5 and 6 and returns 6.
        double d = 1.0 / roundingMagnitude;
        double r = value / d;
        // Flooring gives the count at or below the value, so the candidates are that count and the
        // one above it.
        int rf = (int) Math.floor(r);
        double rem = abs(value - (rf * d));
        double rem1 = abs(((rf + 1) * d) - value);
        // A tie falls through to the higher count.
        if (rem < rem1) {
            return rf;
        } else {
            return rf + 1;
        }
    }

    public static LinkedHashMap loadIndicators() throws IOException {
        LinkedHashMap map = new LinkedHashMap();
        // The asset is read into one buffer sized by available(), with a single read call, and
        // decoded with the platform charset.
        InputStream inputStream = CVSApplication.getInstance().getResources().getAssets().open("all_indicators.txt");
        int size = inputStream.available();
        byte[] buffer = new byte[size];
        inputStream.read(buffer);
        String json = new String(buffer);
        inputStream.close();
        try {
            // The file must hold a top-level object with an "indicators" array; parse failures are
            // logged and the entries read so far are returned.
            JSONArray array = new JSONObject(json).optJSONArray("indicators");
            for (int i = 0; i < array.length(); i++) {
                Indicator ind = new Indicator(array.optJSONObject(i));
                // Keyed by indicator name in file order; a later indicator with the same name
                // replaces the earlier value.
                map.put(ind.getName(), ind);
            }
        } catch (JSONException e) {
            Logger.logException(e, "Problem loading json with all indicators file");
        }
        return map;
    }

    @Nullable
    public static TypedValue resolveThemeAttribute(@NonNull Context context, @AttrRes int attribute) {
        TypedValue tv = new TypedValue();
        // Passing true resolves references, so the returned value is the final one rather than
        // another reference.
        boolean resolved = context.getTheme().resolveAttribute(attribute, tv, true);
        return resolved ? tv : null;
    }

    /**
     * Evaluates {@code attribute} on the given {@code context} and returns the boolean value defined
     * by the result of this attribute evaluation, or {@code defaultValue} if the attribute is
     * undefined.
     */
    public static boolean getThemeBoolean(
            @NonNull Context context, @AttrRes int themeAttributeId, boolean defaultValue) {
        boolean value = defaultValue;
        TypedValue typedValue = resolveThemeAttribute(context, themeAttributeId);
        // Only a boolean-typed value counts; any other type keeps the default.
        if (typedValue != null && typedValue.type == TYPE_INT_BOOLEAN) {
            value = typedValue.data != 0;
        }
        return value;
    }

    /**
     * Evaluates {@code attribute} on the given {@code context} and returns the value defined by the
     * result of this attribute evaluation, or throws an {@code IllegalArgumentException} with the
     * {@code attribute} name if result is null.
     */
    public static int getRequiredThemeValue(
            @NonNull Context context, @AttrRes int attribute, @NonNull String viewName) {
        TypedValue value = resolveThemeAttribute(context, attribute);
        if (value == null) {
            throw new IllegalArgumentException(
                    String.format(
                            "%1$s requires a value for the %2$s attribute to be set in your app theme. You can"
                                    + " either set the attribute in your theme or update your theme to inherit from"
                                    + " Theme.MaterialComponents (or a descendant).",
                            viewName, context.getResources().getResourceName(attribute)));
        }
        return value.data;
    }

    /**
     * Rounds a {@code value} to the specified number of decimals.
     *
     * @param value to be rounded.
     * @param decimalPlace number of decimals to round to
     */
    public static double roundDecimals(double value, int decimalPlace) {
        if (Double.isNaN(value)) {
            return Double.NaN;
        }
        double p = 1.0;
        // For example 2 places gives p = 100 and a step of 0.01; zero or negative places give a
        // step of 1.
        for (int i = 0; i < decimalPlace; i++)
            p *= 10d;
        double frac = 1d / p;
        // The zero check on the step only matters when p overflows to infinity for very large
        // place counts.
        if (frac == 0 || value == 0) {
            return value;
        }
        // Truncates toward zero to a multiple of the step; for example 1.236 with step 0.01 gives
        // 1.23, and the remainder 0.006 is not below 0.005, so 1.24 is returned.
        double result = (long) (value / frac) * frac;
        // The remainder is compared by size, and negative values step away from zero as well.
        return abs(value - result) < (frac / 2) ? result : result + Math.signum(value) * frac;

    }

    public static void setHighValueText(@NonNull TextView highValueTextView, @NonNull String text, @NonNull String alternateLowHighText) {
        String str;
        if (!QmDesignPreferences.getDesignPrefs().getBoolean("showHighOnTop", true)) {
            str = alternateLowHighText;
        } else {
            str = text;
        }
        highValueTextView.setText(str);
    }

    public static void bindNetChangeBadge(@NonNull TextView netChangeButton, @NonNull String netChangeValue) {
        int drawableResource;

        netChangeButton.setVisibility(View.VISIBLE);
        netChangeButton.setText(netChangeValue);

        // A value holding a minus sign gets the red badge; an empty or "null" value hides the
        // badge but keeps its space.
        if (StringsKt.contains(netChangeValue, "-", false)) {
            drawableResource = R.drawable.round_red_state;
        } else if (!Intrinsics.areEqual("", netChangeValue) && !Intrinsics.areEqual("null", netChangeValue)) {
            drawableResource = R.drawable.round_green_state;
        } else {
            netChangeButton.setVisibility(View.INVISIBLE);
            return;
        }

        netChangeButton.setBackgroundResource(drawableResource);
    }

    public static void bindNetChangeText(@NonNull TextView netChangeTextView, @NonNull String netChangeValue) {
        int color;
        netChangeTextView.setVisibility(View.VISIBLE);
        netChangeTextView.setText(netChangeValue);
        if (StringsKt.contains(netChangeValue, "-", false)) {
            color = ResourcesCompat.getColor(netChangeTextView.getResources(), R.color.red_light, null);
        } else if (!Intrinsics.areEqual("", netChangeValue) && !Intrinsics.areEqual("null", netChangeValue)) {
            color = ResourcesCompat.getColor(netChangeTextView.getResources(), R.color.green_light, null);
        } else {
            netChangeTextView.setVisibility(View.INVISIBLE);
            return;
        }

        netChangeTextView.setTextColor(color);
    }

    /**
     * Plays the given animators together on the {@link AnimatorSet}, led by a placeholder animator
     * that lasts as long as the longest animator including its start delay.
     */
    public static void playTogetherWithDelay(AnimatorSet animatorSet, List<Animator> animators) {
        long longestDuration = 0;
        for (int i = 0, count = animators.size(); i < count; i++) {
            Animator animator = animators.get(i);
            long delay = animator.getStartDelay();
            long duration = animator.getDuration();
            longestDuration = Math.max(longestDuration, duration + delay);
        }

        // Add an animator that last for the duration of the longest animator.
        Animator dummyAnimator = ValueAnimator.ofInt(0, 0);
        dummyAnimator.setDuration(longestDuration);
        // Inserted at index 0, so the caller's list is changed and must be mutable.
        animators.add(0, dummyAnimator);

        animatorSet.playTogether(animators);
    }

    /**
     * Converts raw rows to row models; net positions get their converted fills as children.
     */
    public static Vector convertVector(Vector data) {
        final Vector<BaseRow> rowData = new Vector<>();

        for (int j = 0; j < data.size(); j++) {
            try {
                Object obj = data.elementAt(j);
                BaseRow baseRow = RowFactory.create(obj);

                // Fills are converted recursively with the same rules and attached as children of
                // the net position row.
                if (baseRow instanceof NetPositionItem) {
                    ((NetPositionItem) baseRow).addChildren(convertVector(((NetPosition) obj).getFills()));
                }

                rowData.add(baseRow);
            } catch (Exception e) {
                Logger.logException(e, null);
            }
        }

        return rowData;
    }

    public static void setTextSizeFromPrefs(@NonNull TextView textView, int textViewTextSize) {
        // Unit 1 is scaled pixels; the stored size is an offset from 10, so a pref of 12 adds 2 to
        // the given size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QmDesignPreferences.getDesignPrefs().getInt("size", 10) + textViewTextSize - 10);
    }

    public static final void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public static final void underline(@NonNull TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void setLoadingDefault(ProgressView progressView, boolean loading, int defaultsMask, Object marker) {
        // Bit 0 of the mask forces loading to false, whatever was passed; the marker is never
        // read.
        if ((defaultsMask & 1) != 0) {
            loading = false;
        }
        progressView.setLoading(loading);
    }

    /**
     * Creates a {@link PorterDuffColorFilter} that tints drawables using the provided {@code tint}
     * color and {@link PorterDuff.Mode}. If {@code tint} is null, null will also be returned.
     */
    @Nullable
    public static PorterDuffColorFilter createTintFilter(
            @Nullable Drawable drawable, @Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {
        // Either a null tint or a null mode yields no filter.
        if (tint == null || tintMode == null) {
            return null;
        }

        // The drawable must be non-null here; colors missing for its state fall back to
        // transparent.
        final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }
}
