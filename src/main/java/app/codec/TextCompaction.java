/*
 * Turns text, raw bytes and digit strings into codewords appended to a caller's StringBuilder,
 * each char holding one codeword value. Text goes through a submode state machine that emits
 * values below 30 and packs them two per codeword. Bytes go in groups of six as five base-900
 * codewords after a mode codeword. Digits go in chunks of up to 44 as base-900 numbers. The static
 * block fills two 128-entry reverse lookups from the tables before any method reads them, and
 * encode relies on those lookups to test and translate characters.
 */
package app.codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class TextCompaction {

    public static final byte[] alphaTable = {};
    public static final byte[] mixedTable = {};
    /**
     * Indexed by character code, so any char passed to a lookup must be below 128 or the access
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final byte[] alphaLookup = new byte[128];
    public static final byte[] mixedLookup = new byte[128];
    public static final Charset charset = StandardCharsets.ISO_8859_1;

    public static boolean isLowerOrSpace(char c) {
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isUpperOrSpace(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isMixedChar(char c) {
        return alphaLookup[c] != -1;
    }

    static {
        // Reverse lookups: character code -> position in its table, -1 when absent.
        Arrays.fill(alphaLookup, (byte) -1);
        for (int i = 0; i < alphaTable.length; i++) {
            byte b = alphaTable[i];
            // Only positive entries are indexed, so a zero byte and any byte of 128 or more
            // (negative as a signed byte) never get a position.
            if (b > 0) {
                alphaLookup[b] = (byte) i;
            }
        }

        Arrays.fill(mixedLookup, (byte) -1);
        for (int i2 = 0; i2 < mixedTable.length; i2++) {
            byte b4 = mixedTable[i2];
            if (b4 > 0) {
                mixedLookup[b4] = (byte) i2;
            }
        }
    }

    // Submodes: 0 upper, 1 lower, 2 mixed, 3 punctuation; returns the submode left active.
    public static int encode(CharSequence charSequence, int i, int i2, StringBuilder sb, int i3) {
        StringBuilder sb2 = new StringBuilder(i2);
        // i4 counts the characters consumed from start index i; a submode switch uses continue
        // without incrementing it, so the same character is processed again in the new submode.
        int i4 = 0;
        int i5 = i3;
        while (true) {
            int i6 = i + i4;
            char charAt = charSequence.charAt(i6);
            if (i5 == 0) {
                if (isUpperOrSpace(charAt)) {
                    if (charAt == ' ') {
                        sb2.append((char) 26);
                    } else {
                        sb2.append((char) (charAt - 'A'));
                    }
                } else if (isLowerOrSpace(charAt)) {
                    // In upper submode, 27 latches to lower for the rest of the run.
                    sb2.append((char) 27);
                    i5 = 1;
                    continue;
                } else if (isMixedChar(charAt)) {
                    sb2.append((char) 28);
                    i5 = 2;
                    continue;
                } else {
                    // 29 followed by the punctuation position shifts for this one character only;
                    // the submode stays upper.
                    sb2.append((char) 29);
                    sb2.append((char) mixedLookup[charAt]);
                }
            } else if (i5 == 1) {
                if (isLowerOrSpace(charAt)) {
                    if (charAt == ' ') {
                        sb2.append((char) 26);
                    } else {
                        sb2.append((char) (charAt - 'a'));
                    }
                } else if (isUpperOrSpace(charAt)) {
                    // In lower submode, 27 acts as a one-character shift: the upper letter follows
                    // and the submode stays lower.
                    sb2.append((char) 27);
                    sb2.append((char) (charAt - 'A'));
                } else if (isMixedChar(charAt)) {
                    sb2.append((char) 28);
                    i5 = 2;
                    continue;
                } else {
                    sb2.append((char) 29);
                    sb2.append((char) mixedLookup[charAt]);
                }
            } else if (i5 == 2) {
                if (isMixedChar(charAt)) {
                    sb2.append((char) alphaLookup[charAt]);
                } else if (isUpperOrSpace(charAt)) {
                    sb2.append((char) 28);
                    i5 = 0;
                    continue;
                } else if (isLowerOrSpace(charAt)) {
                    sb2.append((char) 27);
                    i5 = 1;
                    continue;
                } else {
                    int i7 = i6 + 1;
                    // Latches to punctuation with 25 only when the following character also has a
                    // punctuation position; otherwise a single-character shift with 29 is used.
                    if (i7 < i2 && mixedLookup[charSequence.charAt(i7)] != -1) {
                        sb2.append((char) 25);
                        i5 = 3;
                        continue;
                    }
                    sb2.append((char) 29);
                    sb2.append((char) mixedLookup[charAt]);
                }
            } else {
                if (mixedLookup[charAt] != -1) {
                    sb2.append((char) mixedLookup[charAt]);
                } else {
                    // 29 here returns to upper submode, and the character is handled again there.
                    sb2.append((char) 29);
                    i5 = 0;
                    continue;
                }
            }
            i4++;
            // After i2 characters the values are packed; the returned submode lets the next call
            // continue without a latch.
            if (i4 >= i2) {
                // Pairs of values are packed into one codeword (h * 30 + l).
                int length = sb2.length();
                char c = 0;
                for (int i8 = 0; i8 < length; i8++) {
                    if (i8 % 2 != 0) {
                        // Example: values 1 and 4 give 1 * 30 + 4 = 34.
                        c = (char) (sb2.charAt(i8) + (c * 30));
                        sb.append(c);
                    } else {
                        c = sb2.charAt(i8);
                    }
                }
                if (length % 2 != 0) {
                    // An odd count pads with 29: values 1, 4 and 7 give 34, then 7 * 30 + 29 =
                    // 239.
                    sb.append((char) (c * 30 + 29));
                }
                return i5;
            }
        }
    }

    public static void appendByteCompaction(byte[] bArr, int i, int i2, int i3, StringBuilder sb) {
        // i is the start offset and i2 the byte count; 913 marks a single byte when i3 is 0, 924 a
        // count divisible by six, and 901 any other count.
        if (i2 == 1 && i3 == 0) {
            sb.append((char) 913);
        } else if (i2 % 6 == 0) {
            sb.append((char) 924);
        } else {
            sb.append((char) 901);
        }
        int i4 = i;
        if (i2 >= 6) {
            // Six bytes become five base-900 codewords.
            char[] cArr = new char[5];
            while (((i + i2) - i4) >= 6) {
                long j = 0;
                for (int i5 = 0; i5 < 6; i5++) {
                    // Masking with 255 reads each byte unsigned; six bytes fill 48 bits, which is
                    // below 900^5, so five base-900 digits always suffice.
                    j = (j << 8) + (bArr[i4 + i5] & 255);
                }
                // Digits come out least significant first and are appended in reverse, so the most
                // significant one leads.
                for (int i6 = 0; i6 < 5; i6++) {
                    cArr[i6] = (char) (j % 900);
                    j /= 900;
                }
                for (int i7 = 4; i7 >= 0; i7--) {
                    sb.append(cArr[i7]);
                }
                i4 += 6;
            }
        }
        // Bytes left after the groups, or all of them when there are fewer than six, are written
        // one per codeword with values 0 to 255.
        while (i4 < i + i2) {
            sb.append((char) (bArr[i4] & 255));
            i4++;
        }
    }

    public static void appendNumericCompaction(String str, int i, int i2, StringBuilder sb) {
        StringBuilder sb2 = new StringBuilder((i2 / 3) + 1);
        BigInteger valueOf = BigInteger.valueOf(900L);
        BigInteger valueOf2 = BigInteger.valueOf(0L);
        int i3 = 0;
        while (i3 < i2) {
            sb2.setLength(0);
            // Chunks hold at most 44 digits, so 100 digits become chunks of 44, 44 and 12.
            int min = Math.min(44, i2 - i3);
            // The leading 1 keeps leading zeros: "007" becomes 1007, which is encoded as 1 and 107
            // (1 * 900 + 107). Non-digit characters make BigInteger throw NumberFormatException.
            StringBuilder sb3 = new StringBuilder("1");
            int i4 = i + i3;
            sb3.append(str.substring(i4, i4 + min));
            BigInteger bigInteger = new BigInteger(sb3.toString());
            // The do-while emits at least one codeword, least significant first; the loop below
            // reverses them.
            do {
                sb2.append((char) bigInteger.mod(valueOf).intValue());
                bigInteger = bigInteger.divide(valueOf);
            } while (!bigInteger.equals(valueOf2));
            for (int length = sb2.length() - 1; length >= 0; length--) {
                sb.append(sb2.charAt(length));
            }
            i3 += min;
        }
    }

}
