// Stand-in for the MagicIndicator library (its ARGB blend helper, under the name this app calls): not the real library.
package e.a.a.a.g;

public class a_2 {

    /** Blends each ARGB channel from {@code from} (fraction 0) to {@code to} (fraction 1). */
    public static int a(float fraction, int from, int to) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >> shift) & 0xff;
            int b = (to >> shift) & 0xff;
            result |= ((a + (int) ((b - a) * fraction)) & 0xff) << shift;
        }
        return result;
    }
}
