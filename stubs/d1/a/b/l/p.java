// Stand-in for an obfuscated BouncyCastle lookup table (d1.a = org.bouncycastle; no served class has this shape): a table of ints read by row and column.
package d1.a.b.l;

public class p {
    private final int[][] table;

    public p(int[][] table) {
        this.table = table;
    }

    public int a(int row, int column) {
        return table[row][column];
    }
}
