/*
 * Builds the exp and log tables of a binary Galois field from a primitive polynomial, so that
 * multiply and inverse become table lookups. It also holds shared static fields, plus a zero and a
 * one polynomial that GaloisPolynomial returns for trivial results.
 */
package app.ecc;

public final class GaloisField {
    public static final GaloisField FIELD_4096;
    public static final GaloisField FIELD_1024;
    public static final GaloisField FIELD_64;
    public static final GaloisField FIELD_16;
    public static final GaloisField FIELD_256_ZERO_BASE;
    public static final GaloisField FIELD_256;
    public static final GaloisField DEFAULT_FIELD;
    public static final GaloisField DEFAULT_FIELD_64;

    static {
        GaloisField field = new GaloisField(0x1069, 4096, 1);
        FIELD_4096 = field;
        GaloisField field2 = new GaloisField(0x409, 1024, 1);
        FIELD_1024 = field2;
        FIELD_64 = new GaloisField(0x43, 64, 1);
        FIELD_16 = new GaloisField(0x13, 16, 1);
        FIELD_256_ZERO_BASE = new GaloisField(285, 256, 0);
        FIELD_256 = new GaloisField(301, 256, 1);
        // These are aliases, not copies. Because GaloisField does not override equals,
        // DEFAULT_FIELD equals FIELD_256 as the same instance.
        DEFAULT_FIELD = FIELD_256;
        DEFAULT_FIELD_64 = FIELD_64;
    }

    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zeroPolynomial;
    public final GaloisPolynomial onePolynomial;

    /**
     * @param primitive The field's primitive polynomial, its coefficients given by the bits of the number.
     * @param size The size of the mathematical field or the number of elements in the Galois Field, 2^T.
     * @param generatorBase The generator base of this field.
     */
    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

        expTable = new int[size];
        logTable = new int[size];
        // Doubling n walks through the powers of the generator. When n reaches size, XOR with the
        // primitive clears the overflow bit. For FIELD_16 (0x13) this gives 1, 2, 4, 8, then 16
        // becomes 3, then 6, 12, 11, and expTable[15] is back to 1.
        int n = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = n;
            n <<= 1; // multiply by 2;
            if (n >= size) {
                n = (n ^ primitive) & (size - 1);
            }
        }
        // The loop stops at size - 2 so that expTable[size-1], which is 1 again, cannot overwrite
        // logTable[1] with size-1. That keeps logTable[1] at 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zeroPolynomial = new GaloisPolynomial(this, new int[]{0});
        onePolynomial = new GaloisPolynomial(this, new int[]{1});
    }

    public GaloisPolynomial monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zeroPolynomial;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Uses a^-1 = a^(size-1-log a). In FIELD_16, inverse(2) = expTable[14] = 9, and
        // multiply(2, 9) gives expTable[15 % 15] = 1.
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Logs are added modulo size-1, the order of the multiplicative group. In FIELD_16,
        // multiply(2, 8) = expTable[(1 + 3) % 15] = 3. Zero is checked first because it has no
        // log.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
