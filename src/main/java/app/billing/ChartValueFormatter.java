package app.billing;

import java.util.Locale;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Modes 0 and 1 print the raw float for point labels. Other modes go through getFormattedValue. Mode 2 gives two
 * decimals in the default locale, e.g. 3.14159 gives "3.14".
 */
public final class ChartValueFormatter extends ValueFormatter {
    public final int mode;

    public ChartValueFormatter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final String getPointLabel(Entry entry) {

         switch (mode) {
            case 0: return String.valueOf(entry.getY());
            case 1: return String.valueOf(entry.getY());
            default: return getFormattedValue(entry.getY());
         }

    }

    @Override
    public final String getFormattedValue(float value) {

        switch (mode) {
            case 2: return String.format(Locale.getDefault(), "%.2f", value);
            default: return String.valueOf(value);
        }

    }
}
