/*
 * A list field of a message (ArrayProtobufList is the one kind).
 */
package unnamed;

import java.util.List;

public interface ProtobufList extends List {
}
