package app.billing;

import java.util.Locale;

import chart.AxisEntry;

/**
 * Modes 0 and 1 print the raw float for axis entries. Other modes go through b. Mode 2 gives two
 * decimals in the default locale, e.g. 3.14159 gives "3.14".
 */
public final class ChartValueFormatter extends w3.c_2 {
    public final int mode;

    public ChartValueFormatter(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final String a(AxisEntry entry) {

         switch (mode) {
            case 0: return String.valueOf(entry.value);
            case 1: return String.valueOf(entry.value);
            default: return b(entry.value);
         }

    }

    @Override
    public final String b(float value) {

        switch (mode) {
            case 2: return String.format(Locale.getDefault(), "%.2f", value);
            default: return String.valueOf(value);
        }

    }
}
