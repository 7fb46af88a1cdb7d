/*
 * A view model with its tags: objects kept under string keys (the saved-state controller among
 * them); tags is null until something is tagged.
 */
package unnamed;

import java.util.HashMap;

public class TaggedModel {
    public HashMap tags;
}
