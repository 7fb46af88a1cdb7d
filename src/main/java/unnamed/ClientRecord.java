/*
 * An immutable pair; the code stores keyed values, client messengers with their epoch, and queued
 * actions with their error callbacks in it.
 */
package unnamed;

import java.util.Objects;

public final class ClientRecord {
    public final Object first;
    public final Object second;

    public ClientRecord(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClientRecord && Objects.equals(first, ((ClientRecord) other).first)
                && Objects.equals(second, ((ClientRecord) other).second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
