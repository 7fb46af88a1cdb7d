/*
 * Adds nothing to MenuPresenterBase, so all its behaviour is inherited.
 */
package unnamed;

public final class DropdownMenuPresenter extends MenuPresenterBase {}
