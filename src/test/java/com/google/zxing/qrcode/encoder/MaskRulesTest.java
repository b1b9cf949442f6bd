/*
 * Checks that MaskRules scores a matrix exactly as zxing's MaskUtil does, reaching MaskUtil's
 * methods through reflection. Twenty seeded random 23×19 matrices are run through all four penalty
 * rules. Then every data-mask bit is compared for the eight masks over a 12×12 grid.
 */
package com.google.zxing.qrcode.encoder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Random;

/** The copied mask rules score as zxing core's own MaskUtil does. */
public class MaskRulesTest {

    /**
     * Looks up the named static method on MaskUtil by its parameter types and makes it accessible
     * before invoking it. A Boolean result is turned into 1 or 0, so a boolean and an int result
     * can both be compared with one assertEquals.
     */
    private static int zxing(String name, Class<?>[] types, Object... args) throws Exception {
        Method m = Class.forName("com.google.zxing.qrcode.encoder.MaskUtil").getDeclaredMethod(name, types);
        m.setAccessible(true);
        Object r = m.invoke(null, args);
        return r instanceof Boolean ? ((Boolean) r ? 1 : 0) : (Integer) r;
    }

    @Test
    public void penaltiesAndMaskBitsMatchZxing() throws Exception {
        // The fixed seed makes the matrices the same on every run. For even n, nextInt(2)==0 sets
        // about half the cells. For odd n, nextInt(5)==0 sets about one in five. So both dense and
        // sparse patterns get scored.
        Random random = new Random(7);
        Class<?>[] matrix = {ByteMatrix.class};
        for (int n = 0; n < 20; n++) {
            ByteMatrix m = new ByteMatrix(23, 19);
            for (int y = 0; y < 19; y++) {
                for (int x = 0; x < 23; x++) {
                    m.set(x, y, random.nextInt(n % 2 == 0 ? 2 : 5) == 0 ? 1 : 0);
                }
            }
            assertEquals(zxing("applyMaskPenaltyRule1", matrix, m), MaskRules.applyMaskPenaltyRule1(m));
            assertEquals(zxing("applyMaskPenaltyRule2", matrix, m), MaskRules.applyMaskPenaltyRule2(m));
            assertEquals(zxing("applyMaskPenaltyRule3", matrix, m), MaskRules.applyMaskPenaltyRule3(m));
            assertEquals(zxing("applyMaskPenaltyRule4", matrix, m), MaskRules.applyMaskPenaltyRule4(m));
        }
        Class<?>[] bit = {int.class, int.class, int.class};
        for (int mask = 0; mask < 8; mask++) {
            for (int x = 0; x < 12; x++) {
                for (int y = 0; y < 12; y++) {
                    // The MaskRules boolean is turned into 1 or 0 the same way the helper turns
                    // MaskUtil's result.
                    assertEquals(zxing("getDataMaskBit", bit, mask, x, y), MaskRules.getDataMaskBit(mask, x, y) ? 1 : 0);
                }
            }
        }
    }
}
