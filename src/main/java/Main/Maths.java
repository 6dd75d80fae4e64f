package Main;

import java.util.Random;

public class Maths {

    private static Random random = new Random();
    private static int lastValue;

    public static int ABS(int val) {
        if (val >= 0) {
            return val;
        } else {
            return -val;
        }
    }

    /**
     * Inclusive range min..max by rejection: nextInt() % (max + 1) lies in -max..max, and values
     * below min are redrawn.
     */
    public static int RND(int min, int max) {

        // Needs 0 <= min <= max; with min > max this never ends. Example: RND(0, 1) keeps drawing
        // until it gets 0 or 1.
        while ((lastValue = (random.nextInt() % (max + 1))) < min) {
        }
        return lastValue;
    }

    public static int Half(int value) {
        // Arithmetic shift, so odd negatives round down: Half(-3) is -2.
        return value >> 1;
    }

    public static int Double(int value) {
        return value << 1;
    }
    // determines the point where line1 and line2 intersect 
    // lines are defined: [start.x, start.y, end.x, end.y] 
    // returns the point of intersection as an array [x,y]: 
    //   if there is no intersection the result is null 
    //   if the lines are collinear the result is the start point of line1 

    public static int[] checkLineLineIntersection(int[] line1, int[] line2) {
        int s1a = line1[0];
        int s1b = line1[1];
        int e1a = line1[2];
        int e1b = line1[3];
        int s2a = line2[0];
        int s2b = line2[1];
        int e2a = line2[2];
        int e2b = line2[3];

        int[] result = new int[2];

        final int a1 = e1b - s1b;
        final int b1 = s1a - e1a;
        final int c1 = e1a * s1b - s1a * e1b;
        // Signs of line2's ends against line1's line; both nonzero and equal means line2 lies
        // wholly on one side.
        final int side1Start = a1 * s2a + b1 * s2b + c1;
        final int side1End = a1 * e2a + b1 * e2b + c1;
        if (side1Start != 0 && side1End != 0 && sameSign(side1Start, side1End)) {
            return null;
        }
        final int a2 = e2b - s2b;
        final int b2 = s2a - e2a;
        final int c2 = e2a * s2b - s2a * e2b;
        final int side2Start = a2 * s1a + b2 * s1b + c2;
        final int side2End = a2 * e1a + b2 * e1b + c2;
        if (side2Start != 0 && side2End != 0 && sameSign(side2Start, side2End)) {
            return null;
        }

        // Zero when the lines are parallel or collinear; parallel non-collinear pairs also reach
        // here only if the side tests above passed.
        final int denominator = a1 * b2 - a2 * b1;
        if (denominator == 0) {
            result[0] = s1a;
            result[1] = s1b;
            return result;
        }

        // half the denominator, used to round the division
        int halfDenominator;
        if (denominator < 0) {
            // Adding or subtracting half the denominator rounds to nearest instead of toward zero,
            // e.g. 7/2 gives 4.
            halfDenominator = (0 != denominator) ? (-denominator / 2) : 0;
        } else {
            halfDenominator = (0 != denominator) ? (denominator / 2) : 0;
        }

        int x;
        int y;
        if ((x = ((b1 * c2) - (b2 * c1))) < 0) {
            result[0] = (x - halfDenominator) / denominator;
        } else {
            result[0] = (x + halfDenominator) / denominator;
        }
        if ((y = ((a2 * c1) - (a1 * c2))) < 0) {
            result[1] = (y - halfDenominator) / denominator;
        } else {
            result[1] = (y + halfDenominator) / denominator;
        }
        return result;
    }

    public static boolean sameSign(int a, int b) {
        // Products of large values can overflow and flip the sign; zero counts as same sign.
        if (a * b >= 0) {
            return true;
        }
        return false;
    }

    // determines is point is in box bounding box 
    // box 0-start.x index 1-start.y index 2-width index 3-height 
    // returns true if point is in bounding box 
    public static boolean checkPointRectIntersection(int[] point, int[] rect) {
        // Edges are inclusive, so a rect of width w covers w + 1 pixels.
        if ((point[0] >= rect[0] && point[0] <= (rect[0] + rect[2]))
                && (point[1] >= rect[1] && point[1] <= (rect[1] + rect[3]))) {
            // point is inside the bounding box 
            return true;
        }
        return false;
    }

    // determines if any corner of rectangle 1 lies in rectangle 2 
    // rectangles are defined: 
    // 0-start.x index 1-start.y index 2-width index 3-height 
    // returns true if any corner of rectangle 1 lies in rectangle 2 
    public static boolean checkRectangleRectangleIntersection(int rect1[], int rect2[]) {
        // check if one of the corner points of rectangle 1 is in rectangle 2 

        int[] corner = new int[2];
        corner[0] = rect1[0];
        corner[1] = rect1[1];


        if (checkPointRectIntersection(corner, rect2)) {
            return true;
        }

        // set corner to (r1.start.x + r1.width, r1.start.y) 
        corner[0] = rect1[0] + rect1[2];
        corner[1] = rect1[1];

        if (checkPointRectIntersection(corner, rect2)) {
            return true;
        }

        // set corner to (r1.start.x, r1.start.y + r1.height) 
        corner[0] = rect1[0];
        corner[1] = rect1[1] + rect1[3];

        if (checkPointRectIntersection(corner, rect2)) {
            return true;
        }

        // set corner to (r1.start.x + r1.width, r1.start.y + r1.height) 
        corner[0] = rect1[0] + rect1[2];
        corner[1] = rect1[1] + rect1[3];

        if (checkPointRectIntersection(corner, rect2)) {
            return true;
        }

        return false;
    }

    public static int getAbsDif(int a, int b) {
        return ABS(a - b);
    }

    public static void MovePointToPoint(int[] pointa, int[] pointb, int move) {
        pointa[0] = MoveValueToValue(pointa[0], pointb[0], move);
        pointa[1] = MoveValueToValue(pointa[1], pointb[1], move);
    }

    public static int MoveValueToValue(int a, int b, int move) {
        if (a < b) {
            // Step is capped at the remaining distance, so a never overshoots b.
            a += (getAbsDif(a, b) > move) ? move : getAbsDif(a, b);
        } else if (a > b) {
            a -= (getAbsDif(a, b) > move) ? move : getAbsDif(a, b);
        }
        return a;
    }
}
