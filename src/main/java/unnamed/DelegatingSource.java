/*
 * Always reports itself inactive and returns the EntryList it was given at construction.
 */
package unnamed;

public final class DelegatingSource implements ListHolder {
  public final EntryList delegate;

  @Override
  public boolean isActive() {
    return false;
  }

  public DelegatingSource(EntryList delegate) {
    this.delegate = delegate;
  }

  // Implementation of ListHolder.getList()
  @Override
  public EntryList getList() {
    return delegate;
  }
}
