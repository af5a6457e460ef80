/*
 * Represents a polynomial over a GaloisField, with coefficients stored highest degree first. Sums,
 * products, scalings and shifts come back as a new instance, the field's shared zero polynomial,
 * or an operand itself. Addition and subtraction are both the XOR of coefficients. The constructor
 * keeps the first coefficient non-zero unless the polynomial is the constant 0, and isZero and
 * getDegree rely on that.
 */
package app.ecc;

public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * Leading zero coefficients are stripped.
     */
    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        // Example: {0, 0, 3, 1} gives firstNonZero 2 and is stored as {3, 1}. An all-zero array
        // such as {0, 0} becomes {0}.
        if (length > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.coefficients = new int[] { 0 };
            } else {
                this.coefficients = new int[length - firstNonZero];
                System.arraycopy(coefficients,
                                 firstNonZero,
                                 this.coefficients,
                                 0,
                                 this.coefficients.length);
            }
        } else {
            // The caller's array is stored as is, so later writes to it change this polynomial.
            this.coefficients = coefficients;
        }
    }

    public GaloisPolynomial add(GaloisPolynomial other) {
        // GaloisField does not override equals, so both operands must use the very same field
        // instance.
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            // The other operand is returned itself, not a copy.
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // Example: {1, 2, 3} + {5, 6} gives lengthDiff 1. The 1 is copied, then aligned terms are
        // XORed, giving {1, 7, 5}.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Copy high-order terms only found in higher-degree polynomial's coefficients,
        // then add the rest
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
        }
        return new GaloisPolynomial(field, sumDiff);
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // The index counts from the end because degree 0 is the last element. A degree above
        // getDegree gives a negative index and throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    /**
     * @param a point at which to evaluate
     * @return evaluation of this polynomial at a given point
     */
    public int evaluateAt(int a) {
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0);
        }
        int size = coefficients.length;
        // Over GF(2^m) every power of 1 is 1 and addition is XOR, so the value is the XOR of all
        // coefficients.
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int coefficient : coefficients) {
                result ^= coefficient;
            }
            return result;
        }
        // Horner's rule from the highest term: each step multiplies the running result by a and
        // XORs in the next coefficient.
        int result = coefficients[0];
        for (int i = 1; i < size; i++) {
            result = field.multiply(a, result) ^ coefficients[i];
        }
        return result;
    }

    public GaloisPolynomial multiply(GaloisPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.zeroPolynomial;
        }
        int[] productCoefficients = coefficients;
        int aLength = productCoefficients.length;
        int[] otherCoefficients = other.coefficients;
        int bLength = otherCoefficients.length;
        // A product of degrees m and n has m + n + 1 coefficients. Each pair i, j lands in slot i
        // + j, and XOR accumulates the sum.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = productCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] ^= field.multiply(aCoeff, otherCoefficients[j]);
            }
        }
        return new GaloisPolynomial(field, product);
    }

    /**
     * @param other field element to multiply every coefficient by
     * @return this polynomial multiplied by the given field element
     */
    public GaloisPolynomial scale(int other) {
        // Zero returns the field's shared zero polynomial, and one returns this instance
        // unchanged.
        if (other == 0) {
            return field.zeroPolynomial;
        }
        if (other == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], other);
        }
        return new GaloisPolynomial(field, product);
    }

    public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.zeroPolynomial;
        }
        int size = coefficients.length;
        // The extra slots at the end are already zero, so terms shift up by degree. For example,
        // {3, 1} times x^2 with coefficient 1 becomes {3, 1, 0, 0}.
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPolynomial(field, product);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                if (degree == 0 || coefficient != 1) {
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Coefficients print as powers of the generator through logTable. In FIELD_16,
                    // 8 prints as a^3 and 3 as a^4. A coefficient of 1 above degree 0 prints only
                    // its x part.
                    int alphaPower = field.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
