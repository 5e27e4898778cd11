// Stand-in for the MagicIndicator library (its ARGB blend helper): not the real library.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {

    /** Blends each ARGB channel from {@code from} (fraction 0) to {@code to} (fraction 1). */
    public static int eval(float fraction, int from, int to) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            result |= ((a + (int) ((b - a) * fraction)) & 0xff) << shift;
        }
        return result;
    }
}
