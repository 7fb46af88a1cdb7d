/*
 * Factory contract: supports checks a class, create builds its TaggedModel.
 */
package unnamed;

public interface ModelProvider {
    TaggedModel create(Class cls);

    boolean supports(Class cls);
}
