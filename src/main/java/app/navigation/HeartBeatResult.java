/*
 * Holds a user agent with its list of used dates as a value pair. Equality and hashing use both
 * fields and compare against any HeartBeatInfo, not just this class.
 */
package app.navigation;

import app.core.util.FragmentHelper;

import java.util.List;
import java.util.Objects;

public final class HeartBeatResult extends HeartBeatInfo {
    public final String userAgent;
    public final List<String> usedDates;

    public HeartBeatResult(String str, List<String> list) {
        // Null checks run first, so equals, hashCode and toString can use both fields without
        // checking them.
        Objects.requireNonNull(str, "Null userAgent");
        this.userAgent = str;
        Objects.requireNonNull(list, "Null usedDates");
        this.usedDates = list;
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        // The instanceof test is against HeartBeatInfo, so another HeartBeatInfo type with the
        // same agent and dates counts as equal.
        if (!(obj instanceof HeartBeatInfo)) {
            return false;
        }
        HeartBeatInfo heartBeatInfo = (HeartBeatInfo) obj;
        if (!this.userAgent.equals(heartBeatInfo.getUserAgent()) || !this.usedDates.equals(heartBeatInfo.getUsedDates())) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Hashes only the two fields that equals compares, so equal objects get equal hashes. The
        // agent hash is scrambled by the multiply before the XOR.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = FragmentHelper.newBuilder("HeartBeatResult{userAgent=");
        builder.append(this.userAgent);
        builder.append(", usedDates=");
        builder.append(this.usedDates);
        builder.append("}");
        return builder.toString();
    }
}
