/*
 * One step of a filter: fills out with the entries it outputs and matches with whether each
 * matched, and says whether the step matched.
 */
package unnamed;

import java.util.ArrayList;

public interface FilterStage {
    boolean apply(ArrayList out, ArrayList matches);
}
