/*
 * Scores a masked QR matrix with the four penalty rules and says which modules each of the eight
 * mask patterns flips. The rules read the matrix through getArray(), indexed [row][column], with 1
 * as dark and 0 as light. Each rule returns its points already weighted, so the four results can
 * be added and the mask with the lowest sum kept. getDataMaskBit works on one module at a time and
 * needs no matrix.
 */
package com.google.zxing.qrcode.encoder;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * QR code mask penalty rules and mask pattern evaluation.
 */
final class MaskRules {

    /**
     * Rule 1 penalty: runs of one colour, summed over every row and then every column.
     */
    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        // The two directions are scored separately, so a long run on a row and another on a column
        // are both charged.
        return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
    }

    /**
     * Rule 2: each 2x2 block of one colour costs 3. Blocks overlap, so a solid 3x3 area holds four
     * blocks and scores 12.
     */
    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        // Only equality is tested, so blocks of either colour count.
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Both loops stop one short of the edge because each cell is compared with its right,
        // lower and diagonal neighbours.
        for (int j = 0; j < height - 1; j++) {
            // A matrix less than two modules wide or high never enters the loops and scores 0.
            for (int i = 0; i < width - 1; i++) {
                byte v = array[j][i];
                if (v == array[j][i + 1] && v == array[j + 1][i] && v == array[j + 1][i + 1]) {
                    penalty++;
                }
            }
        }
        // A solid 2x3 area, for example, holds two blocks and costs 6.
        return penalty * 3;
    }

    /**
     * Rule 3: each 1:1:3:1:1 dark/light sequence with four light modules on at least one side
     * costs 40. Rows and columns are counted separately.
     */
    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Each (x, y) is tried as the left end of a row pattern and as the top end of a column
        // pattern, so one position can score 80.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] rowArray = array[y];
                // The x + 6 bound keeps the seven reads inside the row. The side checks may run
                // past the edge.
                if (x + 6 < width && rowArray[x] == (byte) 1 && rowArray[x + 1] == (byte) 0 && rowArray[x + 2] == (byte) 1 && rowArray[x + 3] == (byte) 1 && rowArray[x + 4] == (byte) 1 && rowArray[x + 5] == (byte) 0 && rowArray[x + 6] == (byte) 1 && (isWhiteHorizontal(rowArray, x - 4, x) || isWhiteHorizontal(rowArray, x + 7, x + 11))) {
                    // The row pattern is dark, light, three dark, light, dark. A pattern that
                    // starts at x = 0 always qualifies, because its whole left side lies outside
                    // the row and counts as light.
                    penalty++;
                }
                if (y + 6 < height && array[y][x] == (byte) 1 && array[y + 1][x] == (byte) 0 && array[y + 2][x] == (byte) 1 && array[y + 3][x] == (byte) 1 && array[y + 4][x] == (byte) 1 && array[y + 5][x] == (byte) 0 && array[y + 6][x] == (byte) 1 && (isWhiteVertical(array, x, y - 4, y) || isWhiteVertical(array, x, y + 7, y + 11))) {
                    penalty++;
                }
            }
        }
        return penalty * 40;
    }

    // True when no dark module lies in [start, end) of the row.
    private static boolean isWhiteHorizontal(byte[] rowArray, int start, int end) {
        for (int i = start; i < end; i++) {
            // Positions outside the row are skipped, so the area beyond the edge counts as light.
            if (i >= 0 && i < rowArray.length && rowArray[i] == (byte) 1) {
                // One dark module anywhere in the four-module window rules this side out.
                return false;
            }
        }
        return true;
    }

    // True when no dark module lies in rows [start, end) of the given column.
    private static boolean isWhiteVertical(byte[][] array, int column, int start, int end) {
        for (int i = start; i < end; i++) {
            // Same edge rule as isWhiteHorizontal: rows above the top or below the bottom count as
            // light.
            if (i >= 0 && i < array.length && array[i][column] == (byte) 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rule 4: 10 points for each full 5% step by which the dark share departs from 50%.
     */
    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int numDarkCells = 0;
        for (int y = 0; y < height; y++) {
            byte[] array_y = array[y];
            for (int x = 0; x < width; x++) {
                if (array_y[x] == (byte) 1) {
                    numDarkCells++;
                }
            }
        }
        // Comparing twice the dark count with the total avoids fractions, and a matrix exactly
        // half dark gives 0. With 441 modules and 220 dark, |440 - 441| * 10 / 441 is 0, so the
        // score stays 0.
        int total = matrix.getHeight() * matrix.getWidth();
        // Multiplying by 10 before dividing keeps the fraction. For 21x21 = 441 modules with 250
        // dark, |500 - 441| * 10 / 441 = 1, so the result is 10.
        return Math.abs(numDarkCells * 2 - total) * 10 / total * 10;
    }

    /**
     * True when mask pattern 0..7 flips module (x, y). Any other pattern throws.
     */
    static boolean getDataMaskBit(int maskPattern, int x, int y) {
        // Every case starts from true and clears it when the pattern's condition fails, so true
        // means the module at column x, row y is flipped.
        boolean masked = true;
        switch (maskPattern) {
            // Pattern 0 flips the modules where x + y is even, a checkerboard: (1, 2) sums to 3,
            // which is odd, so the result is false.
            case 0:
                if (((y + x) & 1) != 0) {
                    masked = false;
                }
                return masked;
            case 1:
                if ((y & 1) != 0) {
                    masked = false;
                }
                return masked;
            case 2:
                if (x % 3 != 0) {
                    masked = false;
                }
                return masked;
            case 3:
                if ((y + x) % 3 != 0) {
                    masked = false;
                }
                return masked;
            // Integer division makes pattern 4 flip blocks two rows high and three columns wide:
            // (3, 1) gives 0 + 1 = 1, which is odd, so false.
            case 4:
                if ((((y / 2) + (x / 3)) & 1) != 0) {
                    masked = false;
                }
                return masked;
            // Pattern 5 needs a product that is even and a multiple of 3. (2, 3) gives 6 and 0 +
            // 0, so true; (1, 2) gives 2 and 0 + 2, so false.
            case 5:
                int temp = y * x;
                if (((temp & 1) + (temp % 3)) != 0) {
                    masked = false;
                }
                return masked;
            // Pattern 6 only needs that sum to be even: (1, 1) gives 1 + 1 = 2, so true.
            case 6:
                int temp2 = y * x;
                if ((((temp2 & 1) + (temp2 % 3)) & 1) != 0) {
                    masked = false;
                }
                return masked;
            // For (1, 1), 1 % 3 = 1 plus (2 & 1) = 0 is odd, so false. For (3, 3), 0 + 0 is even,
            // so true.
            case 7:
                if (((((y * x) % 3) + ((y + x) & 1)) & 1) != 0) {
                    masked = false;
                }
                return masked;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }

    /**
     * Rule 1 for one direction: a run of five equal modules costs 3 and each further module 1, so
     * a run of seven costs 5.
     */
    private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
        int totalPenalty = 0;
        // Horizontal walks the rows, with i as the row index. Vertical walks the columns, so the
        // two loops swap which array index each one drives.
        int firstDimension = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int seconedDimension = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        for (int i = 0; i < firstDimension; i++) {
            int penalty;
            // -1 matches no module value, so the first module always starts a new run.
            byte prevBit = (byte) -1;
            int numSameBitCells = 0;
            for (int j = 0; j < seconedDimension; j++) {
                byte bit;
                if (isHorizontal) {
                    bit = array[i][j];
                } else {
                    bit = array[j][i];
                }
                if (bit == prevBit) {
                    numSameBitCells++;
                } else {
                    if (numSameBitCells >= 5) {
                        penalty = (numSameBitCells - 5) + 3;
                        totalPenalty += penalty;
                    }
                    // The module that broke the run starts the next one, so the count restarts at
                    // 1, not 0.
                    numSameBitCells = 1;
                    prevBit = bit;
                }
            }
            // Scores the run that reaches the end of the line, which the inner loop never closes.
            if (numSameBitCells >= 5) {
                // A row that ends in six dark modules adds 6 - 5 + 3 = 4 here.
                penalty = (numSameBitCells - 5) + 3;
                totalPenalty += penalty;
            }
        }
        return totalPenalty;
    }
}
